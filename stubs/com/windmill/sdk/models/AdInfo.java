/*
 * Stand-in for the ad mediation SDK, which no registry serves: only the members this app calls.
 * Plain and deterministic; it logs each call it gets (tag WindMill).
 */
package com.windmill.sdk.models;

import java.util.Map;

/** One ad of one load; every ad comes from one source, network 22, at eCPM "100". */
public class AdInfo {

    public static final int NETWORK_ID = 22;

    private final int adType;
    private final String placementId;
    private final String loadId;
    private final Map<String, Object> options;

    public AdInfo(int adType, String placementId, String loadId, Map<String, Object> options) {
        this.adType = adType;
        this.placementId = placementId;
        this.loadId = loadId;
        this.options = options;
    }

    /** 1 reward, 2 splash, 4 interstitial, 5 native, 7 banner. */
    public int getAdType() {
        return adType;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getNetworkPlacementId() {
        return placementId + "_" + NETWORK_ID;
    }

    public int getNetworkId() {
        return NETWORK_ID;
    }

    public String getGroupId() {
        return "0";
    }

    public int getAbFlag() {
        return 0;
    }

    public String geteCPM() {
        return "100";
    }

    public boolean isHeaderBidding() {
        return false;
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
