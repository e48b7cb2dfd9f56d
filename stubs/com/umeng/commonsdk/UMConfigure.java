/*
 * Stand-in for the analytics SDK's configuration, which no registry serves: only the members this
 * app calls. It logs what it is asked (tag UMConfigure).
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.UUID;

/**
 * Keeps the app key and channel. The advertising id here is the Android id; the device id (ZID)
 * is made once after init and kept in the app's SharedPreferences.
 */
public class UMConfigure {

    private static final String TAG = "UMConfigure";
    private static String appKey;
    private static String channel;
    private static boolean initialized;

    public static void preInit(Context context, String appKey, String channel) {
        Log.i(TAG, "preInit " + appKey + " " + channel);
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init " + appKey + " " + channel + " deviceType " + deviceType);
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        // Nothing starts or is sent here, unlike Umeng's init, which starts the SDK; pushSecret is
        // dropped.
        initialized = true;
    }

    public static void setLogEnabled(boolean enabled) {
        Log.i(TAG, "setLogEnabled " + enabled);
    }

    public static void getOaid(Context context, OnGetOaidListener listener) {
        // The Android id is handed over at once here, in place of the OAID that Umeng reads.
        String oaid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.i(TAG, "getOaid " + oaid);
        listener.onGetOaid(oaid);
    }

    public static String getUmengZID(Context context) {
        if (!initialized) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences("umeng", Context.MODE_PRIVATE);
        String zid = prefs.getString("zid", null);
        if (zid == null) {
            zid = UUID.randomUUID().toString();
            prefs.edit().putString("zid", zid).apply();
        }
        return zid;
    }
}
