/*
 * Stand-in for the ad mediation SDK, which no registry serves: only the members this app calls.
 * Plain and deterministic; it logs each call it gets (tag WindMill).
 */
package com.windmill.sdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.WMAdBase;

/** Loads, then shows a plain view in the container, which closes by itself after 5 s. */
public class WMSplashAd extends WMAdBase<WMSplashAdRequest> {

    private final WMSplashAdListener listener;
    private ViewGroup container;

    public WMSplashAd(Activity activity, WMSplashAdRequest request, WMSplashAdListener listener) {
        super(request, 2);
        this.listener = listener;
    }

    public void loadAdAndShow(ViewGroup container) {
        this.container = container;
        load(false);
    }

    @Override
    protected void onLoad(WindMillError error) {
        if (error != null) {
            listener.onSplashAdFailToLoad(error, request.getPlacementId());
            return;
        }
        showIn(container, "Splash ad");
        listener.onSplashAdSuccessPresent(adInfo);
        handler.postDelayed(this::onClose, 5000);
    }

    @Override
    protected void onClick() {
        listener.onSplashAdClicked(adInfo);
    }

    @Override
    protected void onClose() {
        if (removeView()) {
            listener.onSplashClosed(adInfo);
        }
    }
}
