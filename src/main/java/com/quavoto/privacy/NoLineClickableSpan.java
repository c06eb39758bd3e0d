/*
 * Clickable text span that draws in the color given at construction and without the usual
 * underline; subclasses still supply onClick.
 */
package com.quavoto.privacy;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.annotation.NonNull;

/**
 * 可点击的文字链接，使用指定颜色绘制，不带下划线
 */
public abstract class NoLineClickableSpan extends ClickableSpan {
    private final int mTextColor;

    public NoLineClickableSpan(int textColor) {
        mTextColor = textColor;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(mTextColor);
        ds.setUnderlineText(false);
    }
}
