/*
 * Room entity for one phone-book entry, keyed by phone number, that links the entry to an app user
 * id when one is known. The Java field relationship is stored as an int in column is_friend, and
 * contactName holds the name from the phone book. PhoneContactInfo is the joined, read-side view
 * of the same rows.
 */
package cn.rongcloud.im.db.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 手机联系人表 phone_contact，以手机号为主键
 */
@Entity(tableName = "phone_contact")
public class PhoneContactInfoEntity {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "phone_number")
    private String phoneNumber = "";
    @ColumnInfo(name = "is_friend")
    private int relationship;
    @ColumnInfo(name = "user_id")
    private String userId;
    @ColumnInfo(name = "contact_name")
    private String contactName;

    @NonNull
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(@NonNull String phoneNumber) { this.phoneNumber = phoneNumber; }
    public int getRelationship() { return relationship; }
    public void setRelationship(int relationship) { this.relationship = relationship; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getContactName() { return contactName; }
    public void setContactName(String contactName) { this.contactName = contactName; }
}
