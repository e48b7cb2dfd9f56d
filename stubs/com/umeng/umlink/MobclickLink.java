/*
 * Stand-in for the deep-link SDK, which no registry serves: only the members this app calls. It
 * logs what it is asked (tag MobclickLink).
 */
package com.umeng.umlink;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;

public class MobclickLink {

    private static final String TAG = "MobclickLink";

    /** Hands the link's path and query parameters to onLink, or onError for a link it cannot read. */
    public static void handleUMLinkURI(Context context, Uri uri, UMLinkListener listener) {
        Log.i(TAG, "handleUMLinkURI " + uri);
        if (uri == null || !uri.isHierarchical()) {
            listener.onError("unreadable link " + uri);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        listener.onLink(uri.getPath(), params);
    }

    /** There is no server to ask: no parameters and an empty Uri. */
    public static void getInstallParams(Context context, UMLinkListener listener) {
        Log.i(TAG, "getInstallParams");
        listener.onInstall(new HashMap<>(), Uri.EMPTY);
    }
}
