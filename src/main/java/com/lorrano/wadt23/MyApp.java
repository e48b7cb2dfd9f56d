/*
 * Application subclass that registers itself for activity lifecycle callbacks in onCreate and
 * keeps only the resumed activity. It also guards the drama SDK start with a flag, so DJXSdk.start
 * runs at most once per process.
 */
package com.lorrano.wadt23;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bytedance.sdk.djx.DJXSdk;

/**
 * Tracks the activity last resumed, for the reward logo overlay, and starts the drama SDK once.
 */
public class MyApp extends Application implements Application.ActivityLifecycleCallbacks {

    private Activity currentActivity;

    /**
     * Set before DJXSdk.start is called, so a later call, for example the "1" after a "0", returns
     * at once and its flag and app id are ignored.
     */
    private boolean csjStarted = false;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * flag is "0" when started from the privacy agreement and "1" once the ad SDK's network 22 has
     * started; only the first call starts the SDK.
     */
    public void initCsjSdk(String flag, String csjAppId) {
        if (csjStarted) {
            return;
        }
        csjStarted = true;
        DJXSdk.start(this, csjAppId, flag);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Overwritten on every resume, so it always names the activity resumed last.
        currentActivity = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
