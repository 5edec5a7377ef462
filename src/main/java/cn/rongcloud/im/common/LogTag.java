/*
 * Shared string tags for log calls; DB marks database logging.
 */
package cn.rongcloud.im.common;

/**
 * 日志标签
 */
public class LogTag {
    public static final String DB = "DB";
}
