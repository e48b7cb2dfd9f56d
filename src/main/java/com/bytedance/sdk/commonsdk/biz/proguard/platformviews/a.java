package com.bytedance.sdk.commonsdk.biz.proguard.platformviews;

/**
 * The ad configuration that initAdPlugin fills in: a the app id, then the placement codes b
 * (interstitial), c (reward), d (native), e (splash) and f (banner); g is 1 for debug, and h the
 * channel.
 */
public class a {
    public String a = "";
    public String b = "";
    public String c = "";
    public String d = "";
    public String e = "";
    public String f = "";
    public int g = 0;
    public String h = "";
}
