/*
 * Stand-in for the ad mediation SDK, which no registry serves: only the members this app calls.
 * Plain and deterministic; it logs each call it gets (tag WindMill).
 */
package com.windmill.sdk;

import android.location.Location;

/** What the SDK may read of the device; the defaults allow nothing and supply nothing. */
public abstract class WMCustomController {

    public boolean isCanUsePhoneState() {
        return false;
    }

    public boolean isCanUseLocation() {
        return false;
    }

    public boolean isCanUseAndroidId() {
        return false;
    }

    public String getDevOaid() {
        return null;
    }

    public Location getLocation() {
        return null;
    }

    public String getAndroidId() {
        return null;
    }

    public String getDevImei() {
        return null;
    }
}
