/*
 * Draws red-packet chat messages and handles taps and long presses on them. newView inflates the
 * bubble and tags it with a ViewHolder. bindView then fills that holder from the message content,
 * picking label, background and opacity by direction, extra text and status. A tap either opens
 * the details screen at once or fetches the user's grab record first, which can lead to an open
 * dialog whose button calls 拆包拆包 and then 发送拆红包消息. A new status is saved by deleting the stored
 * message, reinserting it with that status and rebinding. The context field and the JrmfUtil
 * static fields are shared state that tap handling sets and later steps read.
 */
package com.velnetor.rylib.extend;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.rongcloud.im.R;
import cn.rongcloud.im.SealApp;
import cn.rongcloud.im.model.fish.UserGrabRedPacketRecord;
import cn.rongcloud.im.ui.activity.wallet.base.OnCommomDataCallBack;
import cn.rongcloud.im.ui.activity.wallet.dialog.HttpManager;
import cn.rongcloud.im.ui.widget.ClearWriteEditText;
import cn.rongcloud.im.utils.log.SLog;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.velnetor.rylib.ui.EnBrowserActivity;
import com.velnetor.rylib.ui.EnBrowserV2Activity;
import com.velnetor.rylib.util.LogUtil;
import com.velnetor.rylib.util.StringUtil;
import com.velnetor.rylib.util.ToastUtil;
import com.velnetor.rylib.widget.CommonProgressDialog;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.ArraysDialogFragment;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.UserInfo;
import io.self.plagin.message.DiySysInfoMessage;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@ProviderTag(messageContent = JrmfRedPacketMessage.class, showReadState = true)
public class JrmfRedPacketMessageProvider extends IContainerItemProvider.MessageProvider<JrmfRedPacketMessage> {

    /**
     * Set by newView and overwritten by onItemClick. Every dialog, Glide load, TextView and Intent
     * built later uses whichever value was set last.
     */
    private Context context;

    /**
     * Requires a view made by newView, since the ViewHolder is read from its tag. Direction and
     * extra text pick the label and background first. A status of "1", "2" or "3" then replaces
     * that label, so the two steps must stay in this order.
     */
    @Override
    public void bindView(View view, int position, JrmfRedPacketMessage briberyMessage, UIMessage message) {
        ViewHolder holder = (ViewHolder) view.getTag();

        if (message.getMessageDirection() == Message.MessageDirection.SEND) {

            // A non-empty extra text is shown in place of the default label and switches to the
            // alternate background resource.
            if (!TextUtils.isEmpty(briberyMessage.getBribery_Extra())) {
                holder.tv_bri_target.setText(briberyMessage.getBribery_Extra());
                holder.bri_bg.setBackgroundResource(R.drawable._bg_from_hongbao_zhuan);
            } else {
                holder.tv_bri_target.setText("查看红包");
                holder.bri_bg.setBackgroundResource(R.drawable._bg_from_hongbao);
            }
            // setPadding takes raw pixels, so these offsets do not scale with screen density. Sent
            // bubbles get 28 and received ones get 48.
            holder.tv_bri_name.setPadding(28, 0, 0, 0);
        } else {
            if (!TextUtils.isEmpty(briberyMessage.getBribery_Extra())) {
                holder.tv_bri_target.setText(briberyMessage.getBribery_Extra());
                holder.bri_bg.setBackgroundResource(R.drawable._bg_to_hongbao_zhuan);
            } else {
                holder.tv_bri_target.setText("领取红包");
                holder.bri_bg.setBackgroundResource(R.drawable._bg_to_hongbao);
            }
            holder.tv_bri_name.setPadding(48, 0, 0, 0);
        }
        // "1" is written when the user's grabbed amount is non-zero, "2" when the packet is
        // finished with nothing grabbed, and "3" when the open request was rejected as a
        // non-member. Each dims the bubble to half opacity.
        if ("1".equals(briberyMessage.getBribery_Status())) {
            holder.tv_bri_target.setText("已领取");
            view.setAlpha(0.5f);
        } else if ("2".equals(briberyMessage.getBribery_Status())) {
            holder.tv_bri_target.setText("已被领完");
            view.setAlpha(0.5f);
        } else if ("3".equals(briberyMessage.getBribery_Status())) {
            holder.tv_bri_target.setText("非您专属");
            view.setAlpha(0.5f);
        } else {
            // Views are recycled, so full opacity has to be restored for any other status,
            // including null. Otherwise a dimmed view would stay dimmed for another message.
            view.setAlpha(1f);
        }
        holder.tv_bri_mess.setText(briberyMessage.getBribery_Message());
        holder.tv_bri_name.setText(briberyMessage.getBribery_Name());
    }

    /**
     * Returns null when the content is null or its text is null, empty or only whitespace. A
     * non-blank text is returned untrimmed.
     */
    @Override
    public Spannable getContentSummary(JrmfRedPacketMessage messageContent) {
        SLog.i("getContentSummary", new Gson().toJson(messageContent));
        if (messageContent != null && messageContent.getContent() != null && !StringUtil.isEmpty(messageContent.getContent().trim())) {
            return new SpannableString(messageContent.getContent());

        } else {
            return null;
        }

    }

    /**
     * Statuses "2" and "3" skip the network and go straight to 跳转详情. Every other status, "1"
     * included, asks the server for the grab record, and the reply decides among the open dialog,
     * a status update and the details screen.
     */
    @Override
    public void onItemClick(final View view, final int position, final JrmfRedPacketMessage briberyMessage, final UIMessage message) {
        // The dialogs and 跳转详情 run on the screen that shows the tapped bubble.
        context = view.getContext();
        自定义消息发送一个(briberyMessage, message);
        Map<String, Object> parameters = new HashMap<String, Object>();
        // The status is read from the message's own content and, as in bindView, compared against
        // constants, so a status that was never set is treated like any other.
        JrmfRedPacketMessage redMessage = (JrmfRedPacketMessage) message.getMessage().getContent();
        final String redPackageId = redMessage.getBribery_ID();
        parameters.put("RedPacketNo", redPackageId);
        if ("3".equals(redMessage.getBribery_Status()) || "2".equals(redMessage.getBribery_Status())) {
            跳转详情(briberyMessage, message);
        } else {
            // The callback runs when the record arrives. The progress dialog is created from the
            // context that was captured on this tap.
            HttpManager.request获取红包领取详情(parameters, new OnCommomDataCallBack<UserGrabRedPacketRecord.UserGrabRedPacketRecordInner>() {
                @Override
                public void onData(final UserGrabRedPacketRecord.UserGrabRedPacketRecordInner userGrabRedPacketRecordInner) {
                    // For example, not finished with amount 0.0 shows the open dialog, and not
                    // finished with amount 5.0 writes "1" and opens details. Finished with amount
                    // 0.0 writes "2", and finished with any other amount writes "1".
                    if (!userGrabRedPacketRecordInner.isRedPacketFinished()) {
                        // This is an exact double comparison, so only an amount of exactly zero
                        // means nothing was grabbed yet.
                        if (userGrabRedPacketRecordInner.getUserGrabRedPacketAmount() == 0d) {
                            // The open dialog shows the sender text and portrait from the record.
                            // The close button and a touch outside only dismiss it.
                            final Dialog dialog = new Dialog(context, R.style.AnimRedPackageOpen);
                            dialog.setContentView(R.layout.red_packet_open);
                            TextView textView = (TextView) dialog.findViewById(R.id.textView);
                            dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            dialog.setCanceledOnTouchOutside(true);
                            textView.setText(userGrabRedPacketRecordInner.getRedPacketUserText());
                            Glide.with(context).load(userGrabRedPacketRecordInner.getRedPacketUserPortrait()).into((ImageView) dialog.findViewById(R.id.imageView));
                            dialog.findViewById(R.id.openopen).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 发送拆红包消息 reads these static fields, so they must hold this
                                    // message's sender, conversation and packet before 拆包拆包 is
                                    // started.
                                    JrmfUtil.sendUserId = message.getSenderUserId();
                                    JrmfUtil.conversationType = message.getConversationType();
                                    JrmfUtil.targetId = message.getTargetId();
                                    JrmfUtil.redPackageId = briberyMessage.getBribery_ID();
                                    // Starts an animation on the open button before the request is
                                    // sent. The listener passed with it does nothing.
                                    dialog.findViewById(R.id.openopen1).startAnimation(ClearWriteEditText.shakeAnimation(8000, dialog.findViewById(R.id.openopen1), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }));
                                    拆包拆包(redPackageId, new View.OnClickListener() {
                                        @Override
                                        public void onClick(final View resultView) {
                                            // Two animations are started here in turn. The
                                            // listener passed with the second one dismisses the
                                            // dialog, opens details and records the new status.
                                            dialog.findViewById(R.id.openopen1).startAnimation(ClearWriteEditText.shakeAnimation(3));
                                            dialog.findViewById(R.id.openopen1).startAnimation(ClearWriteEditText.shakeAnimation(0, dialog.findViewById(R.id.openopen1), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                    跳转详情(briberyMessage, message);
                                                    // A null resultView means 拆包拆包 received a failure
                                                    // reply. Details still open, but the stored status
                                                    // is left unchanged.
                                                    if (resultView != null) {
                                                        // The tag holds the server reply. The group-directed
                                                        // rejection text becomes status "3", and any other
                                                        // accepted reply becomes "1".
                                                        if (resultView.getTag() != null && resultView.getTag().toString().equals("非法请求,非群定向红包成员")) {
                                                            updataMessageAndInsert(view, position, briberyMessage, message, "3");
                                                        } else {
                                                            updataMessageAndInsert(view, position, briberyMessage, message, "1");
                                                        }
                                                    }
                                                }
                                            }));
                                        }
                                    }, new CommonProgressDialog(context));
                                }
                            });
                            dialog.show();
                        } else {
                            updataMessageAndInsert(view, position, briberyMessage, message, "1");
                            跳转详情(briberyMessage, message);
                        }
                    } else {
                        if (userGrabRedPacketRecordInner.getUserGrabRedPacketAmount() == 0d) {
                            updataMessageAndInsert(view, position, briberyMessage, message, "2");
                        } else {
                            updataMessageAndInsert(view, position, briberyMessage, message, "1");
                        }
                        跳转详情(briberyMessage, message);
                    }
                }
            }, new CommonProgressDialog(context));
            LogUtil.i("==========", "uiMessage.getSenderUserId():" + message.getSenderUserId() + " targetId:" + message.getTargetId());
        }
    }

    private void 自定义消息发送一个(JrmfRedPacketMessage briberyMessage, UIMessage message) {
        ToastUtil.showToast("自定义消息发送一个");
        DiySysInfoMessage.obtain("sampleuser", "{}");
    }

    /**
     * The content object is changed in place before the delete, so the reinserted message and the
     * later bindView both carry the new status.
     */
    private void updataMessageAndInsert(final View view, final int position, JrmfRedPacketMessage briberyMessage, final UIMessage message, String status) {
        // Returns early when the status is already the requested one. This avoids a pointless
        // delete and reinsert, for example on a second tap of a claimed packet.
        if (briberyMessage.getBribery_Status() != null && briberyMessage.getBribery_Status().equals(status)) {
            return;
        }
        briberyMessage.setBribery_Status(status);
        //进行需要的的更新操作
        //删除旧的消息后重新插入
        RongIMClient.getInstance().deleteMessages(new int[]{message.getMessageId()}, new RongIMClient.ResultCallback<Boolean>() {

            @Override
            public void onSuccess(Boolean deleted) {
                if (deleted) {
                    // The message is reinserted in its own direction (a sent one with its sent
                    // status, a received one from its sender) at its sent time. bindView then
                    // redraws the same view from the updated content.
                    RongIMClient.ResultCallback<Message> reinserted = new RongIMClient.ResultCallback<Message>() {
                        @Override
                        public void onSuccess(Message insertedMessage) {
                            bindView(view, position, briberyMessage, message);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }
                    };
                    if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                        RongIMClient.getInstance().insertOutgoingMessage(message.getConversationType(), message.getTargetId(), message.getSentStatus(), briberyMessage, message.getSentTime(), reinserted);
                    } else {
                        RongIMClient.getInstance().insertIncomingMessage(message.getConversationType(), message.getTargetId(), message.getSenderUserId(), briberyMessage, message.getSentTime(), reinserted);
                    }
                } else {
                    // Shown only when the delete reports false. If the delete fails through
                    // onError, or the reinsert fails, nothing is shown and nothing is retried.
                    ToastUtil.showToast("系统开了个小差，请稍后重试.");
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Uses the context field, so it must run after onItemClick has set it. It passes the current
     * user's id, name and icon and the packet id, under both en_id and RedPacketNo. It also
     * refreshes the same JrmfUtil static fields that the open button sets.
     */
    private void 跳转详情(JrmfRedPacketMessage briberyMessage, UIMessage message) {
        Intent intent = new Intent(context, EnBrowserV2Activity.class);
        intent.putExtra("user_id", UserGet.getUserId());
        intent.putExtra("user_name", UserGet.getName(UserGet.getUserId()));
        intent.putExtra("user_icon", UserGet.getUserIcon());

        intent.putExtra("en_id", briberyMessage.getBribery_ID());
        intent.putExtra("url", "https://img.sampleuser.example/1607064483000.png");
        JrmfUtil.sendUserId = message.getSenderUserId();
        JrmfUtil.conversationType = message.getConversationType();
        JrmfUtil.targetId = message.getTargetId();
        JrmfUtil.redPackageId = briberyMessage.getBribery_ID();
        intent.putExtra("RedPacketNo", briberyMessage.getBribery_ID());
        context.startActivity(intent);
    }

    /**
     * Always calls onClickListener exactly once when the reply arrives. It passes null on failure,
     * and otherwise a throwaway TextView that carries the reply in its tag.
     */
    private void 拆包拆包(String redPackageId, final View.OnClickListener onClickListener, CommonProgressDialog dialog) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("RedPacketNo", redPackageId);
        HttpManager.request拆红包(parameters, new OnCommomDataCallBack<String>() {
            @Override
            public void onData(String reply) {

                // Matching is exact. So "非法请求,非群定向红包成员" passes this check even though it begins
                // with "非法请求". The literal text "null" counts as a failure, just like a null
                // reply.
                if (reply != null && !reply.equals("红包领取失败") && !reply.equals("非法请求") && !reply.equals("null")) {
                    // The non-member rejection still reaches the listener, where its tag becomes
                    // status "3", but it sends no opened message.
                    if (!reply.equals("非法请求,非群定向红包成员")) {
                        发送拆红包消息(redPackageId, reply);
                    }
                    TextView textView = new TextView(context);
                    textView.setTag(reply);
                    onClickListener.onClick(textView);
                } else {
                    onClickListener.onClick(null);
                }
            }
        }, dialog);
    }

    /**
     * Plays the bundled hongbao.mp3 asset once. The player releases itself when playback
     * completes. An IOException is printed, and no sound plays.
     */
    private void 播放mp3() {
        AssetFileDescriptor afd = null;
        try {
            afd = SealApp.getApplication().getAssets().openFd("hongbao.mp3");
            MediaPlayer mp = new MediaPlayer();
            mp.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(), afd.getLength());
            afd.close();
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.prepare();
            mp.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * These fields hold the most recently built opened messages, one for others' packets and one
     * for the user's own. Each is overwritten on every successful open.
     */
    JrmfRedPacketOpenedMessage jrmfRedPacketOpenedMessage;
    JrmfRedPacketOpenedMessage ownPacketOpenedMessage;

    /**
     * Depends on JrmfUtil.sendUserId, conversationType and targetId having been set for the tapped
     * message. Both branches send a directional message that only the packet sender receives.
     */
    private void 发送拆红包消息(String redPackageId, String reply) {
        播放mp3();
        String userId = UserGet.getUserId();
        // When the current user sent the packet, both user ids in the opened message are the
        // current user. Otherwise the first id is the packet sender, and the second is the current
        // user.
        if (!TextUtils.isEmpty(userId) && userId.equals(JrmfUtil.sendUserId)) {
            // A reply of exactly "true" is sent as "1". Any other accepted reply, for example an
            // amount string, is sent as "0".
            if (reply.equals("true")) {
                ownPacketOpenedMessage = JrmfRedPacketOpenedMessage.obtain(UserGet.getUserId(), UserGet.getUserId(), redPackageId, "1", UserGet.getName(userId));
            } else {
                ownPacketOpenedMessage = JrmfRedPacketOpenedMessage.obtain(UserGet.getUserId(), UserGet.getUserId(), redPackageId, "0", UserGet.getName(userId));
            }
            String[] recipientIds = {JrmfUtil.sendUserId};
            if (RongIM.getInstance() != null) {
                RongIM.getInstance().sendDirectionalMessage(JrmfUtil.conversationType, JrmfUtil.targetId, ownPacketOpenedMessage, recipientIds, null, null,
                        new EnBrowserActivity.MyCallBack());
            }
        } else {
            if (reply.equals("true")) {
                jrmfRedPacketOpenedMessage = JrmfRedPacketOpenedMessage.obtain(JrmfUtil.sendUserId, UserGet.getUserId(), redPackageId, "1", UserGet.getName(userId));
            } else {
                jrmfRedPacketOpenedMessage = JrmfRedPacketOpenedMessage.obtain(JrmfUtil.sendUserId, UserGet.getUserId(), redPackageId, "0", UserGet.getName(userId));
            }
            String[] recipientIds = {JrmfUtil.sendUserId};
            if (RongIM.getInstance() != null) {
                RongIM.getInstance().sendDirectionalMessage(JrmfUtil.conversationType, JrmfUtil.targetId, jrmfRedPacketOpenedMessage, recipientIds, null, null,
                        new EnBrowserActivity.MyCallBack());
            }
        }
    }

    /**
     * The dialog title is the sender's cached user name. For public-service conversations it is
     * the profile name instead, and it is null if the cache has no entry.
     */
    @Override
    public void onItemLongClick(View view, int position, final JrmfRedPacketMessage briberyMessage, final UIMessage message) {
        final String name;
        // Conversation types are compared by name. Every type except the two public-service types
        // looks up the sender's user info.
        if (!message.getConversationType().getName().equals(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName()) && !message.getConversationType().getName().equals(Conversation.ConversationType.PUBLIC_SERVICE.getName())) {
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
            name = userInfo != null ? userInfo.getName() : null;
        } else {
            PublicServiceProfile publicServiceProfile = RongUserInfoManager.getInstance().getPublicServiceProfile(
                    Conversation.PublicServiceType.setValue(message.getConversationType().getValue()), message.getTargetId());
            name = publicServiceProfile != null ? publicServiceProfile.getName() : null;
        }
        // The dialog offers a single delete item, so only index 0 deletes this message. The show
        // call casts the view's context, so the bubble must be hosted in a FragmentActivity.
        ArraysDialogFragment.newInstance(name, new String[]{view.getContext().getResources().getString(
                R.string._de_dialog_item_message_delete)}).setArraysDialogItemListener(new ArraysDialogFragment.OnArraysDialogItemListener() {
            @Override
            public void OnArraysDialogItemClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    RongIM.getInstance().deleteMessages(new int[]{message.getMessageId()}, null);
                }
            }
        }).show(((FragmentActivity) view.getContext()).getSupportFragmentManager());
    }

    /**
     * Each bubble is inflated without a parent. The ViewHolder stored in its tag is the only link
     * that bindView uses to reach the child views.
     */
    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // The context is kept from the most recent newView call until onItemClick takes the tapped
        // bubble's own.
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout._bribery_item, null);
        ViewHolder holder = new ViewHolder();
        holder.layout = (RelativeLayout) view.findViewById(R.id.layout);
        holder.tv_bri_mess = (TextView) view.findViewById(R.id.tv_bri_mess);
        holder.tv_bri_target = (TextView) view.findViewById(R.id.tv_bri_target);
        holder.tv_bri_name = (TextView) view.findViewById(R.id.tv_bri_name);
        holder.bri_bg = (RelativeLayout) view.findViewById(R.id.bri_bg);
        view.setTag(holder);
        return view;
    }

    /**
     * Holds the bubble's child views once per inflated view, so bindView does not look them up
     * again on every rebind.
     */
    class ViewHolder {
        RelativeLayout layout;
        TextView tv_bri_mess;
        TextView tv_bri_target;
        TextView tv_bri_name;
        RelativeLayout bri_bg;
    }
}
