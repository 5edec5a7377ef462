/*
 * Message content announcing that a packet was opened. It carries text, the sender's id, the
 * opener's id and optional user info. The content converts to and from two forms: UTF-8 JSON
 * through encode and the byte[] constructor, and a Parcel through writeToParcel and the Parcel
 * constructor, which CREATOR calls. Each writer and its reader must agree on the key names and on
 * the field order. The message tag uses flag 1.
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
@MessageTag(value = "JrmfOpenPacketInsertMessage", flag = 1)
@Deprecated
public class JrmfOpenPacketInsertMessage extends MessageContent {

    private String content;
    private String sendUserId;
    private String openUserId;

    /**
     * Null or empty strings are left out instead of being written as empty values, so a decoded
     * copy keeps those fields null. User info goes under the key 'bribery'. For example,
     * obtain("a", "b", "x") encodes to an object with content "x", openUserId "b" and sendUserId
     * "a". A JSONException is swallowed, so any keys added before it are still encoded.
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
     * Replaces each '[/uHEX]' token with the character at that hexadecimal code point. For
     * example, 'hi[/u41]' becomes 'hiA' because 0x41 is 'A', and text without tokens is returned
     * unchanged.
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


    protected JrmfOpenPacketInsertMessage() {

    }

    /**
     * Factory for building outgoing messages. User info is left unset.
     */
    public static JrmfOpenPacketInsertMessage obtain(String sendUserId, String openUserId, String content) {
        JrmfOpenPacketInsertMessage model = new JrmfOpenPacketInsertMessage();
        model.setSendUserId(sendUserId);
        model.setOpenUserId(openUserId);
        model.setContent(content);
        return model;
    }


    /**
     * Decodes the JSON form that encode produces. Keys missing from the payload leave their fields
     * null. A JSONException, for example from malformed input, is swallowed, so fields set before
     * the failure keep their values and the rest stay null.
     */
    public JrmfOpenPacketInsertMessage(byte[] data) {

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
     * Writes sendUserId, openUserId, content and then user info. The Parcel constructor reads them
     * back in this same order, so any change must be made in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, sendUserId);
        ParcelUtils.writeToParcel(dest, openUserId);
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    /**
     * Lets the platform rebuild instances from a Parcel by delegating to the Parcel constructor.
     */
    public static final Parcelable.Creator<JrmfOpenPacketInsertMessage> CREATOR = new Parcelable.Creator<JrmfOpenPacketInsertMessage>() {

        @Override
        public JrmfOpenPacketInsertMessage createFromParcel(Parcel source) {
            return new JrmfOpenPacketInsertMessage(source);
        }

        @Override
        public JrmfOpenPacketInsertMessage[] newArray(int size) {
            return new JrmfOpenPacketInsertMessage[size];
        }
    };

    public JrmfOpenPacketInsertMessage(Parcel in) {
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
