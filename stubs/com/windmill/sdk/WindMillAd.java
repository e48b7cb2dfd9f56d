/*
 * Stand-in for the ad mediation SDK, which no registry serves: only the members this app calls.
 * Plain and deterministic; it logs each call it gets (tag WindMill).
 */
package com.windmill.sdk;

import android.content.Context;
import android.util.Log;

import com.windmill.sdk.models.WMFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The one SDK instance: it starts with a non-empty app id, then starts each network given. */
public class WindMillAd {

    private static final String TAG = "WindMill";
    private static final WindMillAd INSTANCE = new WindMillAd();

    private boolean started;
    private WMNetworkConfig networkConfig;
    private WMNetworkInitListener networkInitListener;
    private boolean debug;
    private boolean adult;
    private boolean personalized;
    private String wxOpenAppId;
    private Map<String, String> customMap = new HashMap<>();
    private final Map<String, Map<String, String>> placementCustomMaps = new HashMap<>();
    private final List<WMFilter> filters = new ArrayList<>();

    public static WindMillAd sharedAds() {
        return INSTANCE;
    }

    public void setInitNetworkConfig(WMNetworkConfig config) {
        Log.i(TAG, "setInitNetworkConfig " + config.getInitConfigs().size() + " network(s)");
        networkConfig = config;
    }

    public void setNetworkInitListener(WMNetworkInitListener listener) {
        networkInitListener = listener;
    }

    public void setDebugEnable(boolean debug) {
        Log.i(TAG, "setDebugEnable " + debug);
        this.debug = debug;
    }

    public void setAdult(boolean adult) {
        Log.i(TAG, "setAdult " + adult);
        this.adult = adult;
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        Log.i(TAG, "setPersonalizedAdvertisingOn " + on);
        this.personalized = on;
    }

    public void setWxOpenAppId(String wxOpenAppId) {
        Log.i(TAG, "setWxOpenAppId " + wxOpenAppId);
        this.wxOpenAppId = wxOpenAppId;
    }

    public void initCustomMap(Map<String, String> customMap) {
        Log.i(TAG, "initCustomMap " + customMap);
        this.customMap = customMap;
    }

    public void initPlacementCustomMap(String placementId, Map<String, String> customMap) {
        Log.i(TAG, "initPlacementCustomMap " + placementId + " " + customMap);
        placementCustomMaps.put(placementId, customMap);
    }

    public void addFilter(WMFilter filter) {
        Log.i(TAG, "addFilter " + filter);
        filters.add(filter);
    }

    public void removeFilters() {
        Log.i(TAG, "removeFilters");
        filters.clear();
    }

    /**
     * Networks here only log and report to the listener; none is contacted. A network counts as
     * started exactly when its app id is non-empty, and any other network fails with code 1001.
     * The real SDK starts each network's own adapter, which can fail for other reasons.
     */
    public void startWithAppId(Context context, String appId, WMAdConfig config) {
        Log.i(TAG, "startWithAppId " + appId + " oaid " + config.getCustomController().getDevOaid());
        if (appId == null || appId.isEmpty()) {
            return;
        }
        started = true;
        if (networkConfig == null) {
            return;
        }
        for (WMAdnInitConfig adn : networkConfig.getInitConfigs()) {
            boolean ok = adn.getAppId() != null && !adn.getAppId().isEmpty();
            Log.i(TAG, "network " + adn.getAdnId() + (ok ? " started" : " failed"));
            if (networkInitListener == null) {
                continue;
            }
            networkInitListener.onNetworkInitBefore(adn.getAdnId(), adn);
            if (ok) {
                networkInitListener.onNetworkInitSuccess(adn.getAdnId());
            } else {
                networkInitListener.onNetworkInitFailed(adn.getAdnId(), 1001, "empty app id");
            }
        }
    }

    /** Why a load of placementId fails now, or null when it succeeds. */
    public WindMillError checkLoad(String placementId) {
        if (!started) {
            return new WindMillError(2001, "sdk not started");
        }
        if (placementId == null || placementId.isEmpty()) {
            return new WindMillError(2002, "empty placement id");
        }
        return null;
    }
}
