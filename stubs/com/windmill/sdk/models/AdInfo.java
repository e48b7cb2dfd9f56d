/*
 * Stand-in for the ad mediation SDK, which no registry serves: only the members this app calls.
 * Plain and deterministic; it logs each call it gets (tag WindMill).
 */
package com.windmill.sdk.models;

import java.util.Map;

/**
 * One ad source of one load: the header-bidding source (network 9) or the waterfall one (network
 * 22), at eCPM "100".
 */
public class AdInfo {

    private final int adType;
    private final String placementId;
    private final String loadId;
    private final Map<String, Object> options;
    private final boolean headerBidding;

    public AdInfo(int adType, String placementId, String loadId, Map<String, Object> options, boolean headerBidding) {
        this.adType = adType;
        this.placementId = placementId;
        this.loadId = loadId;
        this.options = options;
        this.headerBidding = headerBidding;
    }

    /** 1 reward, 2 splash, 4 interstitial, 5 native, 7 banner. */
    public int getAdType() {
        return adType;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getNetworkPlacementId() {
        return placementId + "_" + getNetworkId();
    }

    public int getNetworkId() {
        return headerBidding ? 9 : 22;
    }

    public String getGroupId() {
        // The group id, AB flag and eCPM are fixed here whatever the load. The real SDK reports
        // each source's own values.
        return "0";
    }

    public int getAbFlag() {
        return 0;
    }

    public String geteCPM() {
        return "100";
    }

    public boolean isHeaderBidding() {
        return headerBidding;
    }

    public String getLoadId() {
        return loadId;
    }

    /** The request's options, or for a shown reward ad the options given to show. */
    public Map<String, Object> getOptions() {
        return options;
    }

    @Override
    public String toString() {
        return "AdInfo{type " + adType + ", " + placementId + ", load " + loadId + "}";
    }
}
