/*
 * Message content for a claimed red packet, in three forms: values from obtain, a JSON byte
 * payload read and written by the byte[] constructor and encode, and a Parcel read and written by
 * the Parcel constructor and writeToParcel. The JSON form drops empty strings, so a field set to
 * "" comes back as null after a round trip. The Parcel form keeps each field in a fixed order, and
 * the reader must follow that same order. The sender's UserInfo travels with the message under the
 * JSON key "bribery".
 */
package com.velnetor.rylib.extend;

import android.os.Parcel;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包被领取的通知（"X领取了你的红包"），只发给红包的发送者。isGetDone 为 "1" 表示红包已被领完。
 */
@MessageTag(value = "RCJrmf:RpOpenedMsg", flag = 1)
public class JrmfRedPacketOpenedMessage extends MessageContent {
    /** 红包发送者id */
    private String sendPacketId;
    /** 红包领取者id */
    private String openPacketId;
    /** 红包id */
    private String packetId;
    /** "1" 已领完，"0" 未领完 */
    private String isGetDone;
    /** 领取者名称 */
    private String openUserName;

    /**
     * Used by the platform to rebuild the message from a Parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<JrmfRedPacketOpenedMessage> CREATOR = new Creator<JrmfRedPacketOpenedMessage>() {
        @Override
        public JrmfRedPacketOpenedMessage createFromParcel(Parcel source) {
            return new JrmfRedPacketOpenedMessage(source);
        }

        @Override
        public JrmfRedPacketOpenedMessage[] newArray(int size) {
            return new JrmfRedPacketOpenedMessage[size];
        }
    };

    /**
     * No-argument constructor for obtain, which fills the fields directly.
     */
    protected JrmfRedPacketOpenedMessage() {
    }

    /**
     * Values are stored as given with no checks, so null or empty values are allowed. Empty ones
     * are left out later by encode.
     */
    public static JrmfRedPacketOpenedMessage obtain(String sendPacketId, String openPacketId, String packetId, String isGetDone, String openUserName) {
        JrmfRedPacketOpenedMessage model = new JrmfRedPacketOpenedMessage();
        model.sendPacketId = sendPacketId;
        model.openPacketId = openPacketId;
        model.packetId = packetId;
        model.isGetDone = isGetDone;
        model.openUserName = openUserName;
        return model;
    }

    /**
     * 读取顺序与 writeToParcel 的写入顺序一致
     */
    public JrmfRedPacketOpenedMessage(Parcel in) {
        sendPacketId = ParcelUtils.readFromParcel(in);
        openPacketId = ParcelUtils.readFromParcel(in);
        packetId = ParcelUtils.readFromParcel(in);
        isGetDone = ParcelUtils.readFromParcel(in);
        openUserName = ParcelUtils.readFromParcel(in);
        // UserInfo is read last, matching the final write in writeToParcel.
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * JSON 中缺少的键保持为 null
     */
    public JrmfRedPacketOpenedMessage(byte[] data) {
        // A malformed payload is swallowed. Fields parsed before the error keep their values and
        // the rest stay null.
        try {
            JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
            // The null fallback keeps a missing key as null, not as an empty string.
            sendPacketId = jsonObj.optString("sendPacketId", null);
            openPacketId = jsonObj.optString("openPacketId", null);
            packetId = jsonObj.optString("packetId", null);
            isGetDone = jsonObj.optString("isGetDone", null);
            openUserName = jsonObj.optString("openUserName", null);
            // The user info is read only when "bribery" is present; a "bribery" value that is not
            // an object throws JSONException and stops parsing here.
            if (jsonObj.has("bribery")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("bribery")));
            }
        } catch (JSONException | UnsupportedEncodingException e) {
        }
    }

    @Override
    public byte[] encode() {
        // Builds the payload that the byte[] constructor reads back, using the same key names.
        JSONObject jsonObj = new JSONObject();
        try {
            // 空字段不写入
            if (!TextUtils.isEmpty(sendPacketId)) jsonObj.put("sendPacketId", sendPacketId);
            if (!TextUtils.isEmpty(openPacketId)) jsonObj.put("openPacketId", openPacketId);
            if (!TextUtils.isEmpty(packetId)) jsonObj.put("packetId", packetId);
            if (!TextUtils.isEmpty(isGetDone)) jsonObj.put("isGetDone", isGetDone);
            if (!TextUtils.isEmpty(openUserName)) jsonObj.put("openUserName", openUserName);
            // getJSONUserInfo is checked for null before putOpt, so messages without user info
            // carry no "bribery" key.
            if (getJSONUserInfo() != null) jsonObj.putOpt("bribery", getJSONUserInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when UTF-8 encoding fails, in which case the method returns null.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must match the reads in the Parcel constructor; adding a field
        // means changing both in the same spot.
        ParcelUtils.writeToParcel(dest, sendPacketId);
        ParcelUtils.writeToParcel(dest, openPacketId);
        ParcelUtils.writeToParcel(dest, packetId);
        ParcelUtils.writeToParcel(dest, isGetDone);
        ParcelUtils.writeToParcel(dest, openUserName);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public String getSendPacketId() {
        return sendPacketId;
    }

    public String getOpenPacketId() {
        return openPacketId;
    }

    public String getPacketId() {
        return packetId;
    }

    public String getIsGetDone() {
        return isGetDone;
    }
}
