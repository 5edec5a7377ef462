/*
 * An AppCompatImageView that sizes itself square, taking the side length from the width it is
 * given.
 */
package cn.rongcloud.im.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class WHImageView extends androidx.appcompat.widget.AppCompatImageView {
    public WHImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public WHImageView(Context context)
    {
        super(context);
    }
    // Square view: the measured width is used for both sides
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // getDefaultSize with a zero minimum yields the spec size for AT_MOST or EXACTLY and 0 for
        // UNSPECIFIED, so an unconstrained width collapses to zero.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // The EXACTLY width spec is passed for both dimensions, so a 300px width gives 300x300
        // whatever the height spec was.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
