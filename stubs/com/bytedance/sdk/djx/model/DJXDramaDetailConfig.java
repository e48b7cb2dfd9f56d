/*
 * Stand-in for the short-drama content SDK, which no registry serves: only the members this app
 * calls. It logs what it is asked (tag DJXSdk).
 */
package com.bytedance.sdk.djx.model;

import android.view.View;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;

/** The unlock rule and listeners; the look-and-feel switches are kept and not drawn. */
public class DJXDramaDetailConfig {

    public final DJXDramaUnlockAdMode mode;
    public final int freeSet;
    public final IDJXDramaUnlockListener unlockListener;
    public IDJXDramaListener dramaListener;

    private DJXDramaDetailConfig(DJXDramaUnlockAdMode mode, int freeSet, IDJXDramaUnlockListener unlockListener) {
        this.mode = mode;
        this.freeSet = freeSet;
        this.unlockListener = unlockListener;
    }

    public static DJXDramaDetailConfig obtain(DJXDramaUnlockAdMode mode, int freeSet, IDJXDramaUnlockListener unlockListener) {
        return new DJXDramaDetailConfig(mode, freeSet, unlockListener);
    }

    public DJXDramaDetailConfig listener(IDJXDramaListener listener) {
        this.dramaListener = listener;
        return this;
    }

    public DJXDramaDetailConfig hideRewardDialog(boolean hide) {
        // This setter and every other hide or offset setter below only returns this and drops its
        // argument, so the page looks the same whatever is set; in the SDK they change what the
        // drama detail page shows.
        return this;
    }

    public DJXDramaDetailConfig hideBottomInfo(boolean hide) {
        return this;
    }

    public DJXDramaDetailConfig hideBack(boolean hide, View.OnClickListener onBack) {
        return this;
    }

    public DJXDramaDetailConfig hideMore(boolean hide) {
        return this;
    }

    public DJXDramaDetailConfig hideFavorButton(boolean hide) {
        return this;
    }

    public DJXDramaDetailConfig hideLikeButton(boolean hide) {
        return this;
    }

    public DJXDramaDetailConfig hideDoubleClick(boolean hide) {
        return this;
    }

    public DJXDramaDetailConfig hideCellularToast(boolean hide) {
        return this;
    }

    public DJXDramaDetailConfig hideTopInfo(boolean hide) {
        return this;
    }

    public DJXDramaDetailConfig setBottomOffset(int offset) {
        return this;
    }

    public DJXDramaDetailConfig infiniteScrollEnabled(boolean enabled) {
        return this;
    }
}
