/*
 * Stand-in for the ad mediation SDK, which no registry serves: only the members this app calls.
 * Plain and deterministic; it logs each call it gets (tag WindMill).
 */
package com.windmill.sdk.banner;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.WMAdBase;

/** Loads, then shows a plain view in the container until destroyed. */
public class WMBannerAd extends WMAdBase<WMBannerAdRequest> {

    private final WMBannerAdListener listener;
    private ViewGroup container;

    public WMBannerAd(Context context, WMBannerAdRequest request, WMBannerAdListener listener) {
        super(request, 7);
        this.listener = listener;
    }

    public void loadAdAndShow(ViewGroup container) {
        this.container = container;
        load(false);
    }

    public void destroy() {
        Log.i("WindMill", "destroy banner " + request.getPlacementId());
        onClose();
    }

    @Override
    protected void onLoad(WindMillError error) {
        if (error != null) {
            listener.onAdLoadError(error, request.getPlacementId());
            return;
        }
        showIn(container, "Banner ad");
        listener.onAdShown(adInfo);
    }

    @Override
    protected void onClick() {
        listener.onAdClicked(adInfo);
    }

    @Override
    protected void onClose() {
        if (removeView()) {
            listener.onAdClosed(adInfo);
        }
    }
}
