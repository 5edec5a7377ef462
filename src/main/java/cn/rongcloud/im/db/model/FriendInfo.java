/*
 * Room entity for one friendship row, keyed by the friend's user id, with a message, an update
 * time and the is_del flag stored as text. The field updatedAt maps to column updateAt and is
 * stored as epoch milliseconds through the Date converter. The user's own details live in the
 * separate user table and are joined in by the queries.
 */
package cn.rongcloud.im.db.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * 好友关系表 friend
 */
@Entity(tableName = "friend")
public class FriendInfo {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    private String id = "";
    @ColumnInfo(name = "message")
    private String message;
    @ColumnInfo(name = "updateAt")
    private Date updatedAt;
    @ColumnInfo(name = "is_del")
    private String isDel;

    @NonNull
    public String getId() { return id; }
    public void setId(@NonNull String id) { this.id = id; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public Date getUpdatedAt() { return updatedAt; }
    public void setUpdatedAt(Date updatedAt) { this.updatedAt = updatedAt; }
    public String getIsDel() { return isDel; }
    public void setIsDel(String isDel) { this.isDel = isDel; }
}
