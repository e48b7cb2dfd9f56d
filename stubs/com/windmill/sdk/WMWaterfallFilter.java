/*
 * Stand-in for the ad mediation SDK, which no registry serves: only the members this app calls.
 * Plain and deterministic; it logs each call it gets (tag WindMill).
 */
package com.windmill.sdk;

import com.windmill.sdk.models.WMFilter;

/** Conditions that drop ad sources from one placement's waterfall. */
public class WMWaterfallFilter extends WMFilter {

    public WMWaterfallFilter(String placementId) {
        super(placementId);
    }
}
