/*
 * Callback the timer managers invoke with System.currentTimeMillis() on each tick.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.timer;

public interface TimeListener {

    // 回调时间事件
    void onTimeEvent(long timeMillis);
}
