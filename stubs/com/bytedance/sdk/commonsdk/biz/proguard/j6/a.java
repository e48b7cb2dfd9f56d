/*
 * Stand-in for a repackaged analytics SDK, which no registry serves: the configuration, with only
 * the members this app calls.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.j6;

import android.content.Context;
import android.util.Log;

public class a {

    static boolean debug;

    final Context context;
    final String appKey;

    private a(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    /** The configuration for appKey. */
    public static a e(Context context, String appKey) {
        return new a(context.getApplicationContext(), appKey);
    }

    /** Debug logging on or off. */
    public static void j(boolean debug) {
        a.debug = debug;
        Log.i(b.TAG, "debug " + debug);
    }
}
