/*
 * Stand-in for the ad mediation SDK, which no registry serves: only the members this app calls.
 * Plain and deterministic; it logs each call it gets (tag WindMill).
 */
package com.windmill.sdk;

/** One ad network to start, by its id, with that network's app id. */
public class WMAdnInitConfig {

    private final int adnId;
    private final String appId;

    public WMAdnInitConfig(int adnId, String appId) {
        this.adnId = adnId;
        this.appId = appId;
    }

    public int getAdnId() {
        return adnId;
    }

    public String getAppId() {
        return appId;
    }
}
