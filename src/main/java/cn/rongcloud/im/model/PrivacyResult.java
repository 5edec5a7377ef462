/*
 * Four public int flags, one per verification setting named by each field.
 */
package cn.rongcloud.im.model;

/**
 * 个人通讯隐私设置
 */
public class PrivacyResult {
    public int phoneVerify;
    public int stSearchVerify;
    public int friVerify;
    public int groupVerify;
}
