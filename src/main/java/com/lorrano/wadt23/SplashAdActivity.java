/*
 * Activity that sets an empty FrameLayout as its content and passes it to a WindMill splash ad
 * that loads and shows at once. Each listener callback turns the AdInfo into JSON through the
 * MainActivity instance and sends it under a splash event name. Show and click carry sendToServer
 * "1", close does not.
 */
package com.lorrano.wadt23;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.splash.WMSplashAd;
import com.windmill.sdk.splash.WMSplashAdListener;
import com.windmill.sdk.splash.WMSplashAdRequest;

/**
 * Shows the splash ad of the "placementId" extra full screen, and tells Flutter through
 * MainActivity when it shows, is clicked and closes. It finishes on close and on a load error.
 */
public class SplashAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);

        // The placement comes from the launching intent, and getStringExtra gives null when the
        // extra is absent.
        WMSplashAdRequest request = new WMSplashAdRequest(getIntent().getStringExtra("placementId"), "0", null);
        WMSplashAd splashAd = new WMSplashAd(this, request, new WMSplashAdListener() {
            @Override
            public void onSplashAdSuccessPresent(AdInfo adInfo) {
                // This is a separate activity with no reference passed in, so it reaches Flutter
                // through MainActivity.getInstance(), which must be non-null while the splash
                // shows.
                JsonObject object = MainActivity.getInstance().buildAdInfoJson(adInfo, adInfo.getAdType());
                object.addProperty("sendToServer", "1");
                MainActivity.getInstance().sendToFlutter("splashAdShow", object);
            }

            @Override
            public void onSplashAdFailToLoad(WindMillError error, String placementId) {
                // A failed load closes the activity without telling Flutter.
                finish();
            }

            @Override
            public void onSplashAdClicked(AdInfo adInfo) {
                JsonObject object = MainActivity.getInstance().buildAdInfoJson(adInfo, adInfo.getAdType());
                object.addProperty("sendToServer", "1");
                MainActivity.getInstance().sendToFlutter("splashAdClick", object);
            }

            @Override
            public void onSplashClosed(AdInfo adInfo) {
                MainActivity.getInstance().sendToFlutter("splashAdClose", MainActivity.getInstance().buildAdInfoJson(adInfo, adInfo.getAdType()));
                finish();
            }
        });
        splashAd.loadAdAndShow(container);
    }
}
