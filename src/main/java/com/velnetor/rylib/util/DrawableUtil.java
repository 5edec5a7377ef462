/*
 * Swaps the right compound drawable of a TextView and keeps the other three.
 */
package com.velnetor.rylib.util;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Description:TextView的复合图片
 */
public class DrawableUtil {

    /**
     * 设置右侧图片，drawable为null时清除右侧图片，其余三侧不变
     */
    public static void setDrawableRight(Drawable drawable, TextView textView) {
        // getCompoundDrawables returns left, top, right and bottom in that order; slots 0, 1 and 3
        // are passed back, and their bounds are reset to intrinsic size.
        Drawable[] drawables = textView.getCompoundDrawables();
        textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawable, drawables[3]);
    }
}
