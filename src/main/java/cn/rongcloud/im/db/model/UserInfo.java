/*
 * Room entity for any user known to the app, with public fields mapped straight to columns;
 * friend, black_list, phone_contact and group_member rows join to it by id. The spelling columns
 * feed search and sorting: order_spelling drives ORDER BY in the list queries, and the initial
 * columns are matched by substring.
 */
package cn.rongcloud.im.db.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 用户表 user，也是当前登录用户的信息
 */
@Entity(tableName = "user")
public class UserInfo {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    public String id = "";
    @ColumnInfo(name = "name")
    public String name;
    @ColumnInfo(name = "portrait_uri")
    public String portraitUri;
    @ColumnInfo(name = "region")
    public String region;
    @ColumnInfo(name = "phone_number")
    public String phoneNumber;
    @ColumnInfo(name = "alias")
    public String alias;
    @ColumnInfo(name = "alias_spelling")
    public String aliasSpelling;
    @ColumnInfo(name = "alias_spelling_initial")
    public String aliasSpellingInitial;
    @ColumnInfo(name = "name_spelling")
    public String nameSpelling;
    @ColumnInfo(name = "name_spelling_initial")
    public String nameSpellingInitial;
    @ColumnInfo(name = "order_spelling")
    public String orderSpelling;
    @ColumnInfo(name = "friend_status")
    public int friendStatus;
    @ColumnInfo(name = "st_account")
    public String stAccount;

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
