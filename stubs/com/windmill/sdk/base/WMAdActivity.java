/*
 * Stand-in for the ad mediation SDK, which no registry serves: only the members this app calls.
 * Plain and deterministic; it logs each call it gets (tag WindMill).
 */
package com.windmill.sdk.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the full-screen (reward or interstitial) ad being shown: play is reported once it is in
 * front, a tap reports a click and back closes it.
 */
public class WMAdActivity extends Activity {

    private WMAdBase<?> ad;
    private boolean played;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = WMAdBase.showing;
        TextView view = new TextView(this);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(v -> ad.onClick());
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!played && ad != null) {
            played = true;
            ad.onPlay();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        if (ad != null) {
            ad.closed();
            ad = null;
        }
    }
}
