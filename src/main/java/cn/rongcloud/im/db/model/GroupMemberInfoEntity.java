/*
 * Room entity for group membership. Its public fields map straight to columns, and the
 * empty-string defaults keep both NOT NULL key columns valid before assignment.
 */
package cn.rongcloud.im.db.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * 群成员表 group_member：群 id、成员用户 id 以及成员在群里的昵称
 */
@Entity(tableName = "group_member", primaryKeys = {"group_id", "user_id"})
public class GroupMemberInfoEntity {
    @NonNull
    @ColumnInfo(name = "group_id")
    public String groupId = "";
    @NonNull
    @ColumnInfo(name = "user_id")
    public String userId = "";
    @ColumnInfo(name = "nickname")
    public String nickName;
    @ColumnInfo(name = "nickname_spelling")
    public String nickNameSpelling;
}
