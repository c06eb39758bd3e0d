package com.quavoto.privacy;

/**
 * 隐私政策的回调，根据用户选择来进行处理
 */
public interface IPrivacyPolicyCallback {
    /**
     * 用户不同意
     */
    void onUserDisagree();

    /**
     * 用户同意
     */
    void onUserAgree();
}
