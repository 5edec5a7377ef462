/*
 * Horizontal title bar inflated from seal_title_bar with a back button that finishes the host
 * activity, a title text, and a right text button that becomes visible once
 * setOnBtnRightClickListener gives it text and a listener.
 */
package cn.rongcloud.im.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rongcloud.im.R;

/**
 * 标题栏：返回按钮（关闭当前界面）、标题、右侧文字按钮
 */
public class SealTitleBar extends LinearLayout {

    /**
     * NORMAL is the only value; setType with it makes the back button and the title visible.
     */
    public enum Type {
        /**
         * 返回按钮 + 标题
         */
        NORMAL
    }

    private View btnLeft;
    private TextView tvTitle;
    private TextView btnRight;

    public SealTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.seal_title_bar, this);
        btnLeft = findViewById(R.id.seal_title_bar_back);
        tvTitle = findViewById(R.id.seal_title_bar_title);
        btnRight = findViewById(R.id.seal_title_bar_right);
        // The cast requires the view's context to be the Activity itself.
        btnLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
    }

    /**
     * Only makes views visible; nothing here hides them again.
     */
    public void setType(Type type) {
        if (type == Type.NORMAL) {
            btnLeft.setVisibility(VISIBLE);
            tvTitle.setVisibility(VISIBLE);
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Shows the right button with this text; a later call replaces text and listener.
     */
    public void setOnBtnRightClickListener(String text, OnClickListener listener) {
        // Setting the text does not show the button; the visibility change below does.
        btnRight.setText(text);
        btnRight.setOnClickListener(listener);
        btnRight.setVisibility(VISIBLE);
    }
}
