/*
 * Input field that keeps the clear-icon behaviour of ClearEditText and adds a static helper for a
 * timed shake. The helper turns a total length in milliseconds into a shake count for the
 * inherited shakeAnimation(int), forces the animation to that length, and reports the end through
 * an ordinary click listener. The caller still has to start the returned Animation on a view.
 */
package cn.rongcloud.im.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import com.velnetor.rylib.widget.ClearEditText;

/**
 * 带清除图标的输入框, 清除逻辑和 shakeAnimation 在 ClearEditText 中。
 * 另提供定时抖动动画。
 */
public class ClearWriteEditText extends ClearEditText {

    public ClearWriteEditText(Context context) {
        super(context);
    }

    public ClearWriteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 抖动 durationMs 毫秒(每 125 毫秒一次), 结束时调用 onEnd.onClick(view)
     */
    public static Animation shakeAnimation(int durationMs, final View view, final View.OnClickListener onEnd) {
        // One shake per 125 ms, with at least one: 1000 ms gives 8 shakes, while 100 ms gives 100
        // / 125 = 0 and is raised to 1.
        Animation animation = shakeAnimation(Math.max(1, durationMs / 125));
        // The total duration is set after building, so it replaces whatever duration the inherited
        // builder chose.
        animation.setDuration(durationMs);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // onEnd is called with no null check, so callers must pass a listener; the view
                // given here is the one handed to it.
                onEnd.onClick(view);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animation;
    }
}
