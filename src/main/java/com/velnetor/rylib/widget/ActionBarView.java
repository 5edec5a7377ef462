/*
 * Title bar that inflates _layout_actionbar into itself and applies the title, background colour,
 * back icon, right text and back behaviour from XML attributes. A tap on the back icon calls the
 * registered listener's back(). With no listener, it finishes the host Activity and hides the
 * keyboard, unless isBackFinish is false. setBarColor and setTitle change the bar at runtime.
 */
package com.velnetor.rylib.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.com.velnetor.rylib.R;
import com.velnetor.rylib.util.KeyboardUtil;

public class ActionBarView extends LinearLayout {

	public Context context;
	private TextView tv_content;
	private TextView tv_right;
	private ImageView iv_back;
	private FrameLayout layout;
	/**
	 * Defaults to true; setting isBackFinish to false in XML makes back do nothing when no
	 * listener is set.
	 */
	private boolean isBackFinish = true;
	/**
	 * 返回按钮的点击监听，为空时默认关闭当前Activity
	 */
	public OnClickListener onClickListener = null;


	public ActionBarView(Context context) {
		this(context, null);
	}

	public ActionBarView(Context context,AttributeSet attrs) {
		this(context, attrs,0);
	}
	public ActionBarView(final Context context,AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView(attrs,defStyle);
	}

	private void initView(AttributeSet attrs, int defStyle) {
		View view = LayoutInflater.from(context).inflate(R.layout._layout_actionbar,this);
		layout = (FrameLayout) view.findViewById(R.id.layout);
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		iv_back = (ImageView) view.findViewById(R.id.iv_back);
		tv_right = (TextView)view.findViewById(R.id.tv_right);

		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without a listener, the back icon finishes the host Activity unless isBackFinish
				// is false. The context must therefore be an Activity.
				if(onClickListener != null){
					onClickListener.back();
				}else if(isBackFinish){
					((Activity)context).finish();
					KeyboardUtil.hideKeyboard((Activity)context);
				}
			}
		});


		// Only attributes actually present are returned by getIndex, so unset ones keep the
		// layout's own values.
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ActionBarView,defStyle, 0);
		int n = typedArray.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = typedArray.getIndex(i);
			if(attr == R.styleable.ActionBarView_ab_content){
				tv_content.setText(typedArray.getString(attr));
			}else if(attr == R.styleable.ActionBarView_bankground){
				layout.setBackgroundColor(typedArray.getColor(attr,Color.TRANSPARENT));
			}else if(attr == R.styleable.ActionBarView_isBackFinish){
				isBackFinish = typedArray.getBoolean(attr, true);
			}else if(attr == R.styleable.ActionBarView_leftIcon){
				iv_back.setBackgroundDrawable(typedArray.getDrawable(attr));
			}else if(attr == R.styleable.ActionBarView_rightText){
				tv_right.setText(typedArray.getString(attr));
				// The right text becomes visible only through this attribute;
				// setTv_rightTextAndClick changes text and click but not visibility.
				tv_right.setVisibility(View.VISIBLE);
			}
		}
		// The TypedArray must be recycled once reading is done.
		typedArray.recycle();
	}

	/**
	 * 设置标题
	 * @param title
	 */
	public void setTitle(String title){
		tv_content.setText(title);
	}
	public void setBarColor(String color){
		// Null or empty input is ignored. "ff0000" becomes "#ff0000"; a string Color.parseColor
		// cannot read throws IllegalArgumentException.
		if(color != null && color.length() > 0){
			if(!color.startsWith("#")){
				color = "#"+color;
			}
			layout.setBackgroundColor(Color.parseColor(color));
		}
	}

	/**
	 * Takes the nested back-button interface, not View.OnClickListener, so it sets no click
	 * handler on the bar itself.
	 */
	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public void setTv_rightTextAndClick(final CharSequence text,final View.OnClickListener onRightTextClickListener) {
		tv_right.setText(text);
		tv_right.setOnClickListener(onRightTextClickListener);
	}

	public interface OnClickListener{
		public void back();
	}
}
