/*
 * Message content for an opened packet, carrying text, the sender's id, the opener's id and
 * optional user info. It has two serialised forms: UTF-8 JSON written by encode and read by the
 * byte[] constructor, and a Parcel written by writeToParcel and read by the Parcel constructor
 * through CREATOR. Each pair depends on the same key names and field order. The message tag uses
 * flag 0.
 */
package com.velnetor.rylib.extend;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息类
 */
@MessageTag(value = "JrmfOpenPacketMessage", flag = 0)
@Deprecated
public class JrmfOpenPacketMessage extends MessageContent {

    private String content;
    private String sendUserId;
    private String openUserId;

    /**
     * Only non-empty strings are written, so a field that was null or empty is absent from the
     * JSON and null after decoding. Attached user info is stored under 'bribery'. If JSONException
     * is thrown, the keys added so far are still serialised. Null is returned only if the UTF-8
     * conversion throws.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(getContent())) {
                jsonObj.put("content", content);
            }
            if (!TextUtils.isEmpty(getOpenUserId())) {
                jsonObj.put("openUserId", openUserId);
            }
            if (!TextUtils.isEmpty(getSendUserId())) {
                jsonObj.put("sendUserId", sendUserId);
            }
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("bribery", getJSONUserInfo());
            }

        } catch (JSONException e) {

        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Turns '[/uHEX]' tokens into the characters with those code points. For example, '[/u4E2D]'
     * becomes the single character U+4E2D, and other text is copied through unchanged.
     */
    private String getEmotion(String encodeStr) {
        // 表情转换
        Pattern p = Pattern.compile("\\[/u([0-9A-Fa-f]+)\\]");
        Matcher m = p.matcher(encodeStr);
        StringBuffer stringBuffer = new StringBuffer();
        while (m.find()) {
            String replacement = String.valueOf(Character.toChars(Integer.parseInt(m.group(1), 16)));
            m.appendReplacement(stringBuffer, replacement);
        }
        m.appendTail(stringBuffer);
        return stringBuffer.toString();
    }


    protected JrmfOpenPacketMessage() {

    }

    /**
     * Builds a message from the two user ids and the text, leaving user info unset.
     */
    public static JrmfOpenPacketMessage obtain(String sendUserId, String openUserId, String content) {
        JrmfOpenPacketMessage model = new JrmfOpenPacketMessage();
        model.setSendUserId(sendUserId);
        model.setOpenUserId(openUserId);
        model.setContent(content);
        return model;
    }


    /**
     * Reads the JSON form made by encode. Absent keys leave their fields null. Parse errors are
     * swallowed, so a malformed payload yields an instance with whatever fields were set before
     * the error.
     */
    public JrmfOpenPacketMessage(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("content"))
                setContent(jsonObj.optString("content"));
            if (jsonObj.has("sendUserId"))
                setSendUserId(jsonObj.optString("sendUserId"));
            if (jsonObj.has("openUserId"))
                setOpenUserId(jsonObj.optString("openUserId"));
            if (jsonObj.has("bribery"))
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("bribery")));
        } catch (JSONException e) {

        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here (sendUserId, openUserId, content, user info) must match the reads in
     * the Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, sendUserId);
        ParcelUtils.writeToParcel(dest, openUserId);
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    /**
     * Required by Parcelable. Each instance is rebuilt through the Parcel constructor.
     */
    public static final Parcelable.Creator<JrmfOpenPacketMessage> CREATOR = new Parcelable.Creator<JrmfOpenPacketMessage>() {

        @Override
        public JrmfOpenPacketMessage createFromParcel(Parcel source) {
            return new JrmfOpenPacketMessage(source);
        }

        @Override
        public JrmfOpenPacketMessage[] newArray(int size) {
            return new JrmfOpenPacketMessage[size];
        }
    };

    public JrmfOpenPacketMessage(Parcel in) {
        setSendUserId(ParcelUtils.readFromParcel(in));
        setOpenUserId(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getOpenUserId() {
        return openUserId;
    }

    public void setOpenUserId(String openUserId) {
        this.openUserId = openUserId;
    }
}
