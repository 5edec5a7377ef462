/*
 * Shows who has claimed one red packet and how much, for the packet named by the "RedPacketNo"
 * intent extra. onCreate styles the status bar, wires the action bar link and builds an empty list
 * adapter, then calls 获取红包领取详情. That method requests the claim details through HttpManager, and
 * its callback fills the list and passes the same response to setheadViews for the header. For the
 * sender's own unfinished packet, the header offers a button that, after confirmation, rebuilds a
 * JrmfRedPacketMessage with the same packet number in sendRpMessage, sends it to a group through
 * RongIM and closes the screen.
 */
package com.velnetor.rylib.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rongcloud.im.R;
import cn.rongcloud.im.model.fish.UserGrabRedPacketRecord;
import cn.rongcloud.im.ui.activity.wallet.WalletActivity;
import cn.rongcloud.im.ui.activity.wallet.base.OnCommomDataCallBack;
import cn.rongcloud.im.ui.activity.wallet.dialog.HttpManager;
import cn.rongcloud.im.ui.adapter.decoration.GridSpacingItemDecoration;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velnetor.rylib.extend.JrmfRedPacketMessage;
import com.velnetor.rylib.extend.JrmfUtil;
import com.velnetor.rylib.util.LogUtil;
import com.velnetor.rylib.widget.ActionBarView;
import com.velnetor.rylib.widget.ClearEditText;
import com.velnetor.rylib.widget.CommonProgressDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class EnBrowserV2Activity extends AppCompatActivity {
    /**
     * Holds the activity itself, so the anonymous listeners, the adapter and Glide can reach it
     * without qualifying this.
     */
    private Context context;
    private RecyclerView mRecyclerView;
    /**
     * Row adapter for the claim records; it starts empty and is filled only when the detail
     * request returns.
     */
    private BaseQuickAdapter<UserGrabRedPacketRecord.UserGrabRedPacketRecordInner.GrabRedPacketRecordsBean, BaseViewHolder> baseQuickAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._browsers_v2);
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)//5.0
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.red_packet));
        }
        context = this;
        mRecyclerView = findViewById(R.id.mRecyclerView);
        ActionBarView actionBarView = findViewById(R.id.actionbar);
        // The right-hand action bar text opens EnBrowserV3Activity, which is reached from here
        // through its static start method.
        actionBarView.setTv_rightTextAndClick("红包记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnBrowserV3Activity.start(context);
            }
        });


        baseQuickAdapter = new BaseQuickAdapter<UserGrabRedPacketRecord.UserGrabRedPacketRecordInner.GrabRedPacketRecordsBean, BaseViewHolder>(R.layout._browsers_v2_item, new ArrayList<>()) {
            @Override
            protected void convert(@NotNull BaseViewHolder baseViewHolder, UserGrabRedPacketRecord.UserGrabRedPacketRecordInner.GrabRedPacketRecordsBean grabRedPacketRecordsBean) {
                // Binds one claim record per row: name, claim time, amount and a label text taken
                // from the record's own fields.
                baseViewHolder.setText(R.id.name, grabRedPacketRecordsBean.getUserName())
                        .setText(R.id.time, grabRedPacketRecordsBean.getGrabRedPacketTimeText())
                        .setText(R.id.price, grabRedPacketRecordsBean.getRedPacketAmount())
                        .setText(R.id.yellow, grabRedPacketRecordsBean.getUserGrabRedPacketText());
                try {
                    // The label stays visible only when its text is exactly "手气最佳"; any other
                    // text, including null, hides it, and the catch also falls back to hidden.
                    baseViewHolder.setVisible(R.id.yellow, "手气最佳".equals(grabRedPacketRecordsBean.getUserGrabRedPacketText()));
                } catch (Exception e) {
                    baseViewHolder.setVisible(R.id.yellow, false);
                }
                // Loads each claimer's portrait URL into the row's head image; Glide ties the load
                // to the activity's lifecycle.
                Glide.with(context)
                        .load(grabRedPacketRecordsBean.getGrabRedPacketUserPortrait())
                        .into((ImageView) baseViewHolder.getView(R.id.head));
            }
        };
        // A vertical single-column list, matching the one-column spacing decoration added below.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(baseQuickAdapter);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(1, 1, true));


        // Starts the request as soon as the views exist; nothing on the header is filled until it
        // answers.
        获取红包领取详情();

    }

    /**
     * Sends the packet number as the only parameter and shows a CommonProgressDialog while the
     * request runs; only the data callback is handled here.
     */
    private void 获取红包领取详情() {
        Map<String, Object> map = new HashMap<>();
        map.put("RedPacketNo", getRedPacketNo());
        HttpManager.request获取红包领取详情(map, new OnCommomDataCallBack<UserGrabRedPacketRecord.UserGrabRedPacketRecordInner>() {
            @Override
            public void onData(UserGrabRedPacketRecord.UserGrabRedPacketRecordInner bean) {
                // setNewInstance replaces the adapter's list with the returned records instead of
                // appending, so a repeated call would not duplicate rows.
                baseQuickAdapter.setNewInstance(bean.getGrabRedPacketRecords());
                setheadViews(bean);
            }
        }, new CommonProgressDialog(context));
    }

    /**
     * Fills the header from the same response that fed the list, choosing the amount text by
     * packet type and by whether the user is the sender.
     */
    private void setheadViews(UserGrabRedPacketRecord.UserGrabRedPacketRecordInner userGrabRedPacketRecord) {
        setTextById(R.id.name, userGrabRedPacketRecord.getRedPacketUserText());
        setTextById(R.id.tv_right_v, userGrabRedPacketRecord.getRedPacketTypeShortText());
        setTextById(R.id.remark, userGrabRedPacketRecord.getRedPacketNotice());
        // The price shown depends on the case. For the sender's own type-0 packet it shows the
        // packet total. For type 50 with a claimed amount of 0 it shows "非您专属". For any other type
        // with 0 it shows "手慢了". Otherwise it shows the user's claimed amount, for example 3.5.
        if (userGrabRedPacketRecord.isOwnRedPacket() && userGrabRedPacketRecord.getRedPacketType() == 0) {
            setTextById(R.id.price, "" + userGrabRedPacketRecord.getRedPacketAmount());
        } else if (userGrabRedPacketRecord.getRedPacketType() == 50) {
            setTextById(R.id.price, userGrabRedPacketRecord.getUserGrabRedPacketAmount() == 0 ? "非您专属" : ("" + userGrabRedPacketRecord.getUserGrabRedPacketAmount()));

        } else {
            setTextById(R.id.price, userGrabRedPacketRecord.getUserGrabRedPacketAmount() == 0 ? "手慢了" : ("" + userGrabRedPacketRecord.getUserGrabRedPacketAmount()));

        }
        // The unit label follows the same cases. With a zero claim it is shown only beside an own
        // type-0 total and hidden otherwise. With a non-zero claim its text is set to "元" and its
        // visibility is left as it is.
        if (userGrabRedPacketRecord.getUserGrabRedPacketAmount() == 0) {
            if (userGrabRedPacketRecord.isOwnRedPacket() && userGrabRedPacketRecord.getRedPacketType() == 0) {
                findViewById(R.id.yuan).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.yuan).setVisibility(View.GONE);
            }
        } else {
            setTextById(R.id.yuan, "元");
        }
        // A title that is empty, null or the literal text "null" hides the title view; any other
        // title is shown.
        if ("null".equals(userGrabRedPacketRecord.getGrabRedPacketRecrodTitle()) || TextUtils.isEmpty(userGrabRedPacketRecord.getGrabRedPacketRecrodTitle())) {
            findViewById(R.id.textView5).setVisibility(View.GONE);
        } else {
            findViewById(R.id.textView5).setVisibility(View.VISIBLE);
            setTextById(R.id.textView5, userGrabRedPacketRecord.getGrabRedPacketRecrodTitle());
        }

        // Loads the sender's portrait into the header's left image.
        Glide.with(context)
                .load(userGrabRedPacketRecord.getRedPacketUserPortrait())
                .into((ImageView) findViewById(R.id.iv_left));
        // The tip view opens WalletActivity.
        findViewById(R.id.tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, WalletActivity.class));
            }
        });

        /*
         * 自己发的红包且未领完时显示继续发送按钮，点击后确认并通过融云再次发送本次红包消息。
         */
        findViewById(R.id.double_kill).setVisibility((!userGrabRedPacketRecord.isOwnRedPacket() || userGrabRedPacketRecord.isRedPacketFinished()) ? View.GONE : View.VISIBLE);
        // The shake starts whether or not the continue-sending button is visible.
        findViewById(R.id.double_kill).startAnimation(ClearEditText.shakeAnimation(8));
        findViewById(R.id.double_kill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage("继续发送本次红包?")
                        .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Builds the extras that sendRpMessage reads back. The packet
                                // number is reused, so the resent message points to the same
                                // packet rather than a new one.
                                Intent intent = new Intent();
                                intent.putExtra("redPackageId", getRedPacketNo());
                                // The name is chosen from packet types 20, 10, 0 and 50; any other
                                // type leaves envelopeName unset.
                                if (userGrabRedPacketRecord.getRedPacketType() == 20) {
                                    intent.putExtra("envelopeName", "拼手气红包");
                                } else if (userGrabRedPacketRecord.getRedPacketType() == 10) {
                                    intent.putExtra("envelopeName", "普通红包");
                                } else if (userGrabRedPacketRecord.getRedPacketType() == 0) {
                                    intent.putExtra("envelopeName", "个人红包");
                                } else if (userGrabRedPacketRecord.getRedPacketType() == 50) {
                                    intent.putExtra("envelopeName", "专属红包");
                                }
                                intent.putExtra("envelopeMessage", "红包继续发送");
                                sendRpMessage(intent);
                                // Closes the screen straight after starting the send; the send
                                // callbacks only log, so the user gets no report of its result.
                                finish();
                            }
                        })
                        .setNegativeButton("不了，谢谢", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Expects the view with that id to be a TextView, because it is cast before setting the text.
     */
    public void setTextById(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    /**
     * Reads the packet number this screen was started with; getStringExtra returns null when the
     * extra is absent.
     */
    public String getRedPacketNo() {
        return getIntent().getStringExtra("RedPacketNo");
    }


    /**
     * 红包继续发送
     *
     * @param intent
     */
    public void sendRpMessage(Intent intent) {
        intent.getStringExtra("envelopesID");
        String envelopeMessage = intent.getStringExtra("envelopeMessage");
        String envelopeName = intent.getStringExtra("envelopeName");
        // Puts the packet id, name and message into the message, and uses "[name] message" as its
        // notification text, for example "[普通红包] 红包继续发送".
        JrmfRedPacketMessage rpInfo = JrmfRedPacketMessage.obtain(
                intent.getStringExtra("redPackageId"),
                envelopeName, // 红包名称
                envelopeMessage, // 留言
                "[" + envelopeName + "] " + envelopeMessage); // 通知提示的内容

        // Without a RongIM instance nothing is sent, and the caller still finishes the activity.
        if (RongIM.getInstance() == null) {
            return;
        }
        if (RongIM.getInstance() != null) {
            // Sends to the group whose id is held in the static JrmfUtil.targetId, with the push
            // text "您收到了一条消息" and no push data.
            RongIM.getInstance().sendMessage(Conversation.ConversationType.GROUP, JrmfUtil.targetId, rpInfo, "您收到了一条消息", null,
                    new IRongCallback.ISendMessageCallback() {

                        @Override
                        public void onAttached(Message message) {

                        }

                        @Override
                        public void onSuccess(Message message) {
                            LogUtil.i("====", "=============onSuccess");
                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                            LogUtil.i("====", "=============error");
                        }
                    });
        }
    }
}
