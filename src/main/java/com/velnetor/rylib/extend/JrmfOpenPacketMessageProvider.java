/*
 * Shows JrmfOpenPacketInsertMessage items as a centred notice with no portrait, drawing the last
 * two characters of the text in orange. newView caches the single TextView in a holder stored as
 * the view's tag, and bindView reads it back to set the styled text. getContentSummary gives plain
 * text for summaries. Clicks and long presses do nothing.
 */
package com.velnetor.rylib.extend;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.rongcloud.im.R;

import com.velnetor.rylib.util.StringUtil;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 开红包消息的展示
 */
@ProviderTag(messageContent = JrmfOpenPacketInsertMessage.class, centerInHorizontal = true, showSummaryWithName = false, showPortrait = false)
@Deprecated
public class JrmfOpenPacketMessageProvider extends IContainerItemProvider.MessageProvider<JrmfOpenPacketInsertMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated without a parent; the holder set as the tag spares bindView a lookup.
        View result = LayoutInflater.from(context).inflate(R.layout._open_packet, null);
        JrmfOpenPacketMessageProvider.ViewHolder holder = new JrmfOpenPacketMessageProvider.ViewHolder();

        holder.packet_message = (TextView) result.findViewById(R.id.packet_message);

        result.setTag(holder);
        return result;
    }

    @Override
    public void bindView(View v, int position, JrmfOpenPacketInsertMessage content, UIMessage message) {
        JrmfOpenPacketMessageProvider.ViewHolder holder = (JrmfOpenPacketMessageProvider.ViewHolder) v.getTag();
        // With null or empty content, the text view is left empty.
        holder.packet_message.setText("");
        if (content != null && !TextUtils.isEmpty(content.getContent())) {
            //将末尾两个字设置成橙色
            SpannableString spannableString = new SpannableString(content.getContent());
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#fa9d3b"));
            // The span covers [length-2, length), so an 8-character text colours indices 6 and 7.
            // Exclusive-exclusive bounds mean text inserted at either edge does not take the
            // colour.
            spannableString.setSpan(span, content.getContent().length() - 2, content.getContent().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.packet_message.setText(spannableString);
        }
    }

    @Override
    public Spannable getContentSummary(JrmfOpenPacketInsertMessage data) {
        // Null data or missing or whitespace-only content gives a null summary.
        if (data == null || StringUtil.isEmpty(data.getContent())) {
            return null;
        }
        // The summary is plain text, without the colour span applied in bindView.
        return new SpannableString(data.getContent());
    }

    @Override
    public void onItemClick(View view, int position, JrmfOpenPacketInsertMessage content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int position, JrmfOpenPacketInsertMessage content, UIMessage message) {

    }

    class ViewHolder {
        TextView packet_message;
    }
}
