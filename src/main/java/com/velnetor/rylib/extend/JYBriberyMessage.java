/*
 * Red packet message that is registered under its own type name but reuses all of
 * JrmfRedPacketMessage's fields and codecs. The two constructors only forward to the parent; the
 * only added piece is the CREATOR that builds this subclass.
 */
package com.velnetor.rylib.extend;

import android.os.Parcel;

import io.rong.imlib.MessageTag;

/**
 * 旧版红包消息：字段、JSON 与 Parcel 编码都与 JrmfRedPacketMessage 相同，只是消息类型名不同。
 */
@MessageTag(value = "JYBriberyMessage", flag = 3)
@Deprecated
public class JYBriberyMessage extends JrmfRedPacketMessage {

    /**
     * A CREATOR of the subclass type is what makes a parcel come back as JYBriberyMessage and not
     * as the parent type.
     */
    public static final Creator<JYBriberyMessage> CREATOR = new Creator<JYBriberyMessage>() {
        @Override
        public JYBriberyMessage createFromParcel(Parcel source) {
            return new JYBriberyMessage(source);
        }

        @Override
        public JYBriberyMessage[] newArray(int size) {
            return new JYBriberyMessage[size];
        }
    };

    /**
     * Fields are read in the parent's parcel order.
     */
    public JYBriberyMessage(Parcel in) {
        super(in);
    }

    /**
     * data is the JSON payload, decoded by the parent.
     */
    public JYBriberyMessage(byte[] data) {
        super(data);
    }
}
