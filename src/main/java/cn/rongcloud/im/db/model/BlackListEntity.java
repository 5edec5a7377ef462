/*
 * Room entity for the block list, one row per blocked user id; the empty-string default keeps the
 * non-null primary key valid before setId runs.
 */
package cn.rongcloud.im.db.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 黑名单表 black_list，只存用户 id
 */
@Entity(tableName = "black_list")
public class BlackListEntity {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    private String id = "";

    @NonNull
    public String getId() { return id; }
    public void setId(@NonNull String id) { this.id = id; }
}
