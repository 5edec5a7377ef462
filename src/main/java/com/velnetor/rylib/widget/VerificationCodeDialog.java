/*
 * SMS verification-code dialog that shows the last four digits of a phone number and forwards code
 * requests and submissions to a caller-supplied OnClickListener. It never sends or checks codes
 * itself: the send link calls sendCode and the next button calls subCode. After a successful send
 * the caller must call sendCodeSuc, which starts a 90-second MyCount. While MyCount runs it owns
 * the send link's text and clickability. Closing the dialog by the exit icon or the back key
 * cancels the countdown and restores the "重新发送" label.
 */
package com.velnetor.rylib.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rongcloud.im.R;

import com.velnetor.rylib.util.ScreenUtil;

public class VerificationCodeDialog extends Dialog implements View.OnClickListener {

    public Context context;
    private View rootView;
    private ImageView mIv_exit;
    private TextView mTv_title;
    private TextView mTv_messamge;
    private LinearLayout mLayout;
    private ClearEditText mCet_code;
    public TextView mTv_send_code;
    private Button mBtn_next;
    /**
     * Holds the current countdown, or null when none has been started or it was released.
     * sendCodeSuc and releaseCount keep at most one alive.
     */
    private MyCount mc;
    private OnClickListener onClickListener;
    private String phoneNumber;


    public VerificationCodeDialog(Context context, String phoneNumber) {
        super(context, R.style.commondialog);
        this.context = context;
        this.phoneNumber = phoneNumber;
        rootView = LayoutInflater.from(context).inflate(R.layout._verification_code_dialog, null);
        setContentView(rootView);
        initDialog();
    }

    /**
     * Lets the caller trigger a send from code, for example when the dialog opens, through the
     * same path as tapping the link. It does nothing without a listener.
     */
    public void sendCode(){
        if (onClickListener != null) {
            onClickListener.sendCode(mTv_send_code);
        }
    }

    /**
     * 初始化dialog
     */
    private void initDialog() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenUtil.dip2px(context, 320); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(lp);
        // The back key is allowed and is handled by the cancel override; outside touches are
        // ignored.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        bindViews();
    }


    private void bindViews() {
        mIv_exit = (ImageView) findViewById(R.id.iv_exit);
        mTv_title = (TextView) findViewById(io.rong.imkit.R.id.tv_title);
        mTv_messamge = (TextView) findViewById(R.id.tv_messamge);
        // phoneNumber must have at least four characters, or substring throws. For "5551234567"
        // (length 10), substring(6, 10) gives "4567".
        mTv_messamge.setText("请输入手机尾号" + phoneNumber.substring(phoneNumber.length() - 4, phoneNumber.length()) + "接受的短信验证码");
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mCet_code = (ClearEditText) findViewById(R.id.cet_code);
        mTv_send_code = (TextView) findViewById(R.id.tv_send_code);
        mBtn_next = (Button) findViewById(R.id.btn_next);
        mIv_exit.setOnClickListener(this);
        mTv_send_code.setOnClickListener(this);
        mBtn_next.setOnClickListener(this);

    }

    /**
     * Only the message text changes; the phoneNumber field keeps its constructor value. The same
     * four-character rule applies.
     */
    public void refreshPhoneNum(String phoneNumber) {
        mTv_messamge.setText("请输入手机尾号" + phoneNumber.substring(phoneNumber.length() - 4, phoneNumber.length()) + "接受的短信验证码");
    }

    @Override
    public void onClick(View v) {
        if (mIv_exit == v){
            dismiss();
            // The link is reset only when a timer exists, so the next time the dialog is shown it
            // has an active link instead of a frozen count.
            if (mc != null){
                mTv_send_code.setText("重新发送");
                mTv_send_code.setClickable(true);
                releaseCount();
            }

        } else if (mTv_send_code == v) {
            // During a countdown the link is not clickable, so repeated requests are blocked until
            // onFinish.
            if (onClickListener != null) {
                onClickListener.sendCode(mTv_send_code);
            }
        } else if (mBtn_next == v) {

            if (onClickListener != null) {

                // The code is passed exactly as typed, possibly empty; any check is left to the
                // listener.
                onClickListener.subCode(mCet_code.getText().toString());
            }
        }

    }

    /**
     * The back key closes the dialog as the exit icon does, stopping the countdown.
     */
    @Override
    public void cancel() {
        super.cancel();
        onClick(mIv_exit);
    }

    private void releaseCount() {
        // Cancelling stops further onTick and onFinish calls. Nulling the field tells onClick and
        // sendCodeSuc that no timer is running.
        mc.cancel();
        mc = null;
    }

    /**
     * 短信发送成功,开启计时器
     */
    public void sendCodeSuc() {
      // The previous timer is stopped first so that two timers never write to the same label.
      if (mc != null){
          releaseCount();
      }

        // The countdown runs 90000 ms in total, ticking every 1000 ms.
        mc = new MyCount(90000,1000);
        mc.start();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    public class MyCount extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Worked example: 45000 ms gives "45秒后重发", of length 6. The red span covers positions
            // 0 to 2 ("45") and the black span covers the four-character suffix at positions 2 to
            // 6. Integer division truncates, so 45999 ms also shows 45.
            String s = millisUntilFinished / 1000 + "秒后重发";
            SpannableString spannableString = new SpannableString(s);


            ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.red));
            spannableString.setSpan(redSpan, 0, s.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan blackSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.black));
            spannableString.setSpan(blackSpan, s.length() - 4, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mTv_send_code.setText(spannableString);
            // Clickability is set off again on every tick, keeping the link disabled for the whole
            // countdown.
            mTv_send_code.setClickable(false);
        }

        @Override
        public void onFinish() {
            mTv_send_code.setText("重新发送");
            mTv_send_code.setClickable(true);
        }
    }


    /**
     * Callback contract: sendCode receives the send link so the caller can update it, and subCode
     * receives the entered text.
     */
    public interface OnClickListener {
        void sendCode(TextView tv_send_code);

        void subCode(String code);
    }
}
