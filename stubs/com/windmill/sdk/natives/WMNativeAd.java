/*
 * Stand-in for the ad mediation SDK, which no registry serves: only the members this app calls.
 * Plain and deterministic; it logs each call it gets (tag WindMill).
 */
package com.windmill.sdk.natives;

import android.content.Context;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.WMAdBase;
import com.windmill.sdk.models.AdInfo;

import java.util.ArrayList;
import java.util.List;

/** A load delivers as many express ads as the request's ad count. */
public class WMNativeAd extends WMAdBase<WMNativeAdRequest> {

    public interface NativeAdLoadListener {
        void onFeedAdLoad(String placementId);

        void onError(WindMillError error, String placementId);
    }

    private final Context context;
    private NativeAdLoadListener listener;
    private final List<WMNativeAdData> dataList = new ArrayList<>();

    public WMNativeAd(Context context, WMNativeAdRequest request) {
        super(request, 5);
        this.context = context;
    }

    public void loadAd(NativeAdLoadListener listener) {
        this.listener = listener;
        load(false);
    }

    public List<WMNativeAdData> getNativeADDataList() {
        return dataList;
    }

    @Override
    protected void onLoad(WindMillError error) {
        dataList.clear();
        if (error != null) {
            listener.onError(error, request.getPlacementId());
            return;
        }
        for (int i = 0; i < request.getAdCount(); i++) {
            dataList.add(new WMNativeAdData(context, new AdInfo(5, adInfo.getPlacementId(), adInfo.getLoadId(), adInfo.getOptions(), false)));
        }
        listener.onFeedAdLoad(request.getPlacementId());
    }

    @Override
    protected void onClick() {
    }

    @Override
    protected void onClose() {
    }
}
