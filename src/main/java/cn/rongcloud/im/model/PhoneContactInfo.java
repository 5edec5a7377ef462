/*
 * Holds a phone contact together with the matching user's nickname, portrait, nickname spelling
 * and st account, plus an int isFriend flag. Its fields can only be set here, through the setters.
 */
package cn.rongcloud.im.model;

/**
 * 手机联系人连同其对应用户的信息
 */
public class PhoneContactInfo {
    private String userId;
    private String phone;
    private int isFriend;
    private String contactName;
    private String nickName;
    private String portraitUrl;
    private String nickNameSpelling;
    private String stAccount;

    public void setUserId(String userId) { this.userId = userId; }
    public void setPhone(String phone) { this.phone = phone; }
    public void setIsFriend(int isFriend) { this.isFriend = isFriend; }
    public void setContactName(String contactName) { this.contactName = contactName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public void setPortraitUrl(String portraitUrl) { this.portraitUrl = portraitUrl; }
    public void setNickNameSpelling(String nickNameSpelling) { this.nickNameSpelling = nickNameSpelling; }
    public void setStAccount(String stAccount) { this.stAccount = stAccount; }
}
