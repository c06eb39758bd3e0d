/*
 * Stand-in for the AnyThink (TopOn) ad SDK's native ad request: makeAdRequest() loads one ad, which
 * getNativeAd() hands out once.
 */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

public class ATNative {
    private final String mPlacementId;
    private final ATNativeNetworkListener mListener;
    private Map<String, Object> mLocalExtra = new HashMap<>();
    private NativeAd mNativeAd;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        mPlacementId = placementId;
        mListener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        mLocalExtra = localExtra;
    }

    /**
     * The result reaches the listener before this returns, with no network request, unlike the
     * SDK's later callback.
     */
    public void makeAdRequest() {
        AdError error = ATSDK.checkInit();
        if (error != null) {
            mListener.onNativeAdLoadFail(error);
            return;
        }
        mNativeAd = new NativeAd(mPlacementId, mLocalExtra);
        mListener.onNativeAdLoaded();
    }

    public NativeAd getNativeAd() {
        NativeAd ad = mNativeAd;
        mNativeAd = null;
        return ad;
    }
}
