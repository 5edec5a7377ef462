/*
 * Declares every SQL statement the app runs against the friend database. Writes use REPLACE, so
 * inserting a row whose primary key already exists overwrites it instead of failing. Reads join
 * the friend, black_list, phone_contact or group_member table with user to attach names, portraits
 * and spellings. The LiveData variants run on Room's background executor and emit again when any
 * joined table changes. The Sync variants block the caller and must run off the main thread.
 */
package cn.rongcloud.im.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import cn.rongcloud.im.db.model.BlackListEntity;
import cn.rongcloud.im.db.model.FriendDescription;
import cn.rongcloud.im.db.model.FriendInfo;
import cn.rongcloud.im.db.model.FriendShipInfo;
import cn.rongcloud.im.db.model.PhoneContactInfoEntity;
import cn.rongcloud.im.model.PhoneContactInfo;
import cn.rongcloud.im.model.UserSimpleInfo;

import java.util.List;

/**
 * 好友、黑名单、手机联系人和好友描述的数据库访问，实现见 FriendDao_Impl。
 */
@Dao
public interface FriendDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFriendShip(FriendInfo friendShip);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFriendShipList(List<FriendInfo> friendShips);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addToBlackList(BlackListEntity blackListEntity);

    /**
     * Only inserts or overwrites the given rows; ids already stored but absent from the list
     * remain.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void updateBlackList(List<BlackListEntity> blackListEntityList);

    /**
     * Keyed by phone_number, so two contacts that share a number keep only the one inserted last.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPhoneContactInfo(List<PhoneContactInfoEntity> phoneContactInfo);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFriendDescription(FriendDescription description);

    @Query("DELETE FROM black_list")
    void deleteAllBlackList();

    @Query("DELETE FROM black_list WHERE id=:id")
    void removeFromBlackList(String id);

    /**
     * Removes only the friend row; the user row and any description stay, so joins that start from
     * friend no longer return this id.
     */
    @Query("DELETE FROM friend WHERE id=:id")
    void deleteFriend(String id);

    /**
     * LEFT JOIN keeps friends that have no user row, with null name and spellings; SQLite sorts
     * those nulls first under ORDER BY.
     */
    @Query("SELECT friend.id as id ,alias,portrait_uri,name,region,phone_number,is_del,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling FROM friend left join user on friend.id = user.id order by user.order_spelling")
    LiveData<List<FriendShipInfo>> getAllFriendListDB();

    /**
     * INNER JOIN, so this emits null while the friend has no user row.
     */
    @Query("SELECT friend.id,alias,portrait_uri,name,region,phone_number,friend_status,is_del,message,updateAt,alias_spelling, name_spelling,order_spelling FROM friend INNER JOIN user on friend.id = user.id WHERE friend.id = :friendId")
    LiveData<FriendShipInfo> getFriendInfo(String friendId);

    /**
     * Blocking lookup with the same join but without is_del; returns null when either row is
     * absent.
     */
    @Query("SELECT friend.id,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling FROM friend INNER JOIN user on friend.id = user.id WHERE friend.id = :friendId")
    FriendShipInfo getFriendInfoSync(String friendId);

    /**
     * Room expands the array into one bound parameter per id. Ids with no friend or user row are
     * absent from the result, and with no ORDER BY the result order is not tied to the array.
     */
    @Query("SELECT friend.id,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling,order_spelling FROM friend INNER JOIN user on friend.id = user.id WHERE friend.id in (:friendIds)")
    List<FriendShipInfo> getFriendInfoListSync(String[] friendIds);

    @Query("SELECT friend.id,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling,order_spelling FROM friend INNER JOIN user on friend.id = user.id WHERE friend.id in (:friendIds)")
    LiveData<List<FriendShipInfo>> getFriendInfoList(String[] friendIds);

    /**
     * Matches the term anywhere in name, alias or their initial columns. For the full spellings a
     * '$' must come right before the term: if name_spelling were 'zhang$san', the term 'san' would
     * match and 'an' would not. A '%' or '_' inside the term acts as a LIKE wildcard.
     */
    @Query("SELECT friend.id as id ,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling FROM friend left join user on friend.id = user.id where user.name like '%' || :nameOrEn || '%'OR user.alias like '%' || :nameOrEn || '%' OR user.name_spelling like '%$' || :nameOrEn || '%' OR user.alias_spelling like '%$' || :nameOrEn || '%' OR user.name_spelling_initial  like '%' || :nameOrEn || '%' OR user.alias_spelling_initial  like '%' || :nameOrEn || '%' order by user.order_spelling")
    LiveData<List<FriendShipInfo>> searchFriendShip(String nameOrEn);

    /**
     * Emits null unless the id is both blacklisted and present in user.
     */
    @Query("SELECT user.id,user.name,user.portrait_uri FROM black_list INNER JOIN user ON black_list.id = user.id WHERE black_list.id=:userId")
    LiveData<UserSimpleInfo> getUserInBlackList(String userId);

    /**
     * The INNER JOIN leaves out blacklisted ids that have no user row.
     */
    @Query("SELECT user.id,user.name,user.portrait_uri FROM black_list INNER JOIN user ON black_list.id = user.id")
    LiveData<List<UserSimpleInfo>> getBlackListUser();

    /**
     * Returns every friend whose id is not among that group's members; an unknown groupId excludes
     * nobody.
     */
    @Query("SELECT friend.id as id ,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling FROM friend left join user on friend.id = user.id where friend.id not in (select DISTINCT(group_member.user_id) from group_member where group_member.group_id =:groupId) order by user.order_spelling")
    LiveData<List<FriendShipInfo>> getAllFriendsExcludeGroup(String groupId);

    /**
     * Same exclusion plus the name search; the parentheses keep the OR chain inside the group
     * filter.
     */
    @Query("SELECT friend.id as id ,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling FROM friend left join user on friend.id = user.id where friend.id not in (select DISTINCT(group_member.user_id) from group_member where group_member.group_id =:groupId) and (user.name like '%' || :nameOrEn || '%'OR user.alias like '%' || :nameOrEn || '%' OR user.name_spelling like '%$' || :nameOrEn || '%' OR user.alias_spelling like '%$' || :nameOrEn || '%' OR user.name_spelling_initial  like '%' || :nameOrEn || '%' OR user.alias_spelling_initial  like '%' || :nameOrEn || '%' )order by user.order_spelling")
    LiveData<List<FriendShipInfo>> searchFriendsExcludeGroup(String groupId, String nameOrEn);

    /**
     * Starts from group_member, so members who are not friends still appear with null message and
     * updateAt, and members without a user row have a null name.
     */
    @Query("SELECT group_member.user_id as id ,alias,portrait_uri,name,region,phone_number,friend_status,alias_spelling, name_spelling,order_spelling,message, updateAt, nickname, nickname_spelling FROM group_member left join user on group_member.user_id = user.id left join friend on group_member.user_id = friend.id where group_member.group_id =:groupId order by user.order_spelling")
    LiveData<List<FriendShipInfo>> getFriendsIncludeGroup(String groupId);

    /**
     * Also matches the member's in-group nickname and its spelling, neither of which needs a '$'
     * before the term.
     */
    @Query("SELECT group_member.user_id as id ,alias,portrait_uri,name,region,phone_number,friend_status,alias_spelling, name_spelling,order_spelling,message, updateAt, nickname, nickname_spelling FROM group_member left join user on group_member.user_id = user.id left join friend on group_member.user_id = friend.id where group_member.group_id =:groupId and (user.name like '%' || :nameOrEn || '%'OR user.alias like '%' || :nameOrEn || '%' OR user.name_spelling like '%$' || :nameOrEn || '%' OR user.alias_spelling like '%$' || :nameOrEn || '%' OR user.name_spelling_initial  like '%' || :nameOrEn || '%' OR user.alias_spelling_initial  like '%' || :nameOrEn || '%' OR group_member.nickname like '%' || :nameOrEn || '%' OR group_member.nickname_spelling like '%' || :nameOrEn || '%' )order by user.order_spelling")
    LiveData<List<FriendShipInfo>> searchFriendsIncludeGroup(String groupId, String nameOrEn);

    /**
     * Contacts whose user_id is null or unknown still appear, with null user fields.
     */
    @Query("SELECT phone_contact.user_id, phone_contact.phone_number, phone_contact.is_friend,phone_contact.contact_name, user.name, user.portrait_uri, user.name_spelling, user.st_account FROM phone_contact LEFT JOIN user ON phone_contact.user_id = user.id ORDER BY user.order_spelling")
    LiveData<List<PhoneContactInfo>> getPhoneContactInfo();

    /**
     * Matches on contact name or st_account only, not on the user's name.
     */
    @Query("SELECT phone_contact.user_id, phone_contact.phone_number, phone_contact.is_friend,phone_contact.contact_name, user.name, user.portrait_uri, user.name_spelling, user.st_account FROM phone_contact LEFT JOIN user ON phone_contact.user_id = user.id WHERE phone_contact.contact_name like '%' || :nameOrStAccount || '%' OR user.st_account like '%' || :nameOrStAccount || '%'ORDER BY user.order_spelling")
    LiveData<List<PhoneContactInfo>> searchPhoneContactInfo(String nameOrStAccount);

    /**
     * Emits null when no description is stored for this id.
     */
    @Query("SELECT * from `friend_description` WHERE id=:friendId")
    LiveData<FriendDescription> getFriendDescription(String friendId);

    /**
     * List overload of the single-id delete; an empty list deletes nothing.
     */
    @Query("DELETE FROM black_list WHERE id in (:friendIds)")
    void removeFromBlackList(List<String> friendIds);

    @Query("DELETE FROM friend WHERE id in (:ids)")
    void deleteFriends(List<String> ids);
}
