/*
 * Plain holder for the user-side fields of a friendship result: the user id, portrait, nickname,
 * PhoneCodeReg, phone, and the name and order spellings. Only the user id has a getter; the other
 * fields can only be set here.
 */
package cn.rongcloud.im.db.model;

/**
 * 好友的用户信息（FriendShipInfo 中 user 表的那一半）
 */
public class FriendDetailInfo {
    private String Ry_UserId;
    private String Ry_Portrait;
    private String NickName;
    private String PhoneCodeReg;
    private String Phone;
    private String NameSpelling;
    private String OrderSpelling;

    public String getRy_UserId() { return Ry_UserId; }
    public void setRy_UserId(String ry_UserId) { Ry_UserId = ry_UserId; }
    public void setRy_Portrait(String ry_Portrait) { Ry_Portrait = ry_Portrait; }
    public void setNickName(String nickName) { NickName = nickName; }
    public void setPhoneCodeReg(String phoneCodeReg) { PhoneCodeReg = phoneCodeReg; }
    public void setPhone(String phone) { Phone = phone; }
    public void setNameSpelling(String nameSpelling) { NameSpelling = nameSpelling; }
    public void setOrderSpelling(String orderSpelling) { OrderSpelling = orderSpelling; }
}
