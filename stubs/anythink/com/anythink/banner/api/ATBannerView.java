/*
 * Stand-in for the AnyThink (TopOn) ad SDK's banner: a real view that, once loaded, holds a plain
 * 50dp strip standing for the ad.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATBannerView extends FrameLayout {
    private String mPlacementId;
    private ATBannerListener mListener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        mPlacementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        mListener = listener;
    }

    /**
     * The listener hears the result before loadAd returns and no network is asked, whereas the SDK
     * loads an ad and reports it later.
     */
    public void loadAd() {
        AdError error = ATSDK.checkInit();
        if (error != null) {
            mListener.onBannerFailed(error);
            return;
        }
        removeAllViews();
        TextView adView = new TextView(getContext());
        adView.setText("AD " + mPlacementId);
        adView.setGravity(Gravity.CENTER);
        adView.setTextColor(Color.WHITE);
        adView.setBackgroundColor(Color.rgb(0x20, 0x80, 0x40));
        int height = (int) (50 * getResources().getDisplayMetrics().density);
        addView(adView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        mListener.onBannerLoaded();
    }
}
