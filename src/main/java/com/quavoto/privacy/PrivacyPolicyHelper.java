/*
 * Drives the consent flow. A helper is built through Builder and owns one dialog, the built-in one
 * unless a custom dialog is given, which it shows as non-cancelable. The dialog's buttons call
 * agree or disAgree, which go through an internal callback. That callback stores consent in the
 * app's SharedPreferences before it forwards to the caller's callback, and isUserAgreePolicy reads
 * the stored flag back. Link taps call the jump methods, which open the matching URL with an
 * ACTION_VIEW intent.
 */
package com.quavoto.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

/**
 * 用来展示和隐私政策相关
 */
public class PrivacyPolicyHelper {
    /***
     * sharedpreference中保存用户是否同意隐私政策的key
     */
    private static final String privacyIsAgreed = "privacyIsAgreed";
    /**
     * 用户协议、隐私政策、服务协议三个网址
     */
    private String[] urls = new String[]{
            "http://www.policy-site.example/privacy_site.html",
            "http://www.policy-site.example/privacy_agreement.html",
            "http://www.baidu.com",
    };

    private final Context mContext;
    /***
     * 隐私政策弹窗的弹窗
     */
    private Dialog mPrivacyDialog;
    /**
     * 隐私协议弹窗的回调
     */
    private final IPrivacyPolicyCallback mCallback;

    /**
     * Reached through Builder. A null dialog gets the built-in PrivacyDialog wired to this helper;
     * a custom BasePrivacyDialog is handed this helper here.
     */
    PrivacyPolicyHelper(Context context, IPrivacyPolicyCallback callback, Dialog dialog, boolean isAgreementListNeed) {
        mContext = context;
        if (dialog != null) {
            mPrivacyDialog = dialog;
            if (dialog instanceof BasePrivacyDialog) {
                ((BasePrivacyDialog) dialog).mPrivacyPolicyHelper = this;
            }
        } else {
            // 如果用户没有指定默认的隐私政策弹窗，则默认使用自带的弹窗
            mPrivacyDialog = new PrivacyDialog(mContext, this, isAgreementListNeed);
        }
        // Wraps the caller's callback, which may be null, so agreement is still saved when no
        // callback is registered.
        mCallback = new IPrivacyPolicyCallback() {
            @Override
            public void onUserDisagree() {
                if (callback != null) {
                    callback.onUserDisagree();
                }
            }

            @Override
            public void onUserAgree() {
                // Saved before forwarding, so a caller that checks isUserAgreePolicy inside
                // onUserAgree already gets true.
                setIntToSp(privacyIsAgreed, 1);
                if (callback != null) {
                    callback.onUserAgree();
                }
            }
        };
    }

    public void setUrls(String... urls) {
        // Entries are read by position: 0 is the user agreement, 1 the privacy policy, 2 the
        // service agreement. An array too short for a tapped link makes the jump throw an index
        // exception.
        this.urls = urls;
    }

    /**
     * 获取用户是否同意隐私协议
     *
     * @return 用户的选择，true-已经同意了; false-还未同意
     */
    public boolean isUserAgreePolicy() {
        // A missing key and a failed read both give 0, which counts as not agreed.
        return getIntFromSp(privacyIsAgreed, 0) == 1;
    }

    /***
     * 展示dialog窗口
     */
    public void showDialog() {
        // Non-cancelable, so neither the back key nor a tap outside closes the dialog; only agree
        // dismisses it.
        mPrivacyDialog.setCancelable(false);
        mPrivacyDialog.show();
    }

    public void jumpToUserAgreement() {
        jumpToWeb(urls[0]);
    }

    public void jumpToPrivacyPolicy() {
        jumpToWeb(urls[1]);
    }

    public void jumpToServiceAgreement() {
        jumpToWeb(urls[2]);
    }

    private void jumpToWeb(String url) {
        Uri uri = Uri.parse(url);
        // The URL goes to whichever app handles ACTION_VIEW for it.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(intent);
    }

    void agree() {
        if (mCallback != null) {
            mCallback.onUserAgree();
        }
        // Dismissal comes after the callbacks, so consent is already stored when the dialog
        // closes.
        mPrivacyDialog.dismiss();
    }

    void disAgree() {
        if (mCallback != null) {
            mCallback.onUserDisagree();
        }
        // The dialog stays up after a refusal; the toast appears after the caller's callback
        // returns.
        Toast.makeText(mContext, "您需要阅读并同意后才可以使用本应用", Toast.LENGTH_SHORT).show();
    }

    public static class Builder {
        private final Context mContext;
        // 弹窗控件
        private Dialog mDialog;
        private IPrivacyPolicyCallback mCallback;

        /**
         * Used only when no custom dialog is given, since the constructor passes it only to the
         * built-in PrivacyDialog.
         */
        private boolean mIsServiceAgreementNeed = false;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder dialog(BasePrivacyDialog popupWindow) {
            mDialog = popupWindow;
            return this;
        }

        /**
         * 注册一个隐私政策状态的回调
         */
        public Builder callback(IPrivacyPolicyCallback callback) {
            mCallback = callback;
            return this;
        }

        public Builder needServiceAgreement() {
            mIsServiceAgreementNeed = true;
            return this;
        }

        public PrivacyPolicyHelper build() {
            // Each call creates a new helper and, without a custom dialog, a new PrivacyDialog
            // too.
            return new PrivacyPolicyHelper(mContext, mCallback, mDialog, mIsServiceAgreementNeed);
        }
    }

    // ======================================
    // sharedpreference相关功能

    /***
     * 获取全局的sp
     */
    private SharedPreferences getSP() {
        // A private preferences file named after the package.
        return mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * 设置int到全局SP
     **/
    public void setIntToSp(String key, int value) {
        try {
            // commit writes synchronously, so the flag is on disk before agree dismisses the
            // dialog; a failure is only printed.
            getSP().edit().putInt(key, value).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从全局SP取int
     **/
    public int getIntFromSp(String key, int defValue) {
        try {
            return getSP().getInt(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        }
    }

    // ======================================
    // 检查版本更新相关内容都在这里
    public interface CheckUpdateCallback {
        /***
         * 这次更新是否成功
         * @param success true: 更新成功
         *                false: 更新失败
         */
        void onResult(boolean success);
    }
}
