/*
 * Stand-in for the short-drama content SDK, which no registry serves: only the members this app
 * calls. It logs what it is asked (tag DJXSdk).
 */
package com.bytedance.sdk.djx;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.djx.model.DJXDrama;

/** A plain view of one drama, played with start and paused with pause. */
final class DJXDramaCard implements IDJXElement {

    private final DJXDrama drama;
    private TextView view;

    DJXDramaCard(Context context, long dramaId) {
        drama = new DJXDrama(dramaId, 1);
        view = new TextView(context);
        view.setText(drama.title);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public DJXDrama getDrama() {
        return drama;
    }

    @Override
    public void start() {
        Log.i(DJXSdk.TAG, "card " + drama.id + " play");
    }

    @Override
    public void pause() {
        Log.i(DJXSdk.TAG, "card " + drama.id + " pause");
    }

    @Override
    public void destroy() {
        Log.i(DJXSdk.TAG, "card " + drama.id + " destroy");
        view = null;
    }
}
