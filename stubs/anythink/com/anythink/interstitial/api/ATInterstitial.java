/*
 * Stand-in for the AnyThink (TopOn) ad SDK's interstitial: a loaded ad is shown and closed at once
 * through its listener and is not ready again until it loads again.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATInterstitial {
    private final String mPlacementId;
    private ATInterstitialListener mListener;
    private boolean mReady;

    public ATInterstitial(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        mListener = listener;
    }

    public void load() {
        AdError error = ATSDK.checkInit();
        mReady = error == null;
        if (mReady) {
            mListener.onInterstitialAdLoaded();
        } else {
            mListener.onInterstitialAdLoadFail(error);
        }
    }

    public boolean isAdReady() {
        return mReady;
    }

    public void show(Activity activity) {
        show(activity, "");
    }

    public void show(Activity activity, String scenarioId) {
        if (!mReady) {
            return;
        }
        mReady = false;
        ATAdInfo info = new ATAdInfo(mPlacementId);
        mListener.onInterstitialAdShow(info);
        mListener.onInterstitialAdClose(info);
    }
}
