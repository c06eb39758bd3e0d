/*
 * Default full-screen privacy dialog. Each constructor stores the helper and then inflates a fixed
 * layout. It fills in the title and button texts from the base class, routes the agree and
 * disagree buttons to the helper and sets the linked description. Only the constructor taking
 * isAgreementListNeed can turn on the service agreement link.
 */
package com.quavoto.privacy;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 默认隐私弹窗的样式，如果用户不指定隐私弹窗，则默认使用这个样式的弹窗
 */
public class PrivacyDialog extends BasePrivacyDialog {
    private TextView mDescriptionTextView;
    private TextView mDisagreeView;
    private TextView mAgreeView;
    private TextView mTitleView;

    public PrivacyDialog(Context context, PrivacyPolicyHelper privacyPolicyHelper) {
        // Resolves to the base varargs constructor with no urls, so the service agreement link
        // stays off.
        super(context, R.style.privacy_dialog);
        mPrivacyPolicyHelper = privacyPolicyHelper;
        initView(context);
    }

    public PrivacyDialog(Context context, PrivacyPolicyHelper privacyPolicyHelper, boolean isAgreementListNeed) {
        super(context, R.style.privacy_dialog, isAgreementListNeed);
        mPrivacyPolicyHelper = privacyPolicyHelper;
        initView(context);
    }

    public PrivacyDialog(Context context, PrivacyPolicyHelper privacyPolicyHelper, int theme) {
        // Same as the first constructor, but with a caller-chosen theme; the service agreement
        // link stays off here too.
        super(context, theme);
        mPrivacyPolicyHelper = privacyPolicyHelper;
        initView(context);
    }

    private void initView(Context context) {
        View contentView = View.inflate(context, R.layout.default_privacy_dialog_layout, null);
        setContentView(contentView);
        initViews(contentView);
        // Makes the dialog window fill the screen in both directions instead of wrapping its
        // content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mDisagreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A refusal leaves the dialog open; the helper only reports it and shows a toast.
                mPrivacyPolicyHelper.disAgree();
            }
        });
        mAgreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper stores the consent and dismisses this dialog.
                mPrivacyPolicyHelper.agree();
            }
        });
        setupPolicyLink();
    }

    private void initViews(View contentView) {
        mDescriptionTextView = contentView.findViewById(R.id.description);
        mDisagreeView = contentView.findViewById(R.id.disagree_tv);
        mAgreeView = contentView.findViewById(R.id.agree_tv);
        mTitleView = contentView.findViewById(R.id.title);
        mTitleView.setText(getTitle());
        mDisagreeView.setText(getDisagreeText());
        mAgreeView.setText(getAgreeText());
    }

    /***
     * 处理'用户协议'和'隐私政策'文字点击跳转的逻辑
     */
    private void setupPolicyLink() {
        mDescriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // The link color comes from a color resource and is passed to every span the base class
        // creates.
        mDescriptionTextView.setText(getDescriptionSpannableStringBuilder(getContext().getResources().getColor(R.color.dark_blue)));
    }

}
