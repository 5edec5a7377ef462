/*
 * Result object for the friend queries. It pairs a friend row's IsDel, Message and UpdatedAt with
 * display-name and group-name spellings, and nests a FriendDetailInfo for the user-side fields.
 * Only getUser reads a value back; everything else can only be set.
 */
package cn.rongcloud.im.db.model;

import java.util.Date;

/**
 * 好友关系查询结果：friend 行连同其用户信息
 */
public class FriendShipInfo {
    private String F_Name;
    private String IsDel;
    private int Status;
    private String Message;
    private Date UpdatedAt;
    private String DisPlayNameSpelling;
    private String GroupDisplayName;
    private String GroupDisplayNameSpelling;
    /**
     * Null until setUser is called, so callers must check it before reading user fields.
     */
    private FriendDetailInfo User;

    public void setF_Name(String f_Name) { F_Name = f_Name; }
    public void setIsDel(String isDel) { IsDel = isDel; }
    public void setStatus(int status) { Status = status; }
    public void setMessage(String message) { Message = message; }
    public void setUpdatedAt(Date updatedAt) { UpdatedAt = updatedAt; }
    public void setDisPlayNameSpelling(String disPlayNameSpelling) { DisPlayNameSpelling = disPlayNameSpelling; }
    public void setGroupDisplayName(String groupDisplayName) { GroupDisplayName = groupDisplayName; }
    public void setGroupDisplayNameSpelling(String groupDisplayNameSpelling) { GroupDisplayNameSpelling = groupDisplayNameSpelling; }
    public FriendDetailInfo getUser() { return User; }
    public void setUser(FriendDetailInfo user) { User = user; }
}
