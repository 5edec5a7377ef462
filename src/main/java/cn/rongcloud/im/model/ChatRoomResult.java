package cn.rongcloud.im.model;

/**
 * 发现页聊天室条目（字段未知，服务器约定待定）
 */
public class ChatRoomResult {
}
