/*
 * Completes a pending Flutter method-channel result with an empty string when run, so
 * fetchGeeTokenAndReply can post the empty reply back to the UI thread after a background fetch.
 */
package com.lorrano.wadt23;

import io.flutter.plugin.common.MethodChannel;

public class EmptyReplyTask implements Runnable {

    private final MainActivity activity;
    private final MethodChannel.Result result;

    public EmptyReplyTask(MainActivity activity, MethodChannel.Result result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        result.success("");
    }
}
