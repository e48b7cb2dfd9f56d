/*
 * Stand-in for the risk-token SDK, which no registry serves: only the members this app calls. It
 * logs what it is asked (tag GeeGuard).
 */
package com.geetest.core;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/** A receipt only after a non-empty app id is registered: its token hashes app id and device. */
public class GeeGuard {

    private static final String TAG = "GeeGuard";
    private static String appId = "";

    public static void register(Context context, String appId) {
        Log.i(TAG, "register " + appId);
        GeeGuard.appId = appId == null ? "" : appId;
    }

    public static GeeGuardReceipt fetchReceipt(Context context, Map<String, Object> extra) {
        Log.i(TAG, "fetchReceipt");
        if (appId.isEmpty()) {
            return null;
        }
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((appId + ":" + device).getBytes(StandardCharsets.UTF_8));
            StringBuilder token = new StringBuilder();
            for (byte b : hash) {
                token.append(String.format("%02x", b));
            }
            return new GeeGuardReceipt(token.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
