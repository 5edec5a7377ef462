/*
 * A ClickableSpan that keeps the link styling applied by the superclass but turns the underline
 * off afterwards.
 */
package com.velnetor.rylib.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 不带下划线的可点击文字，子类实现onClick
 */
public abstract class NoUnderClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
