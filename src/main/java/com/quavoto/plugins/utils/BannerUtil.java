/*
 * Manages a single banner container overlaid on the current Activity's window: a full-size
 * RelativeLayout added to the decor view, holding a FrameLayout pinned to the top or bottom. The
 * container is created lazily by doInit, getContainer or displayBanner and then reused. show and
 * hide toggle its visibility, and displayBanner swaps in the view for an item id while remembering
 * which item is shown.
 */
package com.quavoto.plugins.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class BannerUtil {
    private static FrameLayout mContainer;
    /**
     * Alignment used by the no-argument doInit; it changes only when a container is actually
     * built.
     */
    private static boolean curAlignIsBottom = true;
    public static void doInit(){
        doInit(curAlignIsBottom);
    }
    public static void doInit(boolean isBottom){
        // Once the container exists, later calls return here, so a new alignment takes effect only
        // if no container has been built yet.
        if(mContainer != null){
            return;
        }
        curAlignIsBottom = isBottom;
        Context context = AppConfig.getContext();
        LogHelper.printE("AppConfig.getContext()="+context);
        RelativeLayout bannerRoot = new RelativeLayout(AppConfig.getContext());
        bannerRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        mContainer = new FrameLayout(AppConfig.getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(isBottom ?  RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        mContainer.setLayoutParams(params);
        bannerRoot.addView(mContainer);
        // The shared context must be an Activity at this point, otherwise the cast throws.
        ViewGroup vIGroup = (ViewGroup)((Activity)(AppConfig.getContext())).getWindow().getDecorView();
        vIGroup.addView(bannerRoot);
    }

    public static FrameLayout getContainer(){
        if(mContainer == null){
            doInit();
        }
        return mContainer;
    }
    public static void clear(){
        if(mContainer == null){
            return;
        }
        LogHelper.printE("clear banner");
        mContainer.removeAllViews();
    }

    public static void show(){
        if(mContainer == null){
            return;
        }
        LogHelper.printE("show:"+mContainer.getVisibility());
        if(mContainer.getVisibility() ==  View.VISIBLE){
            return;
        }
        mContainer.setVisibility(View.VISIBLE);
        mContainer.invalidate();
    }
    public static void hide(){
        if(mContainer == null){
            return;
        }
        LogHelper.printE("hide:"+mContainer.getVisibility());
        if(mContainer.getVisibility() ==  View.GONE){
            return;
        }
        // GONE rather than INVISIBLE, so the hidden container takes no layout space.
        mContainer.setVisibility(View.GONE);
        mContainer.invalidate();
    }
    /**
     * Id of the item last added to the container; it stays null until displayBanner runs.
     */
    private  static String mCurrentDisplayItem = null;
    public static void displayBanner(String itemId,View itemView){
        if(mContainer == null){
            BannerUtil.doInit();
        }
        // itemId must not be null. If the same item is still attached to this container, it is
        // only made visible again, without being re-added.
        if(itemId.equals(mCurrentDisplayItem) && itemView.getParent() == mContainer){
            //同一项且父控件就是当前容器，直接显示
            show();
            return;
        }else{
            mCurrentDisplayItem = itemId;
            // Removes the previous banner before adding the new one. itemView must not belong to
            // another parent, or addView throws.
            clear();
            mContainer.addView(itemView);
            show();
        }
    }
}
