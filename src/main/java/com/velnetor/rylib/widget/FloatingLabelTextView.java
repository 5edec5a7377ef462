/*
 * A vertical LinearLayout with a small label TextView above an EditText, both built in code from
 * the hint and inputType read from XML. A single focus method sets the look: true shows the label
 * and clears the EditText hint, and false hides the label and puts the hint back. The EditText's
 * focus listener and its text watcher both pass focused-or-not-empty, so the label stays up while
 * text remains after focus leaves.
 */
package com.velnetor.rylib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnetor.rylib.util.BaseTextWatcher;

/**
 * 浮动标签输入框：输入框为空且没有焦点时提示文字显示在输入框内，
 * 获得焦点或有内容时提示文字上浮为输入框上方的小标签。
 * XML中读取android:hint和android:inputType。
 */
public class FloatingLabelTextView extends LinearLayout {

    private TextView tv_label;
    private EditText editText;
    private CharSequence hint;

    public FloatingLabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 数组须按属性id升序：hint < inputType
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint, android.R.attr.inputType});
        hint = a.getText(0);
        // With no inputType in XML, the EditText takes plain text input.
        int inputType = a.getInt(1, InputType.TYPE_CLASS_TEXT);
        a.recycle();

        tv_label = new TextView(context);
        tv_label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_label.setText(hint);
        addView(tv_label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        editText = new EditText(context);
        editText.setInputType(inputType);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focus(hasFocus || editText.length() > 0);
            }
        });
        editText.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                focus(editText.hasFocus() || s.length() > 0);
            }
        });
        // Starts with the hint inside the box, since a new EditText is empty and unfocused.
        focus(false);
    }

    /**
     * @param focus true时提示文字上浮为标签，false时提示文字回到输入框内
     */
    public void focus(boolean focus) {
        // INVISIBLE rather than GONE keeps the label's space, so the EditText does not jump when
        // the label appears.
        tv_label.setVisibility(focus ? VISIBLE : INVISIBLE);
        editText.setHint(focus ? null : hint);
    }

    public EditText getEditText() {
        return editText;
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }
}
