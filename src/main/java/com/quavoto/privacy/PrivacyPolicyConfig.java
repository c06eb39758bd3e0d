/*
 * Process-wide holder of the channel name, created eagerly as one instance. Tag reads it each time
 * it builds a download address, so a value set later affects only later requests.
 */
package com.quavoto.privacy;

/***
 * 用来记录像一些启动参数给这个库使用
 */
public class PrivacyPolicyConfig {
    /***
     * application的渠道名称
     */
    private String channelName;
    private static PrivacyPolicyConfig sInstance = new PrivacyPolicyConfig();

    private PrivacyPolicyConfig() {
    }

    public static PrivacyPolicyConfig getInstance() {
        return sInstance;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelName() {
        return channelName;
    }
}
