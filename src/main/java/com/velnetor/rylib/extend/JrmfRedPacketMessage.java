/*
 * Defines a chat message type that carries red-packet fields (ID, name, message, status, extra
 * data, display content) and sender user info, and converts it to and from two wire forms. encode
 * writes a UTF-8 JSON object that omits empty fields, and the byte-array constructor reads that
 * JSON back, keeping defaults for absent keys. writeToParcel and the Parcel constructor copy the
 * same fields in one fixed order. The obtain factories build outgoing messages through the
 * protected no-argument constructor.
 */
package com.velnetor.rylib.extend;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.rongcloud.im.utils.log.SLog;

import com.google.gson.Gson;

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
 * The tag string is the type key under which the messaging library registers this class and routes
 * incoming payloads to the byte-array constructor.
 */
@MessageTag(value = "RCJrmf:RpMsg",
        flag = 3)
public class JrmfRedPacketMessage extends MessageContent {
    /**
     * 消息的内容
     */
    private String content = "[拼手气红包] 恭喜发财，大吉大利！";
    /**
     * 红包id
     */
    private String Bribery_ID;
    /**
     * 红包msg
     */
    private String Bribery_Message;
    /**
     * 红包Name
     */
    private String Bribery_Name;

    /**
     * 红包状态
     */
    private String Bribery_Status = "";

    /**
     * 额外消息
     */
    private String Bribery_Extra;

    /**
     * Rebuilds instances from a Parcel by delegating to the Parcel constructor.
     */
    public static final Creator<JrmfRedPacketMessage> CREATOR = new Creator<JrmfRedPacketMessage>() {
        @Override
        public JrmfRedPacketMessage createFromParcel(Parcel source) {
            return new JrmfRedPacketMessage(source);
        }

        @Override
        public JrmfRedPacketMessage[] newArray(int size) {
            return new JrmfRedPacketMessage[size];
        }
    };

    /**
     * Leaves content at its default summary text and status at the empty string; only obtain uses
     * it here.
     */
    protected JrmfRedPacketMessage() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (ID, Name, Message, Status,
     * content, Extra, UserInfo), so reordering either side corrupts every field after the change.
     */
    public JrmfRedPacketMessage(Parcel in) {
        setBribery_ID(ParcelUtils.readFromParcel(in));
        setBribery_Name(ParcelUtils.readFromParcel(in));
        setBribery_Message(ParcelUtils.readFromParcel(in));
        setBribery_Status(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setBribery_Extra(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public JrmfRedPacketMessage(byte[] data) {

        String jsonStr = null;

        try {
            // UTF-8 is a required charset on Java platforms, so the empty catch is not expected to
            // run.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        JSONObject jsonObj = null;

        try {
            // A malformed payload throws JSONException, which is swallowed; every field set before
            // the failure is kept and the rest stay at their defaults.
            jsonObj = new JSONObject(jsonStr);
            // Keys are copied only when present, so a payload without content keeps the default
            // summary text rather than becoming null.
            if (jsonObj.has("content")) {
                setContent(jsonObj.optString("content"));
            }
            if (jsonObj.has("Bribery_ID")) {
                setBribery_ID(jsonObj.optString("Bribery_ID"));
            }
            if (jsonObj.has("Bribery_Name")) {
                setBribery_Name(jsonObj.optString("Bribery_Name"));
            }
            if (jsonObj.has("Bribery_Message")) {
                setBribery_Message(jsonObj.optString("Bribery_Message"));
            }
            if (jsonObj.has("Bribery_Extra")) {
                setBribery_Extra(jsonObj.optString("Bribery_Extra"));
            }
            // Read without a has check; for a missing key optString returns an empty string,
            // matching the field's default.
            setBribery_Status(jsonObj.optString("Bribery_Status"));
            if (jsonObj.has("bribery")) {
                // parseJsonToUserInfo is inherited from MessageContent and reads the object that
                // encode stores under the same "bribery" key.
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("bribery")));
            }
            SLog.i("getContentSummary deco", jsonObj.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * Empty or null fields are left out, so a message with content "" encodes without that key and
     * decodes back with the default summary text.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            if (!TextUtils.isEmpty(getContent())) {
                jsonObj.put("content", content);
            }
            if (!TextUtils.isEmpty(getBribery_ID())) {
                jsonObj.put("Bribery_ID", Bribery_ID);
            }
            if (!TextUtils.isEmpty(getBribery_Name())) {
                jsonObj.put("Bribery_Name", Bribery_Name);
            }

            if (!TextUtils.isEmpty(getBribery_Message())) {
                jsonObj.put("Bribery_Message", Bribery_Message);
            }
            if (!TextUtils.isEmpty(getBribery_Status())) {
                jsonObj.put("Bribery_Status", Bribery_Status);
            }
            if (!TextUtils.isEmpty(getBribery_Extra())) {
                jsonObj.put("Bribery_Extra", Bribery_Extra);
            }
            if (getJSONUserInfo() != null) {
                // Stores the sender info produced by the inherited getJSONUserInfo under
                // "bribery", the key the byte-array constructor looks for.
                jsonObj.putOpt("bribery", getJSONUserInfo());
            }
            SLog.i("getContentSummary encode", jsonObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            return jsonObj.toString()
                    .getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 encoding throws.
        return null;
    }

    /**
     * Replaces tokens such as [/u263A] with the character for that hex code point: "263A" parses
     * to 9786, and Character.toChars turns it into one char. A token outside the Unicode range
     * throws IllegalArgumentException, and a hex string too long for an int throws
     * NumberFormatException.
     */
    private String getEmotion(String emoji) {
        Pattern pattern = Pattern.compile("\\[/u([0-9A-Fa-f]+)\\]");
        Matcher matcher = pattern.matcher(emoji);

        StringBuffer buf = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(
                    buf,
                    String.valueOf(Character.toChars(Integer.parseInt(
                            matcher.group(1), 16))));
        }
        matcher.appendTail(buf);

        return buf.toString();
    }

    /**
     * 构建函数。
     *
     * @param content 消息内容。
     */
    public static JrmfRedPacketMessage obtain(String Bribery_ID, String Bribery_Name, String Bribery_Message, String content) {
        // Same as the five-argument form with a null extra, which encode then omits.
        return obtain(Bribery_ID, Bribery_Name, Bribery_Message, content, null);
    }

    /**
     * 构建函数。
     *
     * @param content 消息内容。
     */
    public static JrmfRedPacketMessage obtain(String Bribery_ID, String Bribery_Name, String Bribery_Message, String content, String Bribery_Extra) {

        // Status is never set here, so it stays "" and encode leaves it out.
        JrmfRedPacketMessage model = new JrmfRedPacketMessage();

        model.setBribery_ID(Bribery_ID);
        model.setBribery_Name(Bribery_Name);
        model.setBribery_Message(Bribery_Message);
        model.setContent(content);
        model.setBribery_Extra(Bribery_Extra);
        // Serialises the model with Gson only to write it to the log.
        SLog.i("getContentSummary send model", new Gson().toJson(model));
        return model;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must stay in step with the Parcel constructor's read order.
        ParcelUtils.writeToParcel(dest, Bribery_ID);
        ParcelUtils.writeToParcel(dest, Bribery_Name);
        ParcelUtils.writeToParcel(dest, Bribery_Message);
        ParcelUtils.writeToParcel(dest, Bribery_Status);
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, Bribery_Extra);
        // Writes the sender info inherited from MessageContent last, after all the string fields.
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    /**
     * 获取消息内容
     *
     * @return
     */
    public String getContent() {
        return content;
    }

    /**
     * 设置消息内容
     *
     * @param content
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 获取消息id
     *
     * @return
     */
    public String getBribery_ID() {
        return Bribery_ID;
    }

    /**
     * 设置消息id
     *
     * @param id
     */
    public void setBribery_ID(String id) {
        this.Bribery_ID = id;
    }

    /**
     * 获取消息Name
     *
     * @return
     */
    public String getBribery_Name() {
        return Bribery_Name;
    }

    /**
     * 设置消息Name
     *
     * @param name
     */
    public void setBribery_Name(String name) {
        this.Bribery_Name = name;
    }

    /**
     * 获取消息msg
     *
     * @return
     */
    public String getBribery_Message() {
        return Bribery_Message;
    }

    /**
     * 设置消息msg
     *
     * @param msg
     */
    public void setBribery_Message(String msg) {
        this.Bribery_Message = msg;
    }

    /**
     * 获取消息status
     *
     * @return
     */
    public String getBribery_Status() {
        return Bribery_Status;
    }

    /**
     * 设置消息status
     *
     * @param status
     */
    public void setBribery_Status(String status) {
        // A null status is allowed; encode treats it the same as an empty one.
        this.Bribery_Status = status;
    }

    /**
     * 获取额外消息
     *
     * @return
     */
    public String getBribery_Extra() {
        return Bribery_Extra;
    }

    /**
     * 设置额外消息
     *
     * @param Bribery_Extra String
     */
    public void setBribery_Extra(String Bribery_Extra) {
        // A null or empty extra is dropped by encode and stays null after decoding.
        this.Bribery_Extra = Bribery_Extra;
    }
}
