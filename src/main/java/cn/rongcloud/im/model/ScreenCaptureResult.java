/*
 * A single public int field; the meaning of its values is not defined here.
 */
package cn.rongcloud.im.model;

/**
 * 截屏通知状态
 */
public class ScreenCaptureResult {
    public int status;
}
