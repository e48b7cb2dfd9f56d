/*
 * Stand-in for the ad mediation SDK, which no registry serves: only the members this app calls.
 * Plain and deterministic; it logs each call it gets (tag WindMill).
 */
package com.windmill.sdk.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.windmill.sdk.WMAdSourceStatusListener;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.Map;

/**
 * What every ad type shares. A load, on the main looper, succeeds when the SDK has started and the
 * placement id is non-empty: its header-bidding source has no fill, then its waterfall source
 * reports start and success and the ad is ready until shown. Otherwise the waterfall source alone
 * runs, and fails, and so does the load. A full-screen ad shows in WMAdActivity;
 * once it is closed the ad loads again and reports to the AutoAdLoadListener.
 */
public abstract class WMAdBase<R extends WMAdRequest> {

    static final String TAG = "WindMill";
    private static int loads;
    static WMAdBase<?> showing;

    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected final R request;
    private final int adType;
    private WMAdSourceStatusListener sourceListener;
    private AutoAdLoadListener autoLoadListener;
    private boolean ready;
    protected AdInfo adInfo;
    private View adView;

    protected WMAdBase(R request, int adType) {
        this.request = request;
        this.adType = adType;
    }

    public R getRequest() {
        return request;
    }

    public void setAdSourceStatusListener(WMAdSourceStatusListener listener) {
        sourceListener = listener;
    }

    public void setAutoLoadListener(AutoAdLoadListener listener) {
        autoLoadListener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * No ad network is contacted here. The result depends only on whether startWithAppId ran with
     * a non-empty app id and whether the placement id is non-empty, so a load never fails for lack
     * of fill. The real SDK requests ads from its networks, and a load there can fail for no fill
     * or on a network error.
     */
    protected void load(boolean auto) {
        String placementId = request.getPlacementId();
        Log.i(TAG, "load type " + adType + " placement " + placementId);
        handler.post(() -> {
            String loadId = "load-" + (++loads);
            adInfo = new AdInfo(adType, placementId, loadId, request.getOptions(), false);
            WindMillError error = WindMillAd.sharedAds().checkLoad(placementId);
            if (error == null) {
                if (sourceListener != null) {
                    AdInfo bidder = new AdInfo(adType, placementId, loadId, request.getOptions(), true);
                    sourceListener.onAdSourceBiddingStart(bidder);
                    sourceListener.onAdSourceBiddingFailed(bidder, new WMAdapterError(3001, "20001", "no fill"));
                    sourceListener.onAdSourceLoadStart(adInfo);
                    sourceListener.onAdSourceLoadSuccess(adInfo);
                }
                ready = true;
            } else if (sourceListener != null) {
                sourceListener.onAdSourceLoadFailed(adInfo, new WMAdapterError(error.getErrorCode(), "" + error.getErrorCode(), error.getMessage()));
            }
            Log.i(TAG, (error == null ? "loaded " : "load failed " + error + " ") + adInfo);
            if (!auto) {
                onLoad(error);
            } else if (autoLoadListener == null) {
                return;
            } else if (error == null) {
                autoLoadListener.onAutoAdLoadSuccess(placementId);
            } else {
                autoLoadListener.onAutoAdLoadFail(error, placementId);
            }
        });
    }

    /** The end of a load that was asked for: error is null on success. */
    protected abstract void onLoad(WindMillError error);

    protected void showFullScreen(Activity activity, Map<String, Object> options) {
        Log.i(TAG, "show " + adInfo);
        ready = false;
        if (options != null) {
            adInfo = new AdInfo(adType, adInfo.getPlacementId(), adInfo.getLoadId(), options, false);
        }
        showing = this;
        activity.startActivity(new Intent(activity, WMAdActivity.class));
    }

    /** The full-screen ad is in front. */
    protected void onPlay() {
    }

    protected abstract void onClick();

    protected abstract void onClose();

    void closed() {
        Log.i(TAG, "closed " + adInfo);
        showing = null;
        onClose();
        load(true);
    }

    /** Shows this ad's plain view in container; a tap on it reports a click. */
    protected void showIn(ViewGroup container, String label) {
        TextView view = new TextView(container.getContext());
        view.setText(label);
        view.setOnClickListener(v -> onClick());
        adView = view;
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Takes the plain view out of its container; false when none is shown. */
    protected boolean removeView() {
        if (adView == null) {
            return false;
        }
        ((ViewGroup) adView.getParent()).removeView(adView);
        adView = null;
        return true;
    }
}
