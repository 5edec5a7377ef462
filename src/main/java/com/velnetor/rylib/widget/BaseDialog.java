/*
 * Confirmation dialog showing a message and two buttons, with default labels 取消 and 确定. It is
 * 320dp wide, centred and cannot be dismissed by back or by touching outside. Button taps go
 * through onClick to the registered listener's leftBtn or rightBtn. Neither button dismisses the
 * dialog, so the listener or caller must close it.
 */
package com.velnetor.rylib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velnetor.rylib.util.ScreenUtil;

import cn.rongcloud.im.R;

public class BaseDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private String tipsStr;
	private String btnLeftStr;
	private String btnRightStr;
	private View rootView;

	private TextView tv_mess;
	private Button btnLeft;
	private Button btnRight;

	private OnClickListener onClickListener;

	public BaseDialog(Context context, String tipsStr) {
		// Supplies the default left and right labels.
		this(context, tipsStr, "取消", "确定");
	}

	public BaseDialog(Context context, String tipsStr, String btnLeftStr, String btnRightStr) {
		super(context, R.style.commondialog);
		this.context = context;
		this.tipsStr = tipsStr;
		this.btnLeftStr = btnLeftStr;
		this.btnRightStr = btnRightStr;
		rootView = LayoutInflater.from(context).inflate(R.layout._base_dialog, null);
		setContentView(rootView);

		initDialog();

	}

	private void initDialog() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// 320 is converted from dip to pixels by ScreenUtil.dip2px; the height wraps the content.
		params.width = ScreenUtil.dip2px(context, 320);
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().setGravity(Gravity.CENTER);
		getWindow().setAttributes(params);
		// With both cancel routes off, only the button listener or explicit code can close the
		// dialog.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		// 初始化Dialog里面的布局
		tv_mess = (TextView) rootView.findViewById(R.id.tv_mess);
		btnLeft = (Button) rootView.findViewById(R.id.cancle);
		btnRight = (Button) rootView.findViewById(R.id.confirm);
		tv_mess.setText(tipsStr);
		btnLeft.setText(btnLeftStr);
		btnRight.setText(btnRightStr);
		btnRight.setOnClickListener(this);
		btnLeft.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		// Buttons are told apart by identity; taps do nothing when no listener is set.
		if (view == btnLeft) {
			if (onClickListener != null)
				onClickListener.leftBtn();
		} else if (view == btnRight) {
			if (onClickListener != null)
				onClickListener.rightBtn();
		}
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public interface OnClickListener {
		void leftBtn();

		void rightBtn();
	}

}
