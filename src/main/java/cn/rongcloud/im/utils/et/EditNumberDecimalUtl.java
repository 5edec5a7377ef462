/*
 * Attaches a watcher that cuts any digits beyond the second after the decimal point as the user
 * types.
 */
package cn.rongcloud.im.utils.et;

import android.text.Editable;
import android.widget.EditText;

import com.velnetor.rylib.util.BaseTextWatcher;

/**
 * 金额输入框：小数点后最多两位
 */
public class EditNumberDecimalUtl {

    public static void setdoubledian(EditText editText) {
        editText.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                int dot = s.toString().indexOf('.');
                // For "12.345", dot is 2 and 6 - 2 - 1 = 3 digits follow it, so delete(5, 6)
                // leaves "12.34". Text without a dot is never changed.
                if (dot >= 0 && s.length() - dot - 1 > 2) {
                    s.delete(dot + 3, s.length());
                }
            }
        });
    }
}
