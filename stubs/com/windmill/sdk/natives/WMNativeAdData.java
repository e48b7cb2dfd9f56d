/*
 * Stand-in for the ad mediation SDK, which no registry serves: only the members this app calls.
 * Plain and deterministic; it logs each call it gets (tag WindMill).
 */
package com.windmill.sdk.natives;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

/** One express ad: a plain view whose attaching reports exposure and whose tap reports a click. */
public class WMNativeAdData {

    public interface NativeAdInteractionListener {
        void onADClicked(AdInfo adInfo);

        void onADError(AdInfo adInfo, WindMillError error);

        void onADExposed(AdInfo adInfo);

        void onADRenderSuccess(AdInfo adInfo, View view, float width, float height);
    }

    public interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }

    private final Context context;
    private final AdInfo adInfo;
    private NativeAdInteractionListener listener;
    private View view;

    WMNativeAdData(Context context, AdInfo adInfo) {
        this.context = context;
        this.adInfo = adInfo;
    }

    public boolean isExpressAd() {
        return true;
    }

    public void setInteractionListener(NativeAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * This ignores the callback, so onShow, onSelected and onCancel are never called. The real SDK
     * calls them from its dislike dialog.
     */
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
    }

    public void render() {
        Log.i("WindMill", "render " + adInfo);
        listener.onADRenderSuccess(adInfo, getExpressAdView(), -1, -2);
    }

    public View getExpressAdView() {
        if (view == null) {
            TextView text = new TextView(context);
            text.setText("Ad " + adInfo.getPlacementId());
            text.setOnClickListener(v -> listener.onADClicked(adInfo));
            text.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    listener.onADExposed(adInfo);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            view = text;
        }
        return view;
    }

    public void destroy() {
        Log.i("WindMill", "destroy " + adInfo);
        view = null;
    }
}
