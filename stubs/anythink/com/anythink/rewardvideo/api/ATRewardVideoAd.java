/*
 * Stand-in for the AnyThink (TopOn) ad SDK's reward video: a loaded ad plays at once through its
 * listener (play start, reward, play end, closed) and is not ready again until it loads again.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private final String mPlacementId;
    private ATRewardVideoListener mListener;
    private boolean mReady;

    public ATRewardVideoAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        mListener = listener;
    }

    public void load() {
        AdError error = ATSDK.checkInit();
        mReady = error == null;
        if (mReady) {
            mListener.onRewardedVideoAdLoaded();
        } else {
            mListener.onRewardedVideoAdFailed(error);
        }
    }

    public boolean isAdReady() {
        return mReady;
    }

    public void show(Activity activity) {
        show(activity, "");
    }

    public void show(Activity activity, String scenarioId) {
        ATAdInfo info = new ATAdInfo(mPlacementId);
        if (!mReady) {
            mListener.onRewardedVideoAdPlayFailed(new AdError("4001", "no ad is ready"), info);
            return;
        }
        mReady = false;
        mListener.onRewardedVideoAdPlayStart(info);
        mListener.onReward(info);
        mListener.onRewardedVideoAdPlayEnd(info);
        mListener.onRewardedVideoAdClosed(info);
    }
}
