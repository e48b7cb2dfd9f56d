/*
 * Flutter platform view that wraps one drama card element from DJXSdk. The constructor parses the
 * creation params, creates the element for djId, adds its view to the container and registers the
 * element in activity.dramaElements. dispose undoes those steps in reverse order.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.platformviews;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXElement;
import com.lorrano.wadt23.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.flutter.plugin.platform.PlatformView;

/**
 * Shows the card of the drama named by djId in the creation params. Its element joins the
 * activity's dramaElements, so cardPlayerAction can play and pause it, until dispose.
 */
public class DramaCardPlatformView implements PlatformView {

    public MainActivity activity;

    public FrameLayout container;
    public IDJXElement element;

    public DramaCardPlatformView(Context context, MainActivity activity, int id, Object params) {
        this.activity = activity;

        if (container == null) {
            container = new FrameLayout(context);
        }

        Gson gson = new Gson();
        // params is parsed as JSON from its toString(), as DramaDetailPlatformView does.
        JsonObject platParam = gson.fromJson(params.toString(), JsonObject.class);
        // params must be non-null and carry djId as a number, for example {djId: 123} gives 123.
        // Without it the constructor throws.
        long djId = platParam.get("djId").getAsLong();

        element = DJXSdk.factory().createDramaCard(context, djId);
        container.addView(element.getView());

        // From here on the activity holds the element, and only dispose takes it out again.
        activity.dramaElements.add(element);
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void dispose() {
        // The element leaves the activity's list before it is destroyed, so no action reaches it.
        activity.dramaElements.remove(element);
        element.destroy();
        element = null;

        container.removeAllViews();
    }
}
