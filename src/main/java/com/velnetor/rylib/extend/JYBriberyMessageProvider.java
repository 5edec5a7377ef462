/*
 * Renders JYBriberyMessage items in a chat list and handles taps on them. newView inflates the
 * item layout and stores a ViewHolder of its child views as the view's tag; bindView reads that
 * tag back, so it only works on views made by newView. A tap opens EnBrowserActivity with the
 * current user and the packet id, and records the tapped message's sender, conversation type and
 * target in static fields of JrmfUtil. A long press shows a one-item dialog that deletes the
 * message. getContentSummary gives the text used when the message is shown as a summary.
 */
package com.velnetor.rylib.extend;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.rongcloud.im.R;

import com.velnetor.rylib.ui.EnBrowserActivity;
import com.velnetor.rylib.util.LogUtil;
import com.velnetor.rylib.util.StringUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.ArraysDialogFragment;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.UserInfo;

/**
 * 红包消息的展示
 */
@ProviderTag(messageContent = JYBriberyMessage.class)
@Deprecated
public class JYBriberyMessageProvider extends IContainerItemProvider.MessageProvider<JYBriberyMessage> {
    @Override
    public void bindView(View v, int position, JYBriberyMessage data, UIMessage message) {
        JYBriberyMessageProvider.ViewHolder holder = (JYBriberyMessageProvider.ViewHolder) v.getTag();

        // Sent messages get the outgoing background and the '查看红包' label; received ones get the
        // incoming background and '领取红包'. Background, label and raw-pixel left padding (28 sent,
        // 48 received) are set on every bind because list item views are reused across messages of
        // both directions.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.bri_bg.setBackgroundResource(R.drawable._bg_from_hongbao);
            holder.tv_bri_target.setText("查看红包");
            holder.tv_bri_name.setPadding(28, 0, 0, 0);
        } else {
            holder.bri_bg.setBackgroundResource(R.drawable._bg_to_hongbao);
            holder.tv_bri_target.setText("领取红包");
            holder.tv_bri_name.setPadding(48, 0, 0, 0);
        }

        holder.tv_bri_mess.setText(data.getBribery_Message());
        holder.tv_bri_name.setText(data.getBribery_Name());
    }

    @Override
    public Spannable getContentSummary(JYBriberyMessage data) {
        // A null message gives no summary. The emptiness check uses the trimmed content, but the
        // returned summary keeps the untrimmed text, so '  hi ' yields '  hi '.
        if (data == null || StringUtil.isEmpty(data.getContent().trim())) {
            return null;
        }
        return new SpannableString(data.getContent());
    }

    @Override
    public void onItemClick(View view, int position, JYBriberyMessage content, UIMessage message) {
        Intent intent = new Intent(view.getContext(), EnBrowserActivity.class);
        intent.putExtra("user_id", UserGet.getUserId());
        intent.putExtra("user_name", UserGet.getName(UserGet.getUserId()));
        intent.putExtra("user_icon", UserGet.getUserIcon());
        intent.putExtra("en_id", content.getBribery_ID());

        // These static fields are overwritten on every tap, so they always describe the most
        // recently tapped packet. They are assigned before startActivity, so they already hold the
        // new values when the activity starts.
        JrmfUtil.sendUserId = message.getSenderUserId();
        JrmfUtil.conversationType = message.getConversationType();
        JrmfUtil.targetId = message.getTargetId();
        view.getContext().startActivity(intent);
        LogUtil.i("==========", "uiMessage.getSenderUserId():" + message.getSenderUserId() + " targetId:" + message.getTargetId());
    }

    @Override
    public void onItemLongClick(View view, int position, JYBriberyMessage content, final UIMessage uiMessage) {

        // The dialog title is the public service's name for public-service conversations and the
        // sender's display name otherwise. It stays null when the profile or user lookup returns
        // null.
        String title = null;
        if (uiMessage.getConversationType().getName().equals(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName()) || uiMessage.getConversationType().getName().equals(Conversation.ConversationType.PUBLIC_SERVICE.getName())) {
            PublicServiceProfile info = RongUserInfoManager.getInstance().getPublicServiceProfile(Conversation.PublicServiceType.setValue(uiMessage.getConversationType().getValue()), uiMessage.getTargetId());
            if (info != null) {
                title = info.getName();
            }
        } else {
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(uiMessage.getSenderUserId());
            if (userInfo != null) {
                title = userInfo.getName();
            }
        }
        // The dialog has one item, so index 0 is delete. The message is removed by its local
        // message id with a null callback. The cast requires the view's context to be a
        // FragmentActivity.
        ArraysDialogFragment.newInstance(title, new String[]{view.getContext().getResources().getString(R.string._de_dialog_item_message_delete)})
                .setArraysDialogItemListener(new ArraysDialogFragment.OnArraysDialogItemListener() {
                    @Override
                    public void OnArraysDialogItemClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            RongIM.getInstance().deleteMessages(new int[]{uiMessage.getMessageId()}, null);
                        }
                    }
                })
                .show(((FragmentActivity) view.getContext()).getSupportFragmentManager());
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated with a null parent, so the item layout's root layout params are not resolved
        // against the list container.
        View view = LayoutInflater.from(context).inflate(R.layout._bribery_item, null);
        ViewHolder holder = new ViewHolder();
        holder.layout = (RelativeLayout) view.findViewById(R.id.layout);
        holder.tv_bri_mess = (TextView) view.findViewById(R.id.tv_bri_mess);
        holder.tv_bri_target = (TextView) view.findViewById(R.id.tv_bri_target);
        holder.tv_bri_name = (TextView) view.findViewById(R.id.tv_bri_name);
        holder.bri_bg = (RelativeLayout) view.findViewById(R.id.bri_bg);
        // The holder goes on the tag so each bind can reuse the lookups instead of calling
        // findViewById again.
        view.setTag(holder);
        return view;
    }

    /**
     * Holds the item's child views, filled once in newView and read in bindView.
     */
    class ViewHolder {

        RelativeLayout layout;
        TextView tv_bri_mess, tv_bri_target, tv_bri_name;
        RelativeLayout bri_bg;
    }
}
