/*
 * Filled by the black-list queries from user.id, user.name and user.portrait_uri; its fields can
 * only be set.
 */
package cn.rongcloud.im.model;

/**
 * 用户简要信息：id、名字、头像
 */
public class UserSimpleInfo {
    private String id;
    private String name;
    private String portraitUri;

    public void setId(String id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setPortraitUri(String portraitUri) { this.portraitUri = portraitUri; }
}
