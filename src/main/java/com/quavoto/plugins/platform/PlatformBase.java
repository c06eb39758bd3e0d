/*
 * Base for engine bridges in which every callback is a no-op, so a subclass such as CocosSDK or
 * LayaBoxSDK overrides the ones it forwards.
 */
package com.quavoto.plugins.platform;

public class PlatformBase {
    public void adCallback(Boolean callBack) {
    }
    public void loginCallback(Boolean callBack){
    }
    public void nativeCallback(String info){
    }
    public void payCallback(int productId,int retCode){
    }
    public void payInfoCallback(String mapInfo){
    }
    public void  bindCallback(String info){
    }
    public void loginWithInfo(String info){
    }
}
