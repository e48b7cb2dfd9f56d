/*
 * Stand-in for the short-drama content SDK, which no registry serves: only the members this app
 * calls. It logs what it is asked (tag DJXSdk).
 */
package com.bytedance.sdk.djx;

import java.util.Map;

public class DJXRewardAdResult {

    private final boolean verify;
    private final Map<String, Object> extra;

    public DJXRewardAdResult(boolean verify, Map<String, Object> extra) {
        this.verify = verify;
        this.extra = extra;
    }

    public boolean isVerify() {
        return verify;
    }
}
