/*
 * Builds a DramaDetailPlatformView for each Flutter request, passing the shared MainActivity along
 * with the context, view id and args that StandardMessageCodec has decoded from the creation
 * message.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.platformviews;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrano.wadt23.MainActivity;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

public class DramaDetailViewFactory extends PlatformViewFactory {
    public MainActivity activity;

    public DramaDetailViewFactory(MainActivity activity) {
        super(StandardMessageCodec.INSTANCE);
        this.activity = activity;
    }

    @NonNull
    @Override
    public PlatformView create(@NonNull Context context, int viewId, @Nullable Object args) {
        return new DramaDetailPlatformView(context, activity, viewId, args);
    }
}
