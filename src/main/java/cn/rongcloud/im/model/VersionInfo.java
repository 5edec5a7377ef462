/*
 * Two public strings: a version value and a url.
 */
package cn.rongcloud.im.model;

/**
 * 客户端最新版本信息
 */
public class VersionInfo {
    public String version;
    public String url;
}
