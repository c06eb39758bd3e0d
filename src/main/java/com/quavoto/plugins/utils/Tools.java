/*
 * Helpers for a persistent per-install identifier, screen size and orientation, and looking up
 * resource ids by name in the app's own package.
 */
package com.quavoto.plugins.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.UUID;

public class Tools {
    /**
     * Reuses the stored value, or makes and saves a random UUID when it is empty. Being
     * synchronized, two concurrent first calls cannot store different ids.
     */
    public static synchronized String createUserIdentifier(){
        String s = DataFileUtil.readFromFile("user_indetifier","");
        if( TextUtils.isEmpty(s) ){
            s = UUID.randomUUID().toString();
            DataFileUtil.saveToFile("user_indetifier",s);
        }
        return s;
    }

    /**
     * Without a context it returns an empty DisplayMetrics whose sizes are 0, which
     * getScreenDirect reports as portrait.
     */
    public static DisplayMetrics getScreenSize(){
        Context ctx = AppConfig.getContext();
        if( null == ctx ){
            return new DisplayMetrics();
        }
        return ctx.getResources().getDisplayMetrics();
    }

    public static int getScreenDirect(){
        // 1 为竖屏，0 为横屏
        DisplayMetrics dm = getScreenSize();
        if( dm == null ){
            return android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        // Only a strictly wider screen counts as landscape, so a square screen is reported as
        // portrait.
        if( dm.widthPixels > dm.heightPixels ){
            return android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }else{
            return android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }

    /**
     * getIdentifier returns 0 when the package has no resource with that name and type, and the
     * same holds for the drawable and layout lookups below.
     */
    public static int getId(Context context , String name ){
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getDrawable(Context context , String name){
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getLayout(Context context , String name){
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
