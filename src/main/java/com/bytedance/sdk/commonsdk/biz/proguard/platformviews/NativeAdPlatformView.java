/*
 * Shows one preloaded WindMill native ad in a Flutter platform view. The constructor takes an ad
 * from the activity's shared nativeAdList, binds listeners that forward clicks and exposures to
 * Flutter, and renders express ads into a white container. dispose destroys the ad, asks the
 * activity for another and sends a close event to Flutter.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.platformviews;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lorrano.wadt23.MainActivity;
import com.google.gson.JsonObject;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.natives.WMNativeAdData;

import io.flutter.plugin.platform.PlatformView;

import java.util.List;

public class NativeAdPlatformView implements PlatformView {

    public FrameLayout container;
    public MainActivity activity;
    /**
     * Stays null when the list had no ad, and dispose then skips destroy.
     */
    public WMNativeAdData nativeAd;

    public NativeAdPlatformView(Context context, MainActivity activity, int id, Object creationParams) {
        this.activity = activity;

        if(container == null){
            container = new FrameLayout(context);
            container.setBackgroundColor(Color.WHITE);
        }

        // Each view takes the first ad out of the list, so two live views never share one, and
        // dispose destroys it. A null or empty list leaves the container blank.
        List<WMNativeAdData> nativeAds = activity.nativeAdList;
        if (nativeAds != null && nativeAds.size() > 0) {

            // remove shrinks the shared list, so with two ads queued the next view gets the second
            // and a third view gets none.
            nativeAd = nativeAds.remove(0);
            bindAdListeners(activity, nativeAd);
            // Only express ads supply a ready view through getExpressAdView after render; other
            // ads are not drawn here, and the container is just cleared.
            if (nativeAd.isExpressAd()) {

                nativeAd.render();
                View adView = nativeAd.getExpressAdView();

                if (container != null) {
                    container.removeAllViews();
                    container.addView(adView);
                }
            }else{
                if (container != null) {
                    container.removeAllViews();
                }
            }
        }
    }

    @Override
    public View getView() {
        return container;
    }

    /**
     * Destroys the ad this view took, clears the view, asks the activity to load another ad, then
     * tells Flutter the ad closed.
     */
    @Override
    public void dispose() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }

        if (container != null) {
            container.removeAllViews();
        }

        // Runs on every dispose, even when this view took no ad.
        activity.loadNativeAd();

        // The close event carries no AdInfo, only the fixed type argument 5.
        activity.sendToFlutter("nativeAdClose", activity.buildAdInfoJson(null, 5));
    }

    @Override
    public void onFlutterViewAttached(@NonNull View flutterView) {
        PlatformView.super.onFlutterViewAttached(flutterView);
    }

    @Override
    public void onFlutterViewDetached() {
        PlatformView.super.onFlutterViewDetached();
    }

    @Override
    public void onInputConnectionLocked() {
        PlatformView.super.onInputConnectionLocked();
    }

    @Override
    public void onInputConnectionUnlocked() {
        PlatformView.super.onInputConnectionUnlocked();
    }

    /**
     * Clicks and exposures become nativeAdClick and nativeAdShow messages built from the ad's own
     * info and type with sendToServer set to "1"; error, render-success and all dislike callbacks
     * do nothing.
     */
    public final void bindAdListeners(MainActivity activity, WMNativeAdData ad){
        ad.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {
            @Override
            public void onADClicked(AdInfo adInfo) {
                // adInfo is dereferenced directly, so the SDK must supply it on click and
                // exposure.
                JsonObject jsonObject = activity.buildAdInfoJson(adInfo, adInfo.getAdType());
                jsonObject.addProperty("sendToServer", "1");
                activity.sendToFlutter("nativeAdClick", jsonObject);
            }

            @Override
            public void onADError(AdInfo adInfo, WindMillError windMillError) {

            }

            @Override
            public void onADExposed(AdInfo adInfo) {

                JsonObject jsonObject = activity.buildAdInfoJson(adInfo, adInfo.getAdType());
                jsonObject.addProperty("sendToServer", "1");
                activity.sendToFlutter("nativeAdShow", jsonObject);
            }

            @Override
            public void onADRenderSuccess(AdInfo adInfo, View view, float width, float height) {

            }

        });

        // The dislike callback is registered with the activity as its host; selecting, cancelling
        // or showing the dislike choice sends nothing.
        ad.setDislikeInteractionCallback(activity,new WMNativeAdData.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {
            }

        });
    }
}
