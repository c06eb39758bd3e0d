/*
 * Holds process-wide settings as static fields, along with the Context that the plugin utilities
 * share.
 */
package com.quavoto.plugins.utils;

import android.content.Context;

public class AppConfig {
    public static String appid = "001";
    public static String channelId = "test";
    public static int bannerIsTop = 0;
    public static String secret = "";
    public static boolean isSendAdLog = true;
    public static boolean isDebugModel = false;
    private static Context mContext;
    /**
     * Replaces any earlier context, including a fallback Application cached by getContext.
     */
    public static void setContext(Context context) {
        LogHelper.printE("setContext==>"+context);
        mContext = context;
    }

    /**
     * When no context has been set, falls back to the current Application through the
     * ActivityThread API and caches it. Any failure, including an Error, leaves the result null.
     * The fallback is not an Activity, so callers that cast to Activity need setContext to have
     * been called first.
     */
    public static Context getContext(){
        if(mContext == null){
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Object currentActivityThread = activityThread.getMethod("currentActivityThread").invoke(null);
                Object app = activityThread.getMethod("getApplication").invoke(currentActivityThread);
                mContext = (Context) app;
            }catch (Error | Exception ignored){
            }
        }
        return mContext;
    }
}
