/*
 * Completes a pending Flutter method-channel result with the token captured at construction;
 * fetchGeeTokenAndReply posts it to the UI thread once a GeeTest receipt has been fetched in the
 * background.
 */
package com.lorrano.wadt23;

import io.flutter.plugin.common.MethodChannel;

public class SuccessReplyTask implements Runnable {

    private final MainActivity activity;
    private final MethodChannel.Result result;
    private final String token;

    public SuccessReplyTask(MainActivity activity, MethodChannel.Result result, String token) {
        this.activity = activity;
        this.result = result;
        this.token = token;
    }

    @Override
    public void run() {
        result.success(token);
    }
}
