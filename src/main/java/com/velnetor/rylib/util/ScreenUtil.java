/*
 * Converts dp to pixels as dp times display density, rounded by adding 0.5 before the cast: 15 dp
 * at density 1.5 gives 22.5 + 0.5, so 23.
 */
package com.velnetor.rylib.util;

import android.content.Context;

/**
 * Description:屏幕尺寸换算
 */
public class ScreenUtil {

    /**
     * dp转px（四舍五入）
     */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
