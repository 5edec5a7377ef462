/*
 * Renders the centered notice shown in a chat when a red packet is opened, and supplies the
 * matching conversation-list summary. newView stores a ViewHolder as the row's tag. bindView reads
 * that tag and compares the current user id from UserGet with the packet's opener and sender ids
 * to pick a sentence. It colors the sentence's last two characters and, in some branches, adds a
 * tap that opens the packet detail page. getContentSummary makes the same choice of text without
 * color or tap.
 */
package com.velnetor.rylib.extend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.rongcloud.im.R;

import com.velnetor.rylib.ui.EnBrowserV2Activity;
import com.velnetor.rylib.util.LogUtil;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Registers this provider for JrmfRedPacketOpenedMessage rows, drawn centered, without a portrait
 * and with showSummaryWithName off.
 */
@ProviderTag(messageContent = JrmfRedPacketOpenedMessage.class, showPortrait = false, centerInHorizontal = true, showSummaryWithName = false)
public class JrmfRedPacketOpenMessageProvider extends IContainerItemProvider.MessageProvider<JrmfRedPacketOpenedMessage> {

    /**
     * Text is set only when the current user is the opener or the sender of the packet; if
     * neither, or if any id is empty, the row stays empty. A recycled row loses its old text and tap.
     */
    @Override
    public void bindView(View view, int position, final JrmfRedPacketOpenedMessage jrmfRedPacketOpenedMessage, UIMessage uiMessage) {
        String message = "";
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.packet_message.setText("");
        holder.packet_message.setOnClickListener(null);
        holder.packet_message.setClickable(false);
        if (jrmfRedPacketOpenedMessage != null) {
            String currentUserId = UserGet.getUserId();
            String openUserId = jrmfRedPacketOpenedMessage.getOpenPacketId();
            String sendUserId = jrmfRedPacketOpenedMessage.getSendPacketId();

            if (!TextUtils.isEmpty(currentUserId) && !TextUtils.isEmpty(openUserId) && !TextUtils.isEmpty(sendUserId)) {
                // If someone else sent the packet, the text names the sender and no tap is set; if
                // the user opened their own packet, the text also notes whether IsGetDone is "1"
                // and a tap is added.
                if (currentUserId.equals(openUserId)) {
                    //我是领取者
                    if (!currentUserId.equals(sendUserId)) {
                        // getName returns "" for an id missing from the cache, so the sentence can
                        // come out with no name in it.
                        message = "你领取了{name}的红包".replace("{name}", UserGet.getName(sendUserId));
                    } else {
                        if ("1".equals(jrmfRedPacketOpenedMessage.getIsGetDone())) {
                            message = "你领取了自己的红包，你的红包已被领完";
                        } else {
                            message = "你领取了自己的红包";
                        }
                        //查看红包详情
                        setOpenClick(holder, view, jrmfRedPacketOpenedMessage, uiMessage);
                    }
                    SpannableString content = new SpannableString(message);
                    // Example: "你领取了自己的红包" has length 9, so the span covers 7..9, the final "红包".
                    // Every message built in this branch is at least 7 characters long, so the
                    // start index is never negative.
                    content.setSpan(new ForegroundColorSpan(Color.parseColor("#fa9d3b")), message.length() - 2, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.packet_message.setText(content);
                } else if (currentUserId.equals(sendUserId)) {
                    //我是发送者
                    if ("1".equals(jrmfRedPacketOpenedMessage.getIsGetDone())) {
                        message = UserGet.getName(jrmfRedPacketOpenedMessage.getOpenPacketId()) + "领取了你的红包，你的红包已被领完";
                    } else {
                        message = UserGet.getName(jrmfRedPacketOpenedMessage.getOpenPacketId()) + "领取了你的红包";
                    }
                    SpannableString content = new SpannableString(message);
                    content.setSpan(new ForegroundColorSpan(Color.parseColor("#fa9d3b")), message.length() - 2, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.packet_message.setText(content);
                    //查看红包详情
                    setOpenClick(holder, view, jrmfRedPacketOpenedMessage, uiMessage);
                }
            } else {
                // Logging is the only action, so the row keeps the blank text set above.
                LogUtil.i("JrmfRedPacketOpenedMessage:", "id不能为空!!!");
            }
        }


    }

    /**
     * The listener captures the view and the messages, so a tap points JrmfUtil at the tapped
     * conversation and opens the detail page for this packet's id, passed as "RedPacketNo".
     */
    public void setOpenClick(ViewHolder holder, final View view, final JrmfRedPacketOpenedMessage jrmfRedPacketOpenedMessage, final UIMessage uiMessage) {
        holder.packet_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These static fields are shared by every row, so after a tap they hold the
                // conversation of the last row tapped.
                JrmfUtil.conversationType = uiMessage.getConversationType();
                JrmfUtil.targetId = uiMessage.getTargetId();
                Intent intent = new Intent(view.getContext(), EnBrowserV2Activity.class);
                intent.putExtra("RedPacketNo", jrmfRedPacketOpenedMessage.getPacketId());//红包ID
                view.getContext().startActivity(intent);
            }
        });
    }

    /**
     * Uses the same rules as bindView. It returns null rather than empty text when data is null,
     * when any id is empty, or when the current user is neither opener nor sender.
     */
    @Override
    public Spannable getContentSummary(JrmfRedPacketOpenedMessage data) {
        String message = "";
        if (data == null) {
            return null;
        }
        String currentUserId = UserGet.getUserId();
        String openUserId = data.getOpenPacketId();
        String sendUserId = data.getSendPacketId();
        if (!TextUtils.isEmpty(currentUserId) && !TextUtils.isEmpty(openUserId) && !TextUtils.isEmpty(sendUserId)) {
            if (currentUserId.equals(openUserId)) {
                //我是领取者
                if (!currentUserId.equals(sendUserId)) {
                    message = "你领取了{name}的红包".replace("{name}", UserGet.getName(sendUserId));
                } else {
                    if ("1".equals(data.getIsGetDone())) {
                        message = "你领取了自己的红包，你的红包已被领完";
                    } else {
                        message = "你领取了自己的红包";
                    }
                }
            } else if (currentUserId.equals(sendUserId)) {
                //我是发送者
                if ("1".equals(data.getIsGetDone())) {
                    message = UserGet.getName(data.getOpenPacketId()) + "领取了你的红包，你的红包已被领完";
                } else {
                    message = UserGet.getName(data.getOpenPacketId()) + "领取了你的红包";
                }
            } else {
                return null;
            }
        } else {
            LogUtil.i("JrmfRedPacketOpenedMessage:", "id不能为空!!!");
            return null;
        }
        return new SpannableString(message);
    }


    @Override
    public View newView(Context context, ViewGroup group) {
        // bindView casts the tag set here to ViewHolder, so every view this provider binds must
        // come from this method.
        View view = LayoutInflater.from(context).inflate(R.layout._open_packet, null);
        ViewHolder holder = new ViewHolder();
        holder.packet_message = (TextView) view.findViewById(R.id.packet_message);
        view.setTag(holder);
        return view;
    }

    /**
     * Taps on the row itself do nothing; the only tap handling is the listener that setOpenClick
     * puts on the text.
     */
    @Override
    public void onItemClick(View view, int position, JrmfRedPacketOpenedMessage jrmfRedPacketOpenedMessage, UIMessage uiMessage) {

    }

    class ViewHolder {
        TextView packet_message;
    }

    @Override
    public void onItemLongClick(View view, int position, JrmfRedPacketOpenedMessage jrmfRedPacketOpenedMessage, UIMessage uiMessage) {

    }
}
