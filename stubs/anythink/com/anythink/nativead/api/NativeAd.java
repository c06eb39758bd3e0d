/*
 * Stand-in for the AnyThink (TopOn) ad SDK's loaded native ad: renderAdView draws it into the
 * ATNativeAdView through the app's renderer, with a close button over it; prepare makes the
 * renderer's click views take the ad's clicks and counts the impression.
 */
package com.anythink.nativead.api;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;

import java.util.List;
import java.util.Map;

public class NativeAd {
    private final ATAdInfo mInfo;
    private final Map<String, Object> mLocalExtra;
    private ATNativeEventListener mEventListener;
    private ATNativeDislikeListener mDislikeListener;

    NativeAd(String placementId, Map<String, Object> localExtra) {
        mInfo = new ATAdInfo(placementId);
        mLocalExtra = localExtra;
    }

    public String getTitle() {
        return "AD " + mInfo.getTopOnPlacementId();
    }

    /**
     * This is a fixed text for every ad, where the SDK gives the loaded ad's own description.
     */
    public String getDescriptionText() {
        return "A native ad of the stand-in SDK";
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        mEventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        mDislikeListener = listener;
    }

    public void renderAdView(final ATNativeAdView view, ATNativeAdRenderer renderer) {
        View adView = renderer.createView();
        renderer.renderAdView(adView, this);
        view.removeAllViews();
        view.addView(adView, new FrameLayout.LayoutParams(size("key_width"), size("key_height")));
        TextView close = new TextView(view.getContext());
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDislikeListener != null) {
                    mDislikeListener.onAdCloseButtonClick(view, mInfo);
                }
            }
        });
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void prepare(final ATNativeAdView view, List<View> clickViews, ViewGroup.LayoutParams layoutParams) {
        if (layoutParams != null) {
            view.setLayoutParams(layoutParams);
        }
        for (View clickView : clickViews) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEventListener != null) {
                        mEventListener.onAdClicked(view, mInfo);
                    }
                }
            });
        }
        // The impression is reported at once inside prepare, whether or not the view is ever on
        // screen.
        if (mEventListener != null) {
            mEventListener.onAdImpressed(view, mInfo);
        }
    }

    public void destory() {
        mEventListener = null;
        mDislikeListener = null;
    }

    private int size(String key) {
        Object value = mLocalExtra.get(key);
        return value instanceof Integer ? (Integer) value : ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
