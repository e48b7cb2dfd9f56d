/*
 * Factory that Flutter calls for each banner platform view it creates, passing the view id and the
 * decoded creation args.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.platformviews;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrano.wadt23.MainActivity;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * Builds one BannerAdPlatformView per Flutter request. Every view shares this MainActivity and its
 * ad configuration. Arguments are decoded with StandardMessageCodec.
 */
public class BannerAdViewFactory extends PlatformViewFactory {
    public MainActivity activity;

    public BannerAdViewFactory(MainActivity activity) {
        super(StandardMessageCodec.INSTANCE);
        this.activity = activity;
    }

    @NonNull
    @Override
    public PlatformView create(@NonNull Context context, int viewId, @Nullable Object args) {
        // Each call makes a fresh view with its own ad request, so two banners on screen each load
        // separately.
        return new BannerAdPlatformView(context, activity, viewId, args);
    }
}
