/*
 * Stand-in for the AnyThink (TopOn) ad SDK's splash ad: show() puts a plain view in the given
 * container, sized by the local extras key_width and key_height, and dismisses it after three seconds.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

public class ATSplashAd {
    private static final long SHOW_MILLIS = 3000L;

    private final String mPlacementId;
    private final ATSplashAdListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Map<String, Object> mLocalExtra = new HashMap<>();
    private boolean mReady;

    /**
     * The context and the default request info are ignored here.
     */
    public ATSplashAd(Context context, String placementId, Object defaultRequestInfo, ATSplashAdListener listener) {
        mPlacementId = placementId;
        mListener = listener;
    }

    public static void checkSplashDefaultConfigList(Context context, String placementId, Object defaultRequestInfo) {
        if (defaultRequestInfo == null) {
            Log.w("ATSplashAd", "no default config for splash placement " + placementId);
        }
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        mLocalExtra = localExtra;
    }

    public boolean isAdReady() {
        return mReady;
    }

    /**
     * The listener hears loaded or no-ad before loadAd returns, and no network request is made,
     * unlike the SDK's later callback.
     */
    public void loadAd() {
        AdError error = ATSDK.checkInit();
        mReady = error == null;
        if (mReady) {
            mListener.onAdLoaded();
        } else {
            mListener.onNoAdError(error);
        }
    }

    public void show(Activity activity, final ViewGroup container) {
        if (!mReady) {
            return;
        }
        mReady = false;
        final TextView adView = new TextView(activity);
        adView.setText("AD");
        adView.setGravity(Gravity.CENTER);
        adView.setTextColor(Color.WHITE);
        adView.setBackgroundColor(Color.rgb(0xE0, 0x60, 0x20));
        container.addView(adView, new ViewGroup.LayoutParams(size("key_width"), size("key_height")));
        final ATAdInfo info = new ATAdInfo(mPlacementId);
        mListener.onAdShow(info);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                container.removeView(adView);
                mListener.onAdDismiss(info);
            }
        }, SHOW_MILLIS);
    }

    public void onDestory() {
        mHandler.removeCallbacksAndMessages(null);
    }

    private int size(String key) {
        Object value = mLocalExtra.get(key);
        return value instanceof Integer ? (Integer) value : ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
