/*
 * Names the three policy documents. For each it gives the cache path of its HTML in the app's
 * files directory, the path of that copy's ETag, the HTTPS address it is downloaded from and its
 * display title. The download address embeds getUrlPart, which joins the package name with the
 * channel name from PrivacyPolicyConfig. WebActivity picks a constant by ordinal, so declaration
 * order fixes the number used to request each document.
 */
package com.quavoto.privacy;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public enum Tag {
    /**
     * Ordinal 0, which is also what WebActivity uses when no tag extra is sent.
     */
    USER_AGREEMENT {
        @Override
        public String getLocalPath(Context context) {
            return context.getFilesDir().getAbsolutePath() + "/user_agreement.html";
        }

        @Override
        public String getNetworkPath(Context context) {
            return String.format("https://cache.policy-cdn.example/privacy-policy/%1$s/user_agreement.html", getUrlPart(context));
        }

        @Override
        public String getETagPath(Context context) {
            return context.getFilesDir().getAbsolutePath() + "/etags/user_agreement.etag";
        }

        @Override
        public String getName() {
            return "用户协议";
        }
    },
    PRIVACY_POLICY {
        @Override
        public String getLocalPath(Context context) {
            return context.getFilesDir().getAbsolutePath() + "/privacy_policy.html";
        }

        @Override
        public String getNetworkPath(Context context) {
            return String.format("https://cache.policy-cdn.example/privacy-policy/%1$s/privacy_policy.html", getUrlPart(context));
        }

        @Override
        public String getETagPath(Context context) {
            return context.getFilesDir().getAbsolutePath() + "/etags/privacy_policy.etag";
        }


        @Override
        public String getName() {
            return "隐私政策";
        }
    },

    /**
     * Ordinal 2. Its cache file is agreement_list.html, while its ETag file is
     * service_agreement.etag.
     */
    SERVICE_AGREEMENT {
        @Override
        public String getLocalPath(Context context) {
            return context.getFilesDir().getAbsolutePath() + "/agreement_list.html";
        }

        @Override
        public String getNetworkPath(Context context) {
            return String.format("https://cache.policy-cdn.example/privacy-policy/%1$s/agreement_list.html", getUrlPart(context));
        }

        @Override
        public String getETagPath(Context context) {
            return context.getFilesDir().getAbsolutePath() + "/etags/service_agreement.etag";
        }

        @Override
        public String getName() {
            return "服务协议";
        }
    };

    public String getUrlPart(Context context) {
        // Read on every call, so the result follows the latest channel name set.
        String channelName = PrivacyPolicyConfig.getInstance().getChannelName();
        String urlPart;
        // Example: package com.example.app with channel beta gives com.example.app-beta, while a
        // null or empty channel gives just com.example.app.
        if (TextUtils.isEmpty(channelName)) {
            // 没有渠道服的信息
            urlPart = context.getPackageName();
        } else {
            urlPart = context.getPackageName() + "-" + channelName;
        }
        Log.d("Tag", "url part is: " + urlPart);
        return urlPart;
    }

    /***
     * 从网络获取的文件如果想要使用webview展示，首选必须要缓存在某个地方，这样webview才能读取本地文件
     * @param context 用来针对不同的包名获得其对应的用户协议
     * @return 网络文件本地的路径
     */
    public abstract String getLocalPath(Context context);

    public abstract String getNetworkPath(Context context);

    /**
     * ETag files sit in an etags subfolder, which WebActivity creates before its first write
     * there.
     */
    public abstract String getETagPath(Context context);

    public abstract String getName();
}
