/*
 * Flutter platform view for a banner ad. The constructor builds the container and, when a banner
 * placement is set, creates a WMBannerAd for it and starts load-and-show at once. getView hands
 * that same container to Flutter, and dispose destroys the ad and empties the container. Show and
 * click events reach Flutter through the activity's buildAdInfoJson and sendToFlutter.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.platformviews;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.lorrano.wadt23.MainActivity;
import com.google.gson.JsonObject;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.banner.WMBannerAd;
import com.windmill.sdk.banner.WMBannerAdListener;
import com.windmill.sdk.banner.WMBannerAdRequest;
import com.windmill.sdk.models.AdInfo;

import io.flutter.plugin.platform.PlatformView;

/**
 * Flutter platform view that loads the banner placement (adConfig.bannerAdCode) into a white
 * FrameLayout. With no banner placement configured, the container stays blank.
 */
public class BannerAdPlatformView implements PlatformView {

    public FrameLayout container;
    public MainActivity activity;
    public WMBannerAd bannerAd;

    public BannerAdPlatformView(Context context, MainActivity activity, int id, Object creationParams) {
        this.activity = activity;

        // Fields start null, so this always runs. The container is made before the placement
        // check, so getView returns a view even when no banner is configured.
        if (container == null) {
            container = new FrameLayout(context);
            container.setBackgroundColor(Color.WHITE);
        }

        if (activity.adConfig.bannerAdCode.isEmpty()) {
            return;
        }

        // Shows and clicks are forwarded to Flutter with sendToServer set to "1", as the native
        // ad view does. Load errors and the close leave Flutter alone.
        bannerAd = new WMBannerAd(context, new WMBannerAdRequest(activity.adConfig.bannerAdCode, "0", null), new WMBannerAdListener() {
            @Override
            public void onAdLoadError(WindMillError error, String placementId) {

            }

            @Override
            public void onAdShown(AdInfo adInfo) {
                JsonObject jsonObject = activity.buildAdInfoJson(adInfo, adInfo.getAdType());
                jsonObject.addProperty("sendToServer", "1");
                activity.sendToFlutter("bannerAdShow", jsonObject);
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                JsonObject jsonObject = activity.buildAdInfoJson(adInfo, adInfo.getAdType());
                jsonObject.addProperty("sendToServer", "1");
                activity.sendToFlutter("bannerAdClick", jsonObject);
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {

            }
        });
        // Loading starts inside the constructor, so the banner is requested as soon as Flutter
        // creates the view, with container passed as the place to show it.
        bannerAd.loadAdAndShow(container);
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void dispose() {
        // bannerAd stays null when no placement was configured, and the check lets dispose run in
        // that case too. Setting it to null makes a second dispose skip destroy.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }

        container.removeAllViews();
    }
}
