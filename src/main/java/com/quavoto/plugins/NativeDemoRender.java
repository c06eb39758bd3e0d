/*
 * Builds a simple two-line native ad view for the ad SDK's renderer interface. createView makes a
 * white vertical layout holding a black title and a dark-gray description, and renderAdView then
 * fills both from the ad. getClickView returns the same two text views, so createView must run
 * before renderAdView or getClickView gives anything useful.
 */
package com.quavoto.plugins;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生广告的渲染：创建广告视图并用广告内容填充
 */
public class NativeDemoRender implements ATNativeAdRenderer {
    /**
     * Only used to build views; it is never released or replaced.
     */
    private final Context mContext;
    private final List<View> mClickViews = new ArrayList<>();
    private TextView mTitleView;
    private TextView mDescView;

    public NativeDemoRender(Context context) {
        mContext = context;
    }

    @Override
    public View createView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        mTitleView = new TextView(mContext);
        mTitleView.setTextColor(Color.BLACK);
        mDescView = new TextView(mContext);
        mDescView.setTextColor(Color.DKGRAY);
        root.addView(mTitleView);
        root.addView(mDescView);
        // Clearing first keeps the list to the two views of the latest layout when createView runs
        // more than once.
        mClickViews.clear();
        mClickViews.add(mTitleView);
        mClickViews.add(mDescView);
        return root;
    }

    @Override
    public void renderAdView(View view, NativeAd ad) {
        // Writes into the views kept by the last createView, not into the passed view; the fields
        // stay null until createView has run.
        mTitleView.setText(ad.getTitle());
        mDescView.setText(ad.getDescriptionText());
    }

    public List<View> getClickView() {
        return mClickViews;
    }
}
