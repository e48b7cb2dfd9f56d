/*
 * Stand-in for the short-drama content SDK, which no registry serves: only the members this app
 * calls. It logs what it is asked (tag DJXSdk).
 */
package com.bytedance.sdk.djx.model;

/** An answer to the unlock flow: how many episodes, by which method, or cancel. */
public class DJXDramaUnlockInfo {

    public final long dramaId;
    public final int unlockNum;
    public final DJXDramaUnlockMethod method;
    public final boolean cancel;

    public DJXDramaUnlockInfo(long dramaId, int unlockNum, DJXDramaUnlockMethod method, boolean flag, String extra, boolean cancel, DJXUnlockModeType modeType) {
        this.dramaId = dramaId;
        this.unlockNum = unlockNum;
        this.method = method;
        this.cancel = cancel;
    }
}
