/*
 * An IM message content carrying a user id and an extra string, with two encodings that must
 * agree: JSON bytes through encode and the byte-array constructor, and a Parcel through
 * writeToParcel and the Parcel constructor. Both encodings also carry the UserInfo held by
 * MessageContent. Instances are built by obtain, or by CREATOR when unparcelling.
 */
package io.self.plagin.message;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义系统消息：一个用户和一段 JSON 附加数据。
 */
@MessageTag(value = "DiySysInfoMessage", flag = 0)
public class DiySysInfoMessage extends MessageContent {
    private String userId;
    private String extra;

    public static final Creator<DiySysInfoMessage> CREATOR = new Creator<DiySysInfoMessage>() {
        @Override
        public DiySysInfoMessage createFromParcel(Parcel source) {
            return new DiySysInfoMessage(source);
        }

        @Override
        public DiySysInfoMessage[] newArray(int size) {
            return new DiySysInfoMessage[size];
        }
    };

    protected DiySysInfoMessage() {
    }

    public static DiySysInfoMessage obtain(String userId, String extra) {
        DiySysInfoMessage model = new DiySysInfoMessage();
        model.userId = userId;
        model.extra = extra;
        return model;
    }

    public DiySysInfoMessage(Parcel in) {
        // Reads in the same order writeToParcel writes: userId, extra, then UserInfo; changing one
        // side alone shifts every later field.
        userId = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public DiySysInfoMessage(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
            // A missing key gives null through the fallback, which matches encode leaving null
            // fields out.
            userId = jsonObj.optString("userId", null);
            extra = jsonObj.optString("extra", null);
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException | UnsupportedEncodingException e) {
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // putOpt skips null values, so a message without user info has no user key and decodes
            // with none set.
            jsonObj.putOpt("userId", userId);
            jsonObj.putOpt("extra", extra);
            jsonObj.putOpt("user", getJSONUserInfo());
            return jsonObj.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            // On failure the caller gets null instead of bytes.
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, userId);
        ParcelUtils.writeToParcel(dest, extra);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }
}
