/*
 * Stand-in for the ad mediation SDK, which no registry serves: only the members this app calls.
 * Plain and deterministic; it logs each call it gets (tag WindMill).
 */
package com.windmill.sdk.interstitial;

import android.app.Activity;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.WMAdBase;

import java.util.Map;

public class WMInterstitialAd extends WMAdBase<WMInterstitialAdRequest> {

    private WMInterstitialAdListener listener;

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) {
        super(request, 4);
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load(false);
    }

    public void show(Activity activity, Map<String, Object> options) {
        showFullScreen(activity, options);
    }

    @Override
    protected void onLoad(WindMillError error) {
        if (error == null) {
            listener.onInterstitialAdLoadSuccess(request.getPlacementId());
        } else {
            listener.onInterstitialAdLoadError(error, request.getPlacementId());
        }
    }

    @Override
    protected void onPlay() {
        listener.onInterstitialAdPlayStart(adInfo);
        listener.onInterstitialAdPlayEnd(adInfo);
    }

    @Override
    protected void onClick() {
        listener.onInterstitialAdClicked(adInfo);
    }

    @Override
    protected void onClose() {
        listener.onInterstitialAdClosed(adInfo);
    }
}
