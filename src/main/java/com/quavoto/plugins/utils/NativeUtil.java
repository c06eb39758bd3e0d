/*
 * Puts one view into a full-screen RelativeLayout overlay on the current Activity, at a size and
 * position given from the overlay's bottom-left corner. The overlay and the close callback are
 * static, so every caller shares them. getNativeContainer creates the overlay lazily, and
 * setNativeContainer always attaches a fresh one holding a supplied view. showNative empties the
 * overlay and adds the view off-screen at bottom-left. After a 0.1 second wait it scales and
 * shifts the view to match a DisplayInfo. hide makes the overlay gone and reports to the callback
 * stored by the last showNative.
 */
package com.quavoto.plugins.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quavoto.plugins.callbacks.BooleanResultCB;

public class NativeUtil {
    /**
     * Stays null until getNativeContainer or setNativeContainer runs, and creating it needs
     * AppConfig.getContext() to be an Activity.
     */
    private static ViewGroup mNativeRoot;
    /**
     * It is not cleared by hide, so each later hide calls the same callback again until showNative
     * replaces it.
     */
    private static BooleanResultCB mCloseCB;

    public static ViewGroup getNativeContainer(){
        if( null == mNativeRoot ){
            Activity act = (Activity)AppConfig.getContext();
            mNativeRoot = new RelativeLayout(act);
            ViewGroup.LayoutParams llp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            act.addContentView(mNativeRoot, llp);
        }
        return mNativeRoot;
    }

    /**
     * With no overlay yet this returns early and the callback is not invoked, and with
     * delete_views false the children are kept.
     */
    public static void hide(boolean delete_views){
        if( null == mNativeRoot ){
            return;
        }
        if( delete_views ){
            mNativeRoot.removeAllViews();
        }
        mNativeRoot.setVisibility(View.GONE);
        if( null != mCloseCB ){
            mCloseCB.OnResult(true);
        }
    }

    /**
     * Each call attaches another overlay to the Activity, and the field points to the newest one,
     * where the container gets full width and its own height.
     */
    public static void setNativeContainer(ViewGroup container){
        Activity act = (Activity)AppConfig.getContext();
        ViewGroup.LayoutParams llp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mNativeRoot = new RelativeLayout(act);
        act.addContentView(mNativeRoot, llp);

        llp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mNativeRoot.addView(container, llp);
    }


    public static void showNative(View view , DisplayInfo info ,  BooleanResultCB closeCB ){
        mCloseCB = closeCB;
        ViewGroup container = NativeUtil.getNativeContainer();
        container.removeAllViews();

        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        // Reset scale and park the view far to the right so it can be laid out and measured before
        // the delayed step places it.
        view.setTranslationX(10000);


        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Bottom-left of the parent is the origin that the DisplayInfo offsets are measured from.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        view.setLayoutParams(lp);
        container.addView( view );
        container.setVisibility(View.VISIBLE);

        // The wait lets layout run so getWidth and getHeight report the measured size used below.
        GlobalHandler.getInstance().waitForSeconds(0.1f, new BooleanResultCB() {
            @Override
            public void OnResult(boolean result) {
                LogHelper.printI("width="+view.getWidth());
                LogHelper.printI("height="+view.getHeight());

                float w = view.getWidth();
                float h = view.getHeight();
                // Scale factors are target over measured size, e.g. a 200x100 view with info
                // 400x50 gives sx 2.0 and sy 0.5.
                float sy = (info.height*1.0f)/view.getHeight();
                float sx = (info.width*1.0f)/view.getWidth();

                view.setTranslationX(info.xByLeftBottom);
                view.setScaleX(sx);
                // Scaling is about the default centre pivot, so it moves the left edge by
                // (1-sx)*w/2. Here w=200 and sx=2 give -100, and subtracting it shifts the view
                // right 100 to keep the left edge at xByLeftBottom.
                view.setTranslationX(view.getTranslationX() - ((1.0f-sx)*w/2.f));

                // It is negated because screen Y grows downward. With h=100 and sy=0.5, scaling
                // lifts the bottom edge 25, and the +25 below puts it back.
                view.setTranslationY(-info.yByLeftBottom);
                view.setScaleY(sy);
                view.setTranslationY(view.getTranslationY() + ((1.0f-sy)*h/2.f));
                LogHelper.printI("sx="+view.getScaleX() +",sy="+view.getScaleY());

                view.invalidate();
            }
        });
    }

    /**
     * Target width and height in pixels, plus the offset of the view's bottom-left corner from the
     * overlay's bottom-left.
     */
    public static class DisplayInfo{
        public int width;
        public int height;
        public int xByLeftBottom;
        public int yByLeftBottom;
    }
}
