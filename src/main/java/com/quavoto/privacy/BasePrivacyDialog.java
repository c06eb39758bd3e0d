/*
 * Base dialog that builds the consent message for privacy dialogs. It puts the app name into a
 * fixed message and lays a clickable, colored span over each bracketed agreement title. A tap on a
 * span calls the matching jump method on the helper in mPrivacyPolicyHelper. Subclasses supply the
 * layout, set the helper and read the title and button texts from the overridable getters.
 */
package com.quavoto.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 所有隐私弹窗的基类，所有自定义的弹窗应该继承该类
 */
public class BasePrivacyDialog extends Dialog {
    /**
     * Shared with subclasses; PrivacyDialog sets it in its constructors. Every link span calls
     * into it, so it must be non-null before any link is tapped.
     */
    protected PrivacyPolicyHelper mPrivacyPolicyHelper;
    /**
     * 是否需要告知并获取服务协议
     */
    private boolean mIsAgreementListNeed = false;

    public BasePrivacyDialog(Context context) {
        super(context);
    }

    public BasePrivacyDialog(Context context, int themeResId, boolean isAgreementListNeed) {
        super(context, themeResId);
        mIsAgreementListNeed = isAgreementListNeed;
    }

    /**
     * Leaves mIsAgreementListNeed false, so a dialog built through this overload shows only two
     * links.
     */
    public BasePrivacyDialog(Context context, int theme, String... urls) {
        super(context, theme);
    }

    protected String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A labelRes of 0 means the label was given as literal text rather than a resource, or not
        // at all, so the package manager's label (that text, else the package name) is used instead.
        return stringId == 0 ? context.getPackageManager().getApplicationLabel(applicationInfo).toString() : context.getString(stringId);
    }

    /***
     * 获取弹窗上要显示的提示内容
     */
    protected SpannableStringBuilder getDescriptionSpannableStringBuilder(int linkTextColor) {
        // Returns the whole message with one clickable span per agreement title. The spans respond
        // to taps only if the TextView showing them has a link movement method.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String text;
        // The flag picks between two messages; only the first names the service agreement, which
        // is linked further down.
        if (mIsAgreementListNeed) {
            // Every placeholder is %1$s, so the single app-name argument fills all four of them.
            text = String.format("欢迎使用%1$s！%1$s非常重视您的隐私和个人信息保护。在您使用%1$s前，请认真阅读《用户协议》、《隐私政策》及《服务协议》，您同意并接受全部条款后方可开始使用%1$s。", getApplicationName(getContext()));
        } else {
            text = String.format("欢迎使用%1$s！%1$s非常重视您的隐私和个人信息保护。在您使用%1$s前，请认真阅读《用户协议》及《隐私政策》，您同意并接受全部条款后方可开始使用%1$s。", getApplicationName(getContext()));
        }
        // The indexes are taken from the formatted text, after the app name is inserted, so they
        // match the positions in the builder.
        int userAgreementIndex = text.indexOf("《用户协议》");
        int privacyPolicyIndex = text.indexOf("《隐私政策》");
        spannableStringBuilder.append(text);
        NoLineClickableSpan userAgreementSpan = new NoLineClickableSpan(linkTextColor) {
            @Override
            public void onClick(@NonNull View widget) {
                // The helper is read only when the link is clicked; PrivacyPolicyHelper hands
                // itself to the dialog it shows.
                mPrivacyPolicyHelper.jumpToUserAgreement();
            }
        };

        NoLineClickableSpan privacyPolicySpan = new NoLineClickableSpan(linkTextColor) {
            @Override
            public void onClick(@NonNull View widget) {
                mPrivacyPolicyHelper.jumpToPrivacyPolicy();
            }
        };

        // Each bracketed title, brackets included, is six characters long, so a title found at
        // index 30 gets the span [30, 36). EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
        // outside the span.
        spannableStringBuilder.setSpan(userAgreementSpan, userAgreementIndex, userAgreementIndex + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(privacyPolicySpan, privacyPolicyIndex, privacyPolicyIndex + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (mIsAgreementListNeed) {
            // This title exists only in the message chosen when the same flag is set, so the index
            // here is always found.
            int serviceAgreementIndex = text.indexOf("《服务协议》");
            NoLineClickableSpan serviceAgreementSpan = new NoLineClickableSpan(linkTextColor) {
                @Override
                public void onClick(@NonNull View widget) {
                    mPrivacyPolicyHelper.jumpToServiceAgreement();
                }
            };
            spannableStringBuilder.setSpan(serviceAgreementSpan, serviceAgreementIndex, serviceAgreementIndex + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableStringBuilder;
    }

    /**
     * Subclasses may override these three texts; PrivacyDialog reads them once while it builds its
     * views.
     */
    protected String getTitle() {
        return "用户协议和隐私政策";
    }

    protected String getAgreeText() {
        return "同意并继续";
    }

    protected String getDisagreeText() {
        return "不同意";
    }
}
