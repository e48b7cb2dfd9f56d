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
    /** The link that led to this install, as the link service holds it; null when there is none. */
    private static Uri installLink;

    public static void setInstallLink(Uri link) {
        installLink = link;
    }

    /** Hands the link's path and query parameters to onLink, or onError for a link it cannot read. */
    public static void handleUMLinkURI(Context context, Uri uri, UMLinkListener listener) {
        Log.i(TAG, "handleUMLinkURI " + uri);
        if (uri == null || !uri.isHierarchical()) {
            listener.onError("unreadable link " + uri);
            return;
        }
        listener.onLink(uri.getPath(), queryParameters(uri));
    }

    /** The install link's query parameters and the link itself, or none and an empty Uri. */
    public static void getInstallParams(Context context, UMLinkListener listener) {
        Log.i(TAG, "getInstallParams");
        if (installLink == null) {
            listener.onInstall(new HashMap<>(), Uri.EMPTY);
        } else {
            listener.onInstall(queryParameters(installLink), installLink);
        }
    }

    private static HashMap<String, String> queryParameters(Uri uri) {
        HashMap<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}
