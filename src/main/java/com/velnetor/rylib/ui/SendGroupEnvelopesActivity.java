/*
 * Screen for composing a group red envelope: the user enters a count, an amount and a message, and
 * picks either the ENVELOPES_TYPE_PIN mode, where the amount is a total, or the
 * ENVELOPES_TYPE_NORMAL mode, where it is per envelope, optionally limited to chosen members.
 * Every edit of the count or amount field runs checkNum and then checkAmount, which store NUMBER
 * and AMOUNTMONEY and show tips; checkForAllAmount then refreshes the displayed total, and
 * checkForButton gates sending. Mode switches flip ENVELOPES_TYPE, restyle the labels and let
 * checkType rewrite the amount field, which fires the watchers again. Sending builds a
 * RedEnvelopeModel from the fields and the balance fetched at startup and passes it to
 * jumpPayTypeActivity.
 */
package com.velnetor.rylib.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rongcloud.im.R;
import cn.rongcloud.im.model.fish.FishResultMap;
import cn.rongcloud.im.ui.activity.SelectGroupMemberActivity;
import cn.rongcloud.im.ui.activity.wallet.base.OnCommomDataCallBack;
import cn.rongcloud.im.ui.activity.wallet.dialog.HttpManager;
import cn.rongcloud.im.utils.et.EditNumberDecimalUtl;

import com.velnetor.rylib.extend.UserGet;
import com.velnetor.rylib.model.RedEnvelopeModel;
import com.velnetor.rylib.util.BaseTextWatcher;
import com.velnetor.rylib.util.ConstantUtil;
import com.velnetor.rylib.util.DrawableUtil;
import com.velnetor.rylib.util.StringUtil;
import com.velnetor.rylib.util.ToastUtil;
import com.velnetor.rylib.widget.NoUnderClickableSpan;

import io.rong.imkit.RongIM;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.model.UserInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 拼手气红包界面
 */
public class SendGroupEnvelopesActivity extends BaseSendActivity {

    private LinearLayout ll_peak_amount_layout;
    private LinearLayout ll_peak_num_layout;
    private TextView tv_peak_amount_icon;
    private TextView tv_peak_type;
    private TextView pop_message;
    private Button btn_putin;

    public EditText et_peak_num;
    public EditText et_peak_amount;
    public EditText et_peak_message;
    public TextView tv_group_member_num;

    private TextView tv_amount_for_show;
    private View zshb_parent;

    /**
     * Holds -1 until checkAmount accepts a value; it is only refreshed while the count is valid,
     * so it can keep an older amount while NUMBER is -1.
     */
    public float AMOUNTMONEY = -1; // 总金额
    public int ENVELOPES_TYPE = ConstantUtil.ENVELOPES_TYPE_PIN; // 红包类型：1 拼手气，0 普通
    /**
     * Valid range is 1 to 100 as enforced by checkNum; -1 means empty or rejected, which keeps the
     * send button disabled.
     */
    public int NUMBER = -1; // 红包个数
    String TargetId = null;

    /**
     * Clickable tail of the mode hint; tapping it toggles between the two modes, redraws the
     * labels, then converts the amount already typed via checkType.
     */
    private NoUnderClickableSpan peakTypeClick = new NoUnderClickableSpan() {
        @Override
        public void onClick(View widget) {
            // Any value other than the two known types is left unchanged, though the labels and
            // amount are still refreshed.
            if (ENVELOPES_TYPE == ConstantUtil.ENVELOPES_TYPE_PIN) {
                ENVELOPES_TYPE = ConstantUtil.ENVELOPES_TYPE_NORMAL;
            } else if (ENVELOPES_TYPE == ConstantUtil.ENVELOPES_TYPE_NORMAL) {
                ENVELOPES_TYPE = ConstantUtil.ENVELOPES_TYPE_PIN;
            }
            setPeakTypeStyle();
            checkType();
        }
    };
    /**
     * Balance text from the server response; it stays empty until the request in
     * setOnClickListener answers and is copied into the model on send.
     */
    private String yuer = "";

    private int gNum;//群成员个数

    /**
     * Reads the intent extra on each call rather than using the cached TargetId field.
     */
    public String getTargetId() {
        return getIntent().getStringExtra(ConstantUtil.RY_TATGET_ID);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._activity_send_group_peak);
        TargetId = getIntent().getStringExtra(ConstantUtil.RY_TATGET_ID);
        pop_message = (TextView) findViewById(R.id.pop_message);
        ll_peak_num_layout = (LinearLayout) findViewById(R.id.ll_peak_num_layout);
        et_peak_num = (EditText) findViewById(R.id.et_peak_num);
        et_peak_num.setFocusable(true);
        et_peak_num.setFocusableInTouchMode(true);
        et_peak_num.requestFocus();
        // 设置光标在最后
        et_peak_num.setSelection(et_peak_num.getText().length());
        // Only digits are accepted, so checkNum never sees a sign or decimal point typed by hand.
        et_peak_num.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        tv_group_member_num = (TextView) findViewById(R.id.tv_group_member_num);

        ll_peak_amount_layout = (LinearLayout) findViewById(R.id.ll_peak_amount_layout);
        tv_peak_amount_icon = (TextView) findViewById(R.id.tv_peak_amount_icon);
        et_peak_amount = (EditText) findViewById(R.id.et_peak_amount);
        EditNumberDecimalUtl.setdoubledian(et_peak_amount);
        tv_peak_type = (TextView) findViewById(R.id.tv_peak_type);
        et_peak_message = (EditText) findViewById(R.id.et_peak_message);
        tv_amount_for_show = (TextView) findViewById(R.id.tv_amount_for_show);
        btn_putin = (Button) findViewById(R.id.btn_putin);

        zshb_parent = findViewById(R.id.zshb_parent);
        zshb = (TextView) findViewById(R.id.zshb);
        gNum = getIntent().getIntExtra(ConstantUtil.GROUP_NUM, 100);

        // 设置默认的视图
        setDefaultView();
        setOnClickListener();
        // 显示群成员人数
        rongCloundNumber();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shows a toast once the blessing message is exactly 25 characters long; shorter or empty
        // text does nothing.
        et_peak_message.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (!TextUtils.isEmpty(s.toString())) {
                    if (s.toString().length() == 25)
                        ToastUtil.showToast(getApplicationContext(), getString(R.string.red_envelope_blessing));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 融云群成员列表
     */
    private void rongCloundNumber() {
        // Member count is shown only when the mention manager has a group member provider;
        // otherwise tv_group_member_num keeps its layout default.
        if (RongMentionManager.getInstance().getGroupMembersProvider() != null) {
            RongMentionManager.getInstance().getGroupMembersProvider().getGroupMembers(TargetId, new RongIM.IGroupMemberCallback() {

                @Override
                public void onGetGroupMembersResult(List<UserInfo> userInfos) {
                    // A null or empty member list leaves the count label as it was.
                    if (userInfos != null) {
                        if (userInfos.size() > 0) {
                            tv_group_member_num.setVisibility(View.VISIBLE);
                            tv_group_member_num.setText(String.format(getResources().getString(R.string.group_number), userInfos.size()));
                        }
                    }
                }
            });
        }
    }

    private void setDefaultView() {
        pop_message.setVisibility(View.INVISIBLE);
        // mutate() gives this view its own drawable copy, so the alpha of 80 does not leak to
        // other views sharing the background.
        pop_message.getBackground().mutate().setAlpha(80);
        setPeakTypeStyle();
        tv_amount_for_show.setText("0.00");
        // Sending stays disabled until both count and amount pass validation.
        setClickable(btn_putin, false);
    }

    /**
     * Sets the amount label to "total" with an icon in PIN mode or "single amount" without it in
     * NORMAL mode, and builds the hint whose text after the full-width comma is the clickable
     * switch.
     */
    public void setPeakTypeStyle() {
        Log.e("**************", "setPeakTypeStyle ENVELOPES_TYPE=" + ENVELOPES_TYPE);
        String peakType = "";
        if (ENVELOPES_TYPE == ConstantUtil.ENVELOPES_TYPE_PIN) {
            DrawableUtil.setDrawableRight(getResources().getDrawable(R.drawable._ic_pin), tv_peak_amount_icon);
            tv_peak_amount_icon.setText("总金额");
            peakType = "当前为拼手气红包，改为普通红包";
        } else if (ENVELOPES_TYPE == ConstantUtil.ENVELOPES_TYPE_NORMAL) {
            DrawableUtil.setDrawableRight(null, tv_peak_amount_icon);
            tv_peak_amount_icon.setText("单个金额");
            peakType = "当前为普通红包，改为拼手气红包";
        }
        // indexOf returns -1 when no comma exists, giving startNum 0, so an unknown type leaves
        // the hint untouched.
        int startNum = peakType.indexOf("，") + 1;
        if (startNum >= 1) {
            SpannableString spanHint = new SpannableString(peakType);
            // Both spans cover the same range, from just after the comma to the end of the string,
            // so only the "change to" part is blue and tappable.
            spanHint.setSpan(peakTypeClick, startNum, peakType.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), startNum, peakType.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_peak_type.setText(spanHint);
            tv_peak_type.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void setOnClickListener() {
        // Balance is requested once at setup; the result arrives asynchronously, so an early send
        // may carry an empty balance.
        HttpManager.request获取当前余额(new OnCommomDataCallBack<FishResultMap>() {
            @Override
            public void onData(FishResultMap rsp) {

                yuer = (String) rsp.getValue("ry_Amount");
            }
        });

        // The same recompute order runs for both fields, because the amount limit in NORMAL mode
        // depends on the count and the displayed total depends on both.
        et_peak_num.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                NUMBER = checkNum();
                // Amount is validated only with a valid count, so a count error tip is not
                // replaced by an amount tip.
                if (NUMBER != -1) {
                    AMOUNTMONEY = checkAmount();
                }
                checkForAllAmount();
                checkForButton();
            }
        });
        et_peak_amount.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                NUMBER = checkNum();
                if (NUMBER != -1) {
                    AMOUNTMONEY = checkAmount();
                }
                checkForAllAmount();
                checkForButton();
            }
        });
        btn_putin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedEnvelopeModel redEnvelopeModel = new RedEnvelopeModel();

                // Without picked members the id depends on the current mode; with members it is
                // fixed and the picked ids travel with the model.
                if (pickedMemberIds == null || pickedMemberIds.size() == 0)
                    redEnvelopeModel.envelopeId = ENVELOPES_TYPE == ConstantUtil.ENVELOPES_TYPE_NORMAL ? "10" : "20";
                else {
                    redEnvelopeModel.envelopeId = "50";
                    redEnvelopeModel.setDingXiangIds(pickedMemberIds);
                }
                redEnvelopeModel.balance = yuer;
                redEnvelopeModel.RedPacketToKey = getTargetId();
                // The amount passed is the raw field text, a total in PIN mode but a per-envelope
                // value in NORMAL mode, and the id string is parsed back to an int.
                jumpPayTypeActivity(redEnvelopeModel, et_peak_message.getText().toString(), et_peak_amount.getText().toString(),
                        Integer.parseInt(redEnvelopeModel.envelopeId), et_peak_num.getText().toString(), true);
            }
        });
        // Opens member selection for this group; the picked ids come back through
        // onActivityResult.
        zshb_parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SendGroupEnvelopesActivity.this, SelectGroupMemberActivity.class);
                intent.putExtra("target_id", getTargetId());
                startActivityForResult(intent, select_group_members);
            }
        });

        // Toggles between directed and open envelopes, with the button text itself serving as the
        // current state.
        findViewById(R.id.zshb_tip).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TextView zshb_tip = (TextView) findViewById(R.id.zshb_tip);
                EditText et_peak_amount = (EditText) findViewById(R.id.et_peak_amount);
                if (zshb_tip.getText().toString().equals("改为指定人领取")) {

                    zshb_tip.setText("改为所有成员可抢");

                    // Flips the picker row's visibility rather than forcing it visible.
                    zshb_parent.setVisibility(zshb_parent.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    ENVELOPES_TYPE = ConstantUtil.ENVELOPES_TYPE_PIN;
                    // ENVELOPES_TYPE was just set to PIN, so this toggle leaves it NORMAL; the
                    // label becomes "single amount" and checkType divides the amount by the
                    // current count.
                    peakTypeClick.onClick(null);
                    // Hides the mode hint and locks the count field, because in directed mode the
                    // count comes from the picked members.
                    findViewById(R.id.tv_peak_type).setVisibility(View.INVISIBLE);
                    findViewById(R.id.et_peak_num).setEnabled(false);
                    et_peak_amount.requestFocus();
                    // Clearing the count fires its watcher, which sets NUMBER to -1 and disables
                    // sending until members are picked.
                    et_peak_num.setText("");
                    zshb.setText("");

                } else {
                    zshb_tip.setText("改为指定人领取");
                    findViewById(R.id.et_peak_num).setEnabled(true);
                    // Dropping the picked ids makes the send button choose the undirected envelope
                    // id again.
                    pickedMemberIds = null;

                    zshb_parent.setVisibility(View.GONE);
                    ENVELOPES_TYPE = ConstantUtil.ENVELOPES_TYPE_NORMAL;
                    // ENVELOPES_TYPE was just set to NORMAL, so this toggle ends in PIN mode, and
                    // checkType copies the displayed total into the amount field.
                    peakTypeClick.onClick(null);
                    findViewById(R.id.tv_peak_type).setVisibility(View.VISIBLE);
                    et_peak_amount.requestFocus();
                }
            }
        });
    }


    private TextView zshb;
    private int select_group_members = 64566;
    /**
     * Null or empty means an open envelope; otherwise it holds the member ids returned from
     * selection.
     */
    private ArrayList<String> pickedMemberIds;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result is treated as a member pick; a cancelled selection changes
        // nothing.
        if (resultCode == RESULT_OK) {
            try {
                // Assigned before the loop, so if a later step throws, the ids remain stored even
                // though the labels are not updated.
                pickedMemberIds = data.getExtras().getStringArrayList("id_list");
                // Builds "nameA|nameB|" from each id, then strips the trailing separator; for ids
                // a and b the label reads "nameA|nameB".
                StringBuffer stringBuffer = new StringBuffer();
                for (String id : pickedMemberIds) {
                    stringBuffer.append(UserGet.getName(id));
                    stringBuffer.append("|");
                }
                String names = stringBuffer.toString();
                zshb.setText(names.substring(0, names.length() - 1));
                // Setting the count triggers the count watcher, so validation and the send button
                // update to match the number picked.
                et_peak_num.setText(pickedMemberIds == null ? "0" : (pickedMemberIds.size() + ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both tip helpers share one overlay; a later check can overwrite or clear a tip set by an
     * earlier one.
     */
    private void showTips(String msg) {
        pop_message.setText(msg);
        pop_message.setVisibility(View.VISIBLE);
    }

    private void closeTips() {
        pop_message.setText("");
        pop_message.setVisibility(View.INVISIBLE);
    }

    /**
     * 计算总金额显示项
     */
    public void checkForAllAmount() {
        // Count is -1 when empty or non-numeric, so the display falls back to 0.00.
        String num_tem = et_peak_num.getText().toString();
        int num = -1;
        if (!StringUtil.isEmpty(num_tem) && isNumber(num_tem))
            num = new BigDecimal(num_tem).intValue();
        String money_tem = et_peak_amount.getText().toString();
        float money = 0.00f;
        // A leading dot is treated as zero, matching checkAmount's rejection of that input.
        if (StringUtil.isEmpty(money_tem) || money_tem.startsWith(".")) {
            money = 0.00f;
        } else {
            money = new BigDecimal(money_tem).floatValue();
        }
        if (num <= 0 || money <= 0) {
            tv_amount_for_show.setText("0.00");
        } else {
            // PIN mode shows the typed total; NORMAL mode shows amount times count, e.g. 1.5 with
            // count 3 displays 4.50.
            if (ENVELOPES_TYPE == ConstantUtil.ENVELOPES_TYPE_PIN) {
                tv_amount_for_show.setText(new BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_DOWN) + "");
            } else if (ENVELOPES_TYPE == ConstantUtil.ENVELOPES_TYPE_NORMAL) {
                tv_amount_for_show.setText(new BigDecimal(money).multiply(new BigDecimal(num)).setScale(2, BigDecimal.ROUND_HALF_DOWN) + "");
            }
        }
    }

    /**
     * 检查发送按钮是否可用
     */
    public void checkForButton() {
        // Disables the button first, so it is enabled only when both stored values are positive.
        setClickable(btn_putin, false);
        if (NUMBER > 0 && AMOUNTMONEY > 0) {
            setClickable(btn_putin, true);
        }
    }

    /**
     * 切换红包类型时 修改金额按钮显示值
     */
    public void checkType() {
        if (ENVELOPES_TYPE == ConstantUtil.ENVELOPES_TYPE_PIN) {
            // Switching to PIN mode: the field takes the total from the display, so for 3
            // envelopes of 2.00 it becomes 6.00.
            et_peak_amount.setText(tv_amount_for_show.getText().toString());
        } else if (ENVELOPES_TYPE == ConstantUtil.ENVELOPES_TYPE_NORMAL) {
            // Switching to NORMAL mode: the typed total is split per envelope.
            String money_temp = et_peak_amount.getText().toString();
            String peak_num_temp = et_peak_num.getText().toString();
            // Nothing is converted when either field is empty, so the typed amount stays as it
            // was.
            if (money_temp == null || money_temp.isEmpty() || peak_num_temp == null || peak_num_temp.isEmpty())
                return;
            BigDecimal bigDecimal_peak_amount_temp = new BigDecimal(money_temp);
            BigDecimal bigDecimal_peak_num_temp = new BigDecimal(peak_num_temp);
            if (bigDecimal_peak_num_temp.floatValue() > 0) {
                // Divides to three decimals with half-down rounding before formatting, e.g. 10
                // over 3 gives 3.333; the setText fires the amount watcher again.
                et_peak_amount.setText(StringUtil.formatDouble2(bigDecimal_peak_amount_temp.divide(bigDecimal_peak_num_temp, 3, BigDecimal.ROUND_HALF_DOWN).doubleValue()));
            }
        }
    }

    /**
     * 检查红包个数
     *
     * @return 红包个数，不合法时为 -1
     */
    public int checkNum() {
        String num_tem = et_peak_num.getText().toString();
        // An empty count clears the tip and the error border without complaining.
        if (StringUtil.isEmpty(num_tem)) {
            closeTips();
            ll_peak_num_layout.setBackgroundResource(R.drawable._bg_white_round);
            return -1;
        }
        if (isNumber(num_tem)) {
            int num = new BigDecimal(num_tem).intValue();
            // Digits only, so the value is never negative; zero and values above 100 get a tip and
            // a red border and return -1.
            if (num == 0) {
                showTips("至少需要设置1个红包");
                ll_peak_num_layout.setBackgroundResource(R.drawable._bg_white_round_stroke);
                return -1;
            }
            if (num > 100) {
                showTips("一次最多可发100个红包");
                ll_peak_num_layout.setBackgroundResource(R.drawable._bg_white_round_stroke);
                return -1;
            }
            ll_peak_num_layout.setBackgroundResource(R.drawable._bg_white_round);
            closeTips();
            return num;
        } else {
            showTips("请输入正确个数");
            ll_peak_num_layout.setBackgroundResource(R.drawable._bg_white_round_stroke);
            return -1;
        }
    }

    /**
     * 检查红包金额
     *
     * @return 红包金额，不合法时为 -1
     */
    public float checkAmount() {
        // Return values: -1 for empty, malformed, zero, too small or over limit; otherwise the
        // typed value, which is a total or per-envelope amount depending on mode.
        String money_tem = et_peak_amount.getText().toString();
        if (StringUtil.isEmpty(money_tem)) {
            closeTips();
            ll_peak_amount_layout.setBackgroundResource(R.drawable._bg_white_round);
            return -1;
        }
        // A value starting with a dot is rejected outright rather than read as a fraction.
        if (money_tem.startsWith(".")) {
            showTips("请输入正确金额");
            ll_peak_amount_layout.setBackgroundResource(R.drawable._bg_white_round_stroke);
            return -1;
        }
        float money = new BigDecimal(money_tem).floatValue();
        // Zero is treated like an empty field, with no tip shown.
        if (money == 0) {
            ll_peak_amount_layout.setBackgroundResource(R.drawable._bg_white_round);
            closeTips();
            return -1;
        } else if (money < 0.01f) {
            showTips("单个红包金额不可低于0.01元");
            ll_peak_amount_layout.setBackgroundResource(R.drawable._bg_white_round_stroke);
            return -1;
        } else if (ENVELOPES_TYPE == ConstantUtil.ENVELOPES_TYPE_PIN) { //总金额
            if (money > maxLimitMoney) {
                showTips("红包总金额不可超过" + maxLimitMoney + "元");
                ll_peak_amount_layout.setBackgroundResource(R.drawable._bg_white_round_stroke);
                return -1;
            }
            ll_peak_amount_layout.setBackgroundResource(R.drawable._bg_white_round);
            closeTips();
            return money;
        } else if (ENVELOPES_TYPE == ConstantUtil.ENVELOPES_TYPE_NORMAL) {
            String numStr = et_peak_num.getText().toString();
            // Without a count, the per-envelope value alone is checked against the limit.
            if (numStr == null || numStr.isEmpty()) {
                if (money > maxLimitMoney) {
                    showTips("红包总金额不可超过" + maxLimitMoney + "元");
                    ll_peak_amount_layout.setBackgroundResource(R.drawable._bg_white_round_stroke);
                    return -1;
                }
                closeTips();
                ll_peak_amount_layout.setBackgroundResource(R.drawable._bg_white_round);
                return money;
            }
            float num = floatValueByString(numStr);
            // The total is count times amount; with a limit of 200, 5 × 30 = 150 passes and 5 × 50
            // = 250 fails. A count of 0 also passes here.
            if (num == 0 || (num * money) <= maxLimitMoney) {

            } else {
                showTips("红包总金额不可超过" + maxLimitMoney + "元");
                ll_peak_amount_layout.setBackgroundResource(R.drawable._bg_white_round_stroke);
                return -1;
            }
            ll_peak_amount_layout.setBackgroundResource(R.drawable._bg_white_round);
            closeTips();
            return money;
        }
        // Reached only when ENVELOPES_TYPE matches neither mode.
        return -1;
    }
}
