/*
 * Static fields shared across the package; the open-packet provider writes targetId and
 * conversationType on a detail tap.
 */
package com.velnetor.rylib.extend;

import io.rong.imlib.model.Conversation;

public class JrmfUtil {
    //红包id
    public static String redPackageId;

    public static String targetId;

    //发送者id
    public static String sendUserId;

    /** 会话类型 */
    public static Conversation.ConversationType conversationType;



}
