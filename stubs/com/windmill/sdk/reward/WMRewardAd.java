/*
 * Stand-in for the ad mediation SDK, which no registry serves: only the members this app calls.
 * Plain and deterministic; it logs each call it gets (tag WindMill).
 */
package com.windmill.sdk.reward;

import android.app.Activity;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.WMAdBase;

import java.util.Map;

/** Once in front: play start, the reward (a transaction id of its load) and play end. */
public class WMRewardAd extends WMAdBase<WMRewardAdRequest> {

    private WMRewardAdListener listener;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        super(request, 1);
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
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
            listener.onVideoAdLoadSuccess(request.getPlacementId());
        } else {
            listener.onVideoAdLoadError(error, request.getPlacementId());
        }
    }

    @Override
    protected void onPlay() {
        listener.onVideoAdPlayStart(adInfo);
        listener.onVideoRewarded(adInfo, new WMRewardInfo("trans-" + adInfo.getLoadId(), null));
        listener.onVideoAdPlayEnd(adInfo);
    }

    @Override
    protected void onClick() {
        listener.onVideoAdClicked(adInfo);
    }

    @Override
    protected void onClose() {
        listener.onVideoAdClosed(adInfo);
    }
}
