/*
 * Stand-in for the short-drama content SDK, which no registry serves: only the members this app
 * calls. It logs what it is asked (tag DJXSdk).
 */
package com.bytedance.sdk.djx;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;

public final class DJXSdk {

    static final String TAG = "DJXSdk";

    private static final WidgetFactory FACTORY = new WidgetFactory();
    private static String appId;

    private DJXSdk() {
    }

    /** Starts the SDK for appId; flag is the start mode the app hands over. */
    public static void start(Context context, String appId, String flag) {
        DJXSdk.appId = appId;
        Log.i(TAG, "start appId=" + appId + " flag=" + flag);
    }

    public static WidgetFactory factory() {
        return FACTORY;
    }

    public static final class WidgetFactory {

        public IDJXWidget createDramaDetail(DJXWidgetDramaDetailParams params) {
            Log.i(TAG, "createDramaDetail " + params.dramaId + " from " + params.index);
            return DJXWidget.detail(params);
        }

        /** The swipe flow of dramas. */
        public IDJXWidget createDraw() {
            Log.i(TAG, "createDraw");
            return DJXWidget.draw();
        }

        /** A card showing one drama. */
        public IDJXElement createDramaCard(Context context, long dramaId) {
            Log.i(TAG, "createDramaCard " + dramaId);
            return new DJXDramaCard(context, dramaId);
        }
    }
}
