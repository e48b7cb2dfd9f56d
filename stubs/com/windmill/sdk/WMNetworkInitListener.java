/*
 * Stand-in for the ad mediation SDK, which no registry serves: only the members this app calls.
 * Plain and deterministic; it logs each call it gets (tag WindMill).
 */
package com.windmill.sdk;

public interface WMNetworkInitListener {

    void onNetworkInitBefore(int adnId, Object config);

    void onNetworkInitSuccess(int adnId);

    void onNetworkInitFailed(int adnId, int code, String msg);
}
