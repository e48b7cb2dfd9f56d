/*
 * Stand-in for the ad mediation SDK, which no registry serves: only the members this app calls.
 * Plain and deterministic; it logs each call it gets (tag WindMill).
 */
package com.windmill.sdk.base;

import com.windmill.sdk.WindMillError;

/** Hears the load that follows a closed full-screen ad. */
public interface AutoAdLoadListener {

    void onAutoAdLoadSuccess(String placementId);

    void onAutoAdLoadFail(WindMillError error, String placementId);
}
