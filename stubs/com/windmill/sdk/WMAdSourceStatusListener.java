/*
 * Stand-in for the ad mediation SDK, which no registry serves: only the members this app calls.
 * Plain and deterministic; it logs each call it gets (tag WindMill).
 */
package com.windmill.sdk;

import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.models.AdInfo;

/** Hears each ad source of a load. */
public interface WMAdSourceStatusListener {

    void onAdSourceLoadStart(AdInfo adInfo);

    void onAdSourceBiddingStart(AdInfo adInfo);

    void onAdSourceLoadSuccess(AdInfo adInfo);

    void onAdSourceLoadFailed(AdInfo adInfo, WMAdapterError error);

    void onAdSourceBiddingSuccess(AdInfo adInfo);

    void onAdSourceBiddingFailed(AdInfo adInfo, WMAdapterError error);
}
