/*
 * Sends SDK results to a LayaAir game by running AdsManager.* scripts through ConchJNI.RunJS,
 * which is found by reflection. It also offers static methods that start banner and ad playback
 * through PluginAPI.
 */
package com.quavoto.plugins.platform;

import com.quavoto.plugins.PluginAPI;
import com.quavoto.plugins.callbacks.BooleanResultCB;

import java.lang.reflect.Method;

public class LayaBoxSDK extends PlatformBase {

    /**
     * Runs the script synchronously on the calling thread; any failure is printed and the script
     * is dropped.
     */
    private static  void callJs(String js)
    {
        try {
            Class<?> classType = Class.forName("layaair.game.browser.ConchJNI");
            Method mthd = classType.getMethod("RunJS", String.class);
            mthd.invoke(null,js);
        } catch (Exception ex) {
              ex.printStackTrace();
        }
    }

    public void adCallback(Boolean callBack) {
        callJs("AdsManager.ShowVideoHandler("+ callBack + ")" );
    }
    public void loginCallback(Boolean callBack){
        callJs("AdsManager.loginCallback("+ callBack + ")" );
    }
    public void nativeCallback(String info){
        // info is inserted without quotes, so it must already be a valid JS expression, such as an
        // object literal.
        callJs("AdsManager.nativeCallback("+ info + ")" );
    }
    public void payCallback(int productId,int retCode){
        callJs("AdsManager.payCallback.onResult("+ productId + "," + retCode+ ")" );
    }
    public void payInfoCallback(String mapInfo){

        callJs("AdsManager.payInfoCallback.onResult(" + mapInfo+ ")" );
    }
    public void  bindCallback(String info){
        callJs("AdsManager.bindCallback("+ info+ ")");
    }
    public void loginWithInfo(String info){
        callJs("AdsManager.loginWithInfo("+info +")");
    }
    public static void showBanner(){
        PluginAPI.playBanner();
    }
    /**
     * The double position is truncated toward zero, so 2.9 gives 2. The result is reported through
     * ShowVideoHandler, the same handler that adCallback uses.
     */
    public static void showRewardedVideo(double position){
        PluginAPI.playScreenOrVideo((int)position,new BooleanResultCB() {
            @Override
            public void OnResult(boolean isSuccess) {
                callJs("AdsManager.ShowVideoHandler(" + isSuccess + ")" );
            }
        });
    }

    /**
     * Works like showRewardedVideo, but the result is ignored and nothing is sent back to JS.
     */
    public static void showInterstitial(double position){
        PluginAPI.playScreenOrVideo((int)position,new BooleanResultCB() {
            @Override
            public void OnResult(boolean result) {
            }
        });
    }
}
