/*
 * Builds its three children in code from the styled attributes: label, read-only value and input,
 * with value and input sharing the remaining width. setValue decides which of the value and the
 * input is visible, and TitleBaseActivity.getValueById reads the value first and falls back to the
 * input.
 */
package cn.rongcloud.im.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rongcloud.im.R;

/**
 * 设置项一行: 左边标签(android:text), 右边只读的值(setValue), 可编辑的行(app:sivEditable="true")
 * 另有输入框(setEtValue/getEtValue, 提示 android:hint)。
 * 可编辑的行在没有值时显示输入框, 有值后只显示值。
 */
public class SettingItemView extends LinearLayout {
    private final TextView tvValue;
    private final EditText etValue;
    private final boolean editable;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // All attributes are read before recycle(); ta must not be used after it.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        TextView tvLabel = new TextView(context);
        tvLabel.setText(ta.getText(R.styleable.SettingItemView_android_text));
        tvValue = new TextView(context);
        tvValue.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        etValue = new EditText(context);
        etValue.setHint(ta.getText(R.styleable.SettingItemView_android_hint));
        etValue.setSingleLine();
        etValue.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // Defaults to false, so rows without sivEditable never show the input.
        editable = ta.getBoolean(R.styleable.SettingItemView_sivEditable, false);
        ta.recycle();
        addView(tvLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 lets whichever of value and input is visible take all the
        // remaining space.
        addView(tvValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(etValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Sets the starting visibility: an editable row starts with its input shown, any other row
        // with its empty value.
        setValue("");
    }

    public void setValue(String value) {
        tvValue.setText(value);
        // Editable with "" shows the input; editable with "abc" shows only the value; a
        // non-editable row always shows the value. Hidden input keeps its text.
        boolean edit = editable && TextUtils.isEmpty(value);
        etValue.setVisibility(edit ? VISIBLE : GONE);
        tvValue.setVisibility(edit ? GONE : VISIBLE);
    }

    public String getValue() {
        return tvValue.getText().toString();
    }

    public void setEtValue(String value) {
        etValue.setText(value);
    }

    public String getEtValue() {
        // Returns the typed text even while the input is hidden.
        return etValue.getText().toString();
    }

    public EditText getEtValueView() {
        return etValue;
    }
}
