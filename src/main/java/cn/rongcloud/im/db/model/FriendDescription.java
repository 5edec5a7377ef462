/*
 * Room entity holding one descriptive record per friend id: display name, region, phone, free-text
 * description and an image URI. insertFriendDescription writes it with REPLACE, so saving again
 * for the same id overwrites every column, including ones left null. getFriendDescription reads it
 * back as LiveData. The id defaults to an empty string because the primary key column is NOT NULL.
 */
package cn.rongcloud.im.db.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 好友描述表 friend_description
 */
@Entity(tableName = "friend_description")
public class FriendDescription {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    private String id = "";
    @ColumnInfo(name = "displayName")
    private String displayName;
    @ColumnInfo(name = "region")
    private String region;
    @ColumnInfo(name = "phone")
    private String phone;
    @ColumnInfo(name = "description")
    private String description;
    @ColumnInfo(name = "imageUri")
    private String imageUri;

    @NonNull
    public String getId() { return id; }
    public void setId(@NonNull String id) { this.id = id; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getRegion() { return region; }
    public void setRegion(String region) { this.region = region; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getImageUri() { return imageUri; }
    public void setImageUri(String imageUri) { this.imageUri = imageUri; }
}
