/*
 * Flutter platform view that embeds the drama SDK's draw widget as a fragment. The constructor
 * creates the widget, publishes it on the activity, and adds its fragment to a child FrameLayout
 * through the activity's fragment manager. dispose removes the fragment, destroys the widget and
 * clears the activity's reference to it.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.platformviews;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXWidget;
import com.lorrano.wadt23.MainActivity;

import io.flutter.plugin.platform.PlatformView;

/**
 * Hosts the draw (swipe-flow) widget's fragment and stores the widget on activity.drawWidget, where
 * drawPlayerAction plays and pauses it, so only one such view can be live at a time.
 */
public class DramaDrawPlatformView implements PlatformView {

    public MainActivity activity;

    public FrameLayout container;
    public IDJXWidget widget;
    public Fragment fragment;

    public DramaDrawPlatformView(Context context, MainActivity activity, int id, Object params) {
        this.activity = activity;

        if (container == null) {
            container = new FrameLayout(context);
            container.setId(View.generateViewId());
        }

        widget = DJXSdk.factory().createDraw();

        activity.drawWidget = widget;

        fragment = widget.getFragment2();

        // The fragment goes into a child container with its own id, as in DramaDetailPlatformView.
        ViewGroup childContainer = new FrameLayout(activity);
        // FragmentTransaction.add places the fragment by container view id, so the child needs an
        // id of its own. generateViewId gives one that does not clash with ids already in use.
        childContainer.setId(View.generateViewId());
        childContainer.setBackgroundColor(android.graphics.Color.BLACK);
        childContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(childContainer);

        final FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
        transaction.add(childContainer.getId(), fragment);
        // commit is asynchronous, so the fragment's view is attached on a later pass of the main
        // thread, not within this constructor.
        transaction.commit();
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void dispose() {
        // The fragment is removed before the widget is destroyed, and drawPlayerAction then finds
        // no draw view.
        final FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
        fragment = null;

        // The null check skips destroy when the widget has already been released.
        if (widget != null) {
            widget.destroy();
            widget = null;
        }

        activity.drawWidget = null;
        container.removeAllViews();
    }
}
