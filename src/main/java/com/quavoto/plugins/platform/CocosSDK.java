/*
 * Sends SDK results to Cocos JavaScript by building a call on a cc.* callback object. Each
 * callback formats a script string and passes it to callJs. callJs wraps the evaluation in a
 * Runnable and hands it to the activity's runOnGLThread, and both that method and evalString are
 * looked up by reflection.
 */
package com.quavoto.plugins.platform;

import com.quavoto.plugins.utils.AppConfig;

import java.lang.reflect.Method;

public class CocosSDK extends PlatformBase{


    @Override
    public void adCallback(Boolean callBack) {
        // A Boolean concatenates as true, false or null, each of which is a bare JS literal.
        callJs("cc.adCallback.onResult("+ callBack+ ")" );
    }

    @Override
    public void loginCallback(Boolean callBack) {
        callJs("cc.loginCallback.onResult("+ callBack+ ")" );
    }
    @Override
    public void payCallback(int productId, int retCode) {
        callJs("cc.payCallback.onResult("+ productId + "," + retCode+ ")" );
    }
    @Override
    public void payInfoCallback(String info) {
        // Backslashes are escaped before quotes so the text fits inside a double-quoted JS
        // literal; escaping quotes first would double the backslashes just added. Example: a"b\c
        // becomes a\"b\\c. info must not be null, since replace is called on it directly.
        info = info.replace("\\", "\\\\").replace("\"", "\\\"");
        callJs("cc.payInfoCallback.onResult(\""+ info + "\")" );
    }

    @Override
    public void nativeCallback(String info) {
        info = info.replace("\\", "\\\\").replace("\"", "\\\"");
        callJs("cc.nativeCallback.onResult(\""+ info + "\")");
    }

    @Override
    public void bindCallback(String info) {
        info = info.replace("\\", "\\\\").replace("\"", "\\\"");
        callJs("cc.bindCallback.onResult(\""+ info + "\")");
    }

    @Override
    public void loginWithInfo(String info){
        info = info.replace("\\", "\\\\").replace("\"", "\\\"");
        callJs("cc.loginWithInfo.onResult(\""+ info + "\")");
    }



    /**
     * AppConfig.getContext() must be a Cocos2dxActivity for the invoke to work. Any reflection or
     * invoke failure is caught and printed, and the script is then simply not run.
     */
    private void callJs(final String js){
        try {
            Runnable callBack = new Runnable() {
                @Override
                public void run() {
                    try {
                        // This runs later on the GL thread, where evaluation errors are also only
                        // printed.
                        Class<?> classType = Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
                        Method mthd = classType.getMethod("evalString", String.class);
                        mthd.invoke(null,js);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            };
            Class<?> classType = Class.forName("org.cocos2dx.lib.Cocos2dxActivity");
            Method mthd = classType.getMethod("runOnGLThread", Runnable.class);
            mthd.invoke(AppConfig.getContext(),callBack);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
