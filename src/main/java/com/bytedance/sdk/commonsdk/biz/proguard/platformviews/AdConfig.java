/*
 * Plain holder of the ad settings shared through MainActivity.adConfig. Every string starts empty,
 * which the banner view takes to mean no placement, and debug starts at 0.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.platformviews;

/**
 * The ad configuration that initAdPlugin fills in, each field from the argument of its name: the
 * app id, the placement codes of the five ad kinds, debug (1 for debug) and the channel.
 */
public class AdConfig {
    public String appId = "";
    public String insAdCode = "";
    public String rewardAdCode = "";
    public String nativeAdCode = "";
    public String splashAdCode = "";
    public String bannerAdCode = "";
    public int debug = 0;
    public String channel = "";
}
