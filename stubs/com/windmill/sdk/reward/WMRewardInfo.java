/*
 * Stand-in for the ad mediation SDK, which no registry serves: only the members this app calls.
 * Plain and deterministic; it logs each call it gets (tag WindMill).
 */
package com.windmill.sdk.reward;

import java.util.Map;

public class WMRewardInfo {

    private final String transId;
    private final Map<String, Object> customData;

    public WMRewardInfo(String transId, Map<String, Object> customData) {
        this.transId = transId;
        this.customData = customData;
    }

    public String getTrans_id() {
        return transId;
    }

    public Map<String, Object> getCustomData() {
        return customData;
    }
}
