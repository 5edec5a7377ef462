/*
 * Reads and writes friends, the black list, phone contacts and friend descriptions for the
 * FriendDao interface, through the RoomDatabase held in __db, and joins those tables with user and
 * group_member on reads. Writes go through insertion adapters or shared delete statements that the
 * constructor builds once, and each write runs in its own transaction that rolls back if the
 * statement throws. Reads bind their arguments into a pooled RoomSQLiteQuery, run it with
 * DBUtil.query and map each cursor row into model objects by column name. Most reads return
 * LiveData that reruns the same bound query when a listed table changes; the two Sync methods run
 * once on the calling thread and return the result directly.
 */
package cn.rongcloud.im.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.rongcloud.im.db.TypeConverters;
import cn.rongcloud.im.db.model.BlackListEntity;
import cn.rongcloud.im.db.model.FriendDescription;
import cn.rongcloud.im.db.model.FriendDetailInfo;
import cn.rongcloud.im.db.model.FriendInfo;
import cn.rongcloud.im.db.model.FriendShipInfo;
import cn.rongcloud.im.db.model.PhoneContactInfoEntity;
import cn.rongcloud.im.model.PhoneContactInfo;
import cn.rongcloud.im.model.UserSimpleInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Unchecked warnings are suppressed for the whole class because the adapter and statement fields
 * below use raw types, so calls such as insert(friendShip) pass typed values into them unchecked.
 */
@SuppressWarnings("unchecked")
public final class FriendDao_Impl implements FriendDao {
  /**
   * Owning database: it opens and ends every transaction here, compiles the IN-list delete
   * statements, runs every query and supplies the invalidation tracker that drives each LiveData
   * read; all adapters and shared statements are bound to it in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Writes FriendInfo rows into friend; one instance is reused across calls, so its compiled
   * INSERT statement is shared rather than rebuilt for each insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfFriendInfo;

  /**
   * Writes BlackListEntity rows into black_list; addToBlackList and updateBlackList share it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfBlackListEntity;

  /**
   * Writes PhoneContactInfoEntity rows into phone_contact; only insertPhoneContactInfo uses it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPhoneContactInfoEntity;

  /**
   * Writes FriendDescription rows into friend_description; only insertFriendDescription uses it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfFriendDescription;

  /**
   * Reusable DELETE with no arguments; deleteAllBlackList acquires it and must release it
   * afterwards so the next call can reuse the compiled form.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllBlackList;

  /**
   * Reusable single-id DELETE for black_list, shared by calls to the String overload of
   * removeFromBlackList; the List overload builds its own statement because its SQL length varies.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveFromBlackList;

  /**
   * Reusable single-id DELETE for friend, used by deleteFriend; deleteFriends compiles a separate
   * IN-list statement per call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteFriend;

  /**
   * Builds every adapter and shared statement once; no SQL is compiled here, because each
   * createQuery runs only when its statement is first acquired on a call.
   */
  public FriendDao_Impl(RoomDatabase __db) {
    // Stored before the anonymous classes are created so that every adapter and statement below is
    // tied to this same database instance.
    this.__db = __db;
    // The bind method fills placeholders by position, so its indexes must follow the column list
    // in createQuery exactly: id 1, message 2, updateAt 3, is_del 4.
    this.__insertionAdapterOfFriendInfo = new EntityInsertionAdapter<FriendInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that collides with an existing one on a unique constraint is
        // deleted and written again with these values instead of making the insert fail.
        return "INSERT OR REPLACE INTO `friend`(`id`,`message`,`updateAt`,`is_del`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FriendInfo value) {
        // Android statements reject a Java null passed to bindString, so every nullable String
        // gets an explicit bindNull branch; the same pattern repeats in every bind method below.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessage());
        }
        // The Java property is updatedAt but the column is updateAt; the project converter turns
        // the date into a Long first, and a null result is stored as SQL NULL rather than a
        // number.
        final Long _tmp = TypeConverters.dateToTimestamp(value.getUpdatedAt());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        // is_del is written as text, so readers get it back with getString and the value is never
        // parsed as a number here.
        if (value.getIsDel() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIsDel());
        }
      }
    };
    // Single-column adapter; with OR REPLACE, inserting an id that already collides on a unique
    // constraint rewrites that row instead of throwing.
    this.__insertionAdapterOfBlackListEntity = new EntityInsertionAdapter<BlackListEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id is stored, so a black_list row carries no name or portrait; the read methods
        // join user to get those.
        return "INSERT OR REPLACE INTO `black_list`(`id`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlackListEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Binds phone_number 1, is_friend 2, user_id 3, contact_name 4, matching the column order in
    // createQuery.
    this.__insertionAdapterOfPhoneContactInfoEntity = new EntityInsertionAdapter<PhoneContactInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // phone_contact stores the relationship under the column name is_friend, which is why
        // getRelationship feeds that slot.
        return "INSERT OR REPLACE INTO `phone_contact`(`phone_number`,`is_friend`,`user_id`,`contact_name`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhoneContactInfoEntity value) {
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPhoneNumber());
        }
        // The relationship value is bound as a number with no NULL branch, unlike the String
        // columns around it.
        stmt.bindLong(2, value.getRelationship());
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getContactName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContactName());
        }
      }
    };
    // Six positional slots in the column order of createQuery: id, displayName, region, phone,
    // description, imageUri.
    this.__insertionAdapterOfFriendDescription = new EntityInsertionAdapter<FriendDescription>(__db) {
      @Override
      public String createQuery() {
        // Column names here are the camel-case spellings that getFriendDescription later looks up
        // by name, so renaming one requires changing both places.
        return "INSERT OR REPLACE INTO `friend_description`(`id`,`displayName`,`region`,`phone`,`description`,`imageUri`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FriendDescription value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisplayName());
        }
        if (value.getRegion() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRegion());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhone());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getImageUri() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImageUri());
        }
      }
    };
    // No arguments to bind, so a single compiled statement can be reused as is on every call.
    this.__preparedStmtOfDeleteAllBlackList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row of black_list with no WHERE clause; the table is empty afterwards
        // whatever it held.
        final String _query = "DELETE FROM black_list";
        return _query;
      }
    };
    // Its one placeholder is rebound on every call before execution, so a value left over from a
    // previous call never leaks through.
    this.__preparedStmtOfRemoveFromBlackList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on equality, so a NULL id removes nothing, because id = NULL is never true in
        // SQL.
        final String _query = "DELETE FROM black_list WHERE id=?";
        return _query;
      }
    };
    // Same shape as the black list delete but targets friend; each deleteFriend call rebinds the
    // id first.
    this.__preparedStmtOfDeleteFriend = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only the friend row; rows in user, friend_description or black_list with the
        // same id are left in place.
        final String _query = "DELETE FROM friend WHERE id=?";
        return _query;
      }
    };
  }

  /**
   * Single-row insert that always runs inside a transaction, so the write is either fully
   * committed or rolled back.
   */
  @Override
  public void insertFriendShip(FriendInfo friendShip) {
    // Throws if this thread is inside a suspending transaction, where a blocking write would
    // conflict with it, and does so before any lock is taken.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter acquires its compiled statement, binds the four columns, runs the insert and
      // then releases the statement.
      __insertionAdapterOfFriendInfo.insert(friendShip);
      // Reached only when the insert did not throw; if it is skipped, endTransaction rolls the
      // write back.
      __db.setTransactionSuccessful();
    } finally {
      // In finally so the transaction always ends, committing when marked successful and rolling
      // back otherwise, and the database is never left inside an open transaction.
      __db.endTransaction();
    }
  }

  /**
   * The whole list is written in one transaction: with three items where the second fails, the
   * first is rolled back too and nothing is stored. An empty list commits without writing
   * anything.
   */
  @Override
  public void insertFriendShipList(List<FriendInfo> friendShips) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter loops over the list and reuses one bound statement for every element, which is
      // cheaper than calling insertFriendShip repeatedly.
      __insertionAdapterOfFriendInfo.insert(friendShips);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Adds one id to black_list in its own transaction, with the same commit or rollback rule as the
   * other writes.
   */
  @Override
  public void addToBlackList(BlackListEntity blackListEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlackListEntity.insert(blackListEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts or replaces every given entry in one transaction; rows already in black_list that are
   * absent from the list stay in place, and an empty list changes nothing.
   */
  @Override
  public void updateBlackList(List<BlackListEntity> blackListEntityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One failing element rolls back the whole batch, so black_list is never left half updated.
      __insertionAdapterOfBlackListEntity.insert(blackListEntityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Stores a batch of phone contacts in one transaction; each element is inserted or replaced, and
   * a failure on any element undoes the whole batch.
   */
  @Override
  public void insertPhoneContactInfo(List<PhoneContactInfoEntity> phoneContactInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPhoneContactInfoEntity.insert(phoneContactInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes a single description row; a later insert that collides on a unique constraint replaces
   * it, which is what getFriendDescription then reports to observers.
   */
  @Override
  public void insertFriendDescription(FriendDescription description) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFriendDescription.insert(description);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties black_list in one transaction; observers of getBlackListUser and getUserInBlackList
   * are notified through the invalidation tracker once the change commits.
   */
  @Override
  public void deleteAllBlackList() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released in the finally block below, so the
    // shared statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllBlackList.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is computed but not returned, since the interface method is
      // void.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the shared instance is marked free again; otherwise later
      // acquires could not reuse it and would compile fresh statements.
      __preparedStmtOfDeleteAllBlackList.release(_stmt);
    }
  }

  /**
   * Deletes one black list entry by exact id; an id that is not present simply deletes zero rows
   * without an error.
   */
  @Override
  public void removeFromBlackList(String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveFromBlackList.acquire();
    int _argIndex = 1;
    // The argument is bound before the transaction starts, because binding only changes the local
    // statement and needs no database lock.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // Runs the DELETE inside the transaction; zero affected rows still counts as success and
      // commits.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Must stay in the finally block, otherwise an exception during the delete would keep the
      // shared statement marked in use.
      __preparedStmtOfRemoveFromBlackList.release(_stmt);
    }
  }

  /**
   * Removes one friend row by id in its own transaction; for example, deleteFriend("u1") deletes
   * only the row whose id equals "u1".
   */
  @Override
  public void deleteFriend(String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFriend.acquire();
    int _argIndex = 1;
    // A null id is bound as NULL, so the WHERE clause matches nothing and the call commits an
    // empty delete.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, as in the other shared-statement deletes, so the next
      // deleteFriend can reuse the compiled form.
      __preparedStmtOfDeleteFriend.release(_stmt);
    }
  }

  /**
   * Live list of every friend joined with user, sorted by order_spelling; the returned LiveData
   * reruns the query whenever friend or user changes.
   */
  @Override
  public LiveData<List<FriendShipInfo>> getAllFriendListDB() {
    // friend.id is aliased to id so the cursor lookup by "id" finds it; the LEFT JOIN keeps
    // friends with no user row, whose user columns come back NULL, and SQLite sorts those NULL
    // order_spelling values before all others.
    final String _sql = "SELECT friend.id as id ,alias,portrait_uri,name,region,phone_number,is_del,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling FROM friend left join user on friend.id = user.id order by user.order_spelling";
    // The query takes no arguments, so it is acquired from the pool with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table names list which changes wake the LiveData; if the SQL later reads another table,
    // it must be added here or changes to it will not refresh observers. false means the query is
    // not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"friend","user"}, false, new Callable<List<FriendShipInfo>>() {
      @Override
      public List<FriendShipInfo> call() throws Exception {
        // Runs on Room's query executor rather than the caller's thread; false asks for the live
        // cursor rather than a copied one, and the finally block closes it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up by name once per run, not once per row; a missing
          // column throws instead of silently reading the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfUserPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUserRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfUserPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfDel = CursorUtil.getColumnIndexOrThrow(_cursor, "is_del");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_status");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updateAt");
          final int _cursorIndexOfDisPlayNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_spelling");
          final int _cursorIndexOfNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "name_spelling");
          final int _cursorIndexOfOrderSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "order_spelling");
          // getCount presizes the list to the number of rows, so adding items never grows the
          // backing array.
          final List<FriendShipInfo> _result = new ArrayList<FriendShipInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FriendDetailInfo _tmpUser;
            // A FriendDetailInfo is left null only when all seven listed columns are NULL; since
            // id comes from friend.id, a friend without a matching user row still gets a detail
            // object holding just its id.
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUserPortraitUri) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfUserRegion) && _cursor.isNull(_cursorIndexOfUserPhone) && _cursor.isNull(_cursorIndexOfNameSpelling) && _cursor.isNull(_cursorIndexOfOrderSpelling))) {
              _tmpUser = new FriendDetailInfo();
              // The setters on the detail object are named differently from the SQL columns:
              // portrait_uri goes to Ry_Portrait, name to NickName and region to PhoneCodeReg.
              _tmpUser.setRy_UserId(_cursor.getString(_cursorIndexOfId));
              _tmpUser.setRy_Portrait(_cursor.getString(_cursorIndexOfUserPortraitUri));
              _tmpUser.setNickName(_cursor.getString(_cursorIndexOfUserName));
              _tmpUser.setPhoneCodeReg(_cursor.getString(_cursorIndexOfUserRegion));
              _tmpUser.setPhone(_cursor.getString(_cursorIndexOfUserPhone));
              _tmpUser.setNameSpelling(_cursor.getString(_cursorIndexOfNameSpelling));
              _tmpUser.setOrderSpelling(_cursor.getString(_cursorIndexOfOrderSpelling));
            }  else  {
              _tmpUser = null;
            }
            final FriendShipInfo _item = new FriendShipInfo();
            // The alias column fills F_Name on the outer object, while the user name goes to the
            // nested detail object; callers read the two from different places.
            _item.setF_Name(_cursor.getString(_cursorIndexOfAlias));
            _item.setIsDel(_cursor.getString(_cursorIndexOfDel));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
            // updateAt is checked for NULL first so a missing time reaches the converter as a null
            // Long rather than as a number read from an empty column.
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            // The converter turns the stored Long back into the date type used by FriendShipInfo;
            // what it returns for null is decided by the converter itself.
            _item.setUpdatedAt(TypeConverters.fromTimestamp(_tmp));
            _item.setDisPlayNameSpelling(_cursor.getString(_cursorIndexOfDisPlayNameSpelling));
            // The detail object is attached last; it may be null, so callers of getUser must
            // handle that case.
            _item.setUser(_tmpUser);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is released even if a column lookup throws partway
          // through a run.
          _cursor.close();
        }
      }

      // The pooled query is released only when this Callable is reclaimed by the garbage
      // collector, because every rerun of the LiveData reuses the same bound statement; releasing
      // it after the first run would let the pool hand it to another caller.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Live single-friend lookup; it emits null when no row matches, including when the friend exists
   * but has no user row, because the join is INNER.
   */
  @Override
  public LiveData<FriendShipInfo> getFriendInfo(String friendId) {
    // Unlike the list queries, the id column here is not aliased; SQLite names the result column
    // id anyway, which is what the lookup below expects.
    final String _sql = "SELECT friend.id,alias,portrait_uri,name,region,phone_number,friend_status,is_del,message,updateAt,alias_spelling, name_spelling,order_spelling FROM friend INNER JOIN user on friend.id = user.id WHERE friend.id = ?";
    // One bind slot is reserved for the friend id placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null friendId binds NULL, the equality test never matches, and the LiveData emits null.
    if (friendId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, friendId);
    }
    // The id is bound once here and reused by every rerun, so an observer keeps watching the same
    // friend for the whole life of the LiveData.
    return __db.getInvalidationTracker().createLiveData(new String[]{"friend","user"}, false, new Callable<FriendShipInfo>() {
      @Override
      public FriendShipInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfUserPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUserRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfUserPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_status");
          final int _cursorIndexOfDel = CursorUtil.getColumnIndexOrThrow(_cursor, "is_del");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updateAt");
          final int _cursorIndexOfDisPlayNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_spelling");
          final int _cursorIndexOfNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "name_spelling");
          final int _cursorIndexOfOrderSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "order_spelling");
          final FriendShipInfo _result;
          // Only the first row is mapped; if more than one row matched, the rest are ignored, and
          // an empty cursor yields null.
          if(_cursor.moveToFirst()) {
            final FriendDetailInfo _tmpUser;
            // Same all-NULL test as the list queries; with an INNER JOIN, id is never NULL on a
            // returned row, so a detail object is always built here.
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUserPortraitUri) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfUserRegion) && _cursor.isNull(_cursorIndexOfUserPhone) && _cursor.isNull(_cursorIndexOfNameSpelling) && _cursor.isNull(_cursorIndexOfOrderSpelling))) {
              _tmpUser = new FriendDetailInfo();
              _tmpUser.setRy_UserId(_cursor.getString(_cursorIndexOfId));
              _tmpUser.setRy_Portrait(_cursor.getString(_cursorIndexOfUserPortraitUri));
              _tmpUser.setNickName(_cursor.getString(_cursorIndexOfUserName));
              _tmpUser.setPhoneCodeReg(_cursor.getString(_cursorIndexOfUserRegion));
              _tmpUser.setPhone(_cursor.getString(_cursorIndexOfUserPhone));
              _tmpUser.setNameSpelling(_cursor.getString(_cursorIndexOfNameSpelling));
              _tmpUser.setOrderSpelling(_cursor.getString(_cursorIndexOfOrderSpelling));
            }  else  {
              _tmpUser = null;
            }
            _result = new FriendShipInfo();
            _result.setF_Name(_cursor.getString(_cursorIndexOfAlias));
            _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            // is_del is read into the result here, and the value stays text as written by the
            // friend adapter.
            _result.setIsDel(_cursor.getString(_cursorIndexOfDel));
            _result.setMessage(_cursor.getString(_cursorIndexOfMessage));
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _result.setUpdatedAt(TypeConverters.fromTimestamp(_tmp));
            _result.setDisPlayNameSpelling(_cursor.getString(_cursorIndexOfDisPlayNameSpelling));
            _result.setUser(_tmpUser);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same deferred release as the other LiveData reads: the statement stays bound until the
      // Callable itself is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking single lookup that runs on the caller's thread and returns null when no friend with a
   * matching user row exists.
   */
  @Override
  public FriendShipInfo getFriendInfoSync(String friendId) {
    // Selects the same columns as getFriendInfo except is_del, so the mapping below does not set
    // the deletion flag.
    final String _sql = "SELECT friend.id,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling FROM friend INNER JOIN user on friend.id = user.id WHERE friend.id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding happens before the transaction check below; binding only touches the local query
    // object.
    if (friendId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, friendId);
    }
    // Throws when called from inside a suspending transaction on this thread, before any cursor is
    // opened.
    __db.assertNotSuspendingTransaction();
    // The query runs immediately on the calling thread, so this method should not be called from
    // the main thread if Room forbids main-thread queries.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
      final int _cursorIndexOfUserPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUserRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
      final int _cursorIndexOfUserPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_status");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updateAt");
      final int _cursorIndexOfDisPlayNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_spelling");
      final int _cursorIndexOfNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "name_spelling");
      final int _cursorIndexOfOrderSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "order_spelling");
      final FriendShipInfo _result;
      // moveToFirst returns false for an empty cursor, giving the null result below.
      if(_cursor.moveToFirst()) {
        final FriendDetailInfo _tmpUser;
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUserPortraitUri) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfUserRegion) && _cursor.isNull(_cursorIndexOfUserPhone) && _cursor.isNull(_cursorIndexOfNameSpelling) && _cursor.isNull(_cursorIndexOfOrderSpelling))) {
          _tmpUser = new FriendDetailInfo();
          _tmpUser.setRy_UserId(_cursor.getString(_cursorIndexOfId));
          _tmpUser.setRy_Portrait(_cursor.getString(_cursorIndexOfUserPortraitUri));
          _tmpUser.setNickName(_cursor.getString(_cursorIndexOfUserName));
          _tmpUser.setPhoneCodeReg(_cursor.getString(_cursorIndexOfUserRegion));
          _tmpUser.setPhone(_cursor.getString(_cursorIndexOfUserPhone));
          _tmpUser.setNameSpelling(_cursor.getString(_cursorIndexOfNameSpelling));
          _tmpUser.setOrderSpelling(_cursor.getString(_cursorIndexOfOrderSpelling));
        }  else  {
          _tmpUser = null;
        }
        _result = new FriendShipInfo();
        _result.setF_Name(_cursor.getString(_cursorIndexOfAlias));
        // getInt is used because friend_status is read as a number; the other friend fields are
        // read as strings.
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _result.setMessage(_cursor.getString(_cursorIndexOfMessage));
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _result.setUpdatedAt(TypeConverters.fromTimestamp(_tmp));
        _result.setDisPlayNameSpelling(_cursor.getString(_cursorIndexOfDisPlayNameSpelling));
        _result.setUser(_tmpUser);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and then the query is returned to the pool in the same finally block,
      // since no LiveData holds on to it here.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking batch lookup: builds an IN list with one placeholder per id, binds them in order and
   * maps every matching row; ids with no friend row or no user row are simply absent from the
   * result.
   */
  @Override
  public List<FriendShipInfo> getFriendInfoListSync(String[] friendIds) {
    // The SQL is built per call because its length depends on the number of ids, so it cannot be a
    // fixed string.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT friend.id,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling,order_spelling FROM friend INNER JOIN user on friend.id = user.id WHERE friend.id in (");
    // A null array throws NullPointerException here; an empty array produces "in ()", which SQLite
    // accepts and which matches no rows, so the result is an empty list.
    final int _inputSize = friendIds.length;
    // Appends comma-separated question marks; for three ids the clause becomes "in (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The pool sizes the query by this count, which equals the number of placeholders, so every
    // one of them gets a slot.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Indexes start at 1 and rise with each element; for ids {"a", null, "c"} the slots are 1 =
    // "a", 2 = NULL and 3 = "c", and the NULL slot never matches any row.
    for (String _item : friendIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread, as with getFriendInfoSync.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
      final int _cursorIndexOfUserPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUserRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
      final int _cursorIndexOfUserPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_status");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updateAt");
      final int _cursorIndexOfDisPlayNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_spelling");
      final int _cursorIndexOfNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "name_spelling");
      final int _cursorIndexOfOrderSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "order_spelling");
      final int _cursorIndexOfOrderSpelling_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "order_spelling");
      // The result size follows the matching rows, not the input array; duplicate ids in the input
      // do not repeat a row, because IN tests membership.
      final List<FriendShipInfo> _result = new ArrayList<FriendShipInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FriendDetailInfo _tmpUser;
        // The detail object is null only if every listed column is NULL, which cannot happen for
        // an INNER JOIN row whose id comes from friend.id.
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUserPortraitUri) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfUserRegion) && _cursor.isNull(_cursorIndexOfUserPhone) && _cursor.isNull(_cursorIndexOfNameSpelling) && _cursor.isNull(_cursorIndexOfOrderSpelling) && _cursor.isNull(_cursorIndexOfOrderSpelling_1))) {
          _tmpUser = new FriendDetailInfo();
          _tmpUser.setRy_UserId(_cursor.getString(_cursorIndexOfId));
          _tmpUser.setRy_Portrait(_cursor.getString(_cursorIndexOfUserPortraitUri));
          _tmpUser.setNickName(_cursor.getString(_cursorIndexOfUserName));
          _tmpUser.setPhoneCodeReg(_cursor.getString(_cursorIndexOfUserRegion));
          _tmpUser.setPhone(_cursor.getString(_cursorIndexOfUserPhone));
          _tmpUser.setNameSpelling(_cursor.getString(_cursorIndexOfNameSpelling));
          _tmpUser.setOrderSpelling(_cursor.getString(_cursorIndexOfOrderSpelling));
          _tmpUser.setOrderSpelling(_cursor.getString(_cursorIndexOfOrderSpelling_1));
        }  else  {
          _tmpUser = null;
        }
        final FriendShipInfo _item_1 = new FriendShipInfo();
        _item_1.setF_Name(_cursor.getString(_cursorIndexOfAlias));
        _item_1.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item_1.setMessage(_cursor.getString(_cursorIndexOfMessage));
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfUpdatedAt);
        }
        _item_1.setUpdatedAt(TypeConverters.fromTimestamp(_tmp));
        _item_1.setDisPlayNameSpelling(_cursor.getString(_cursorIndexOfDisPlayNameSpelling));
        _item_1.setUser(_tmpUser);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returned to the pool right after use since this method is synchronous and nothing keeps a
      // reference to the query.
      _statement.release();
    }
  }

  /**
   * LiveData form of getFriendInfoListSync with the same SQL and mapping; the id list is fixed
   * when this method is called, and later changes to the array do not affect the bound query.
   */
  @Override
  public LiveData<List<FriendShipInfo>> getFriendInfoList(String[] friendIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT friend.id,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling,order_spelling FROM friend INNER JOIN user on friend.id = user.id WHERE friend.id in (");
    // Null and empty arrays behave as in the synchronous version: a null array throws here before
    // any LiveData exists, and an empty one yields an empty list on every run.
    final int _inputSize = friendIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // The values are bound now, outside the Callable, so each rerun sees exactly these ids.
    for (String _item : friendIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Reruns on changes to friend or user only; both tables appear in the join.
    return __db.getInvalidationTracker().createLiveData(new String[]{"friend","user"}, false, new Callable<List<FriendShipInfo>>() {
      @Override
      public List<FriendShipInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfUserPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUserRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfUserPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_status");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updateAt");
          final int _cursorIndexOfDisPlayNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_spelling");
          final int _cursorIndexOfNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "name_spelling");
          final int _cursorIndexOfOrderSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "order_spelling");
          final int _cursorIndexOfOrderSpelling_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "order_spelling");
          final List<FriendShipInfo> _result = new ArrayList<FriendShipInfo>(_cursor.getCount());
          // Each cursor row becomes one FriendShipInfo, in the order SQLite returns them, since
          // this query has no ORDER BY.
          while(_cursor.moveToNext()) {
            final FriendDetailInfo _tmpUser;
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUserPortraitUri) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfUserRegion) && _cursor.isNull(_cursorIndexOfUserPhone) && _cursor.isNull(_cursorIndexOfNameSpelling) && _cursor.isNull(_cursorIndexOfOrderSpelling) && _cursor.isNull(_cursorIndexOfOrderSpelling_1))) {
              _tmpUser = new FriendDetailInfo();
              _tmpUser.setRy_UserId(_cursor.getString(_cursorIndexOfId));
              _tmpUser.setRy_Portrait(_cursor.getString(_cursorIndexOfUserPortraitUri));
              _tmpUser.setNickName(_cursor.getString(_cursorIndexOfUserName));
              _tmpUser.setPhoneCodeReg(_cursor.getString(_cursorIndexOfUserRegion));
              _tmpUser.setPhone(_cursor.getString(_cursorIndexOfUserPhone));
              _tmpUser.setNameSpelling(_cursor.getString(_cursorIndexOfNameSpelling));
              _tmpUser.setOrderSpelling(_cursor.getString(_cursorIndexOfOrderSpelling));
              _tmpUser.setOrderSpelling(_cursor.getString(_cursorIndexOfOrderSpelling_1));
            }  else  {
              _tmpUser = null;
            }
            final FriendShipInfo _item_1 = new FriendShipInfo();
            _item_1.setF_Name(_cursor.getString(_cursorIndexOfAlias));
            _item_1.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            _item_1.setMessage(_cursor.getString(_cursorIndexOfMessage));
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item_1.setUpdatedAt(TypeConverters.fromTimestamp(_tmp));
            _item_1.setDisPlayNameSpelling(_cursor.getString(_cursorIndexOfDisPlayNameSpelling));
            _item_1.setUser(_tmpUser);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released at garbage collection because the bound IN list is needed for every rerun.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Live search over friends; the same term is bound into six patterns, and a friend matches if
   * any one of them hits.
   */
  @Override
  public LiveData<List<FriendShipInfo>> searchFriendShip(String nameOrEn) {
    // Plain patterns wrap the term as '%term%'; the two spelling patterns also require a literal $
    // before it, so the term "ab" becomes '%$ab%' and matches a spelling only where "$ab" occurs.
    // Results are sorted by order_spelling.
    final String _sql = "SELECT friend.id as id ,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling FROM friend left join user on friend.id = user.id where user.name like '%' || ? || '%'OR user.alias like '%' || ? || '%' OR user.name_spelling like '%$' || ? || '%' OR user.alias_spelling like '%$' || ? || '%' OR user.name_spelling_initial  like '%' || ? || '%' OR user.alias_spelling_initial  like '%' || ? || '%' order by user.order_spelling";
    // Six slots, one for each placeholder in the WHERE clause; adding or removing a pattern
    // changes this count and the binding steps below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    // A null term binds NULL, and '%' || NULL || '%' is NULL in SQL, so no pattern matches and the
    // LiveData emits an empty list.
    if (nameOrEn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameOrEn);
    }
    // Each placeholder gets its own bind call with the same value, because SQL positional
    // placeholders are not shared across the clause.
    _argIndex = 2;
    if (nameOrEn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameOrEn);
    }
    _argIndex = 3;
    if (nameOrEn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameOrEn);
    }
    _argIndex = 4;
    if (nameOrEn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameOrEn);
    }
    _argIndex = 5;
    if (nameOrEn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameOrEn);
    }
    _argIndex = 6;
    if (nameOrEn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameOrEn);
    }
    // Observes friend and user, the tables this query reads.
    return __db.getInvalidationTracker().createLiveData(new String[]{"friend","user"}, false, new Callable<List<FriendShipInfo>>() {
      @Override
      public List<FriendShipInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfUserPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUserRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfUserPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_status");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updateAt");
          final int _cursorIndexOfDisPlayNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_spelling");
          final int _cursorIndexOfNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "name_spelling");
          final int _cursorIndexOfOrderSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "order_spelling");
          final List<FriendShipInfo> _result = new ArrayList<FriendShipInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FriendDetailInfo _tmpUser;
            // A friend whose user row is missing is filtered out by the user conditions, because a
            // NULL column never satisfies LIKE, so the detail object here is always non-null.
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUserPortraitUri) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfUserRegion) && _cursor.isNull(_cursorIndexOfUserPhone) && _cursor.isNull(_cursorIndexOfNameSpelling) && _cursor.isNull(_cursorIndexOfOrderSpelling))) {
              _tmpUser = new FriendDetailInfo();
              _tmpUser.setRy_UserId(_cursor.getString(_cursorIndexOfId));
              _tmpUser.setRy_Portrait(_cursor.getString(_cursorIndexOfUserPortraitUri));
              _tmpUser.setNickName(_cursor.getString(_cursorIndexOfUserName));
              _tmpUser.setPhoneCodeReg(_cursor.getString(_cursorIndexOfUserRegion));
              _tmpUser.setPhone(_cursor.getString(_cursorIndexOfUserPhone));
              _tmpUser.setNameSpelling(_cursor.getString(_cursorIndexOfNameSpelling));
              _tmpUser.setOrderSpelling(_cursor.getString(_cursorIndexOfOrderSpelling));
            }  else  {
              _tmpUser = null;
            }
            final FriendShipInfo _item = new FriendShipInfo();
            _item.setF_Name(_cursor.getString(_cursorIndexOfAlias));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item.setUpdatedAt(TypeConverters.fromTimestamp(_tmp));
            _item.setDisPlayNameSpelling(_cursor.getString(_cursorIndexOfDisPlayNameSpelling));
            _item.setUser(_tmpUser);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Live lookup of one blocked user's basic profile; it emits null when the id is not blocked or
   * when no user row exists for it.
   */
  @Override
  public LiveData<UserSimpleInfo> getUserInBlackList(String userId) {
    // The INNER JOIN means a black list entry without a matching user row is invisible to this
    // query.
    final String _sql = "SELECT user.id,user.name,user.portrait_uri FROM black_list INNER JOIN user ON black_list.id = user.id WHERE black_list.id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Observes black_list as well as user, so adding or removing the id with the write methods
    // above refreshes observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"black_list","user"}, false, new Callable<UserSimpleInfo>() {
      @Override
      public UserSimpleInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUserPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
          final UserSimpleInfo _result;
          // Only the first row is used, which is enough as long as black_list does not hold the
          // same id twice.
          if(_cursor.moveToFirst()) {
            _result = new UserSimpleInfo();
            _result.setId(_cursor.getString(_cursorIndexOfId));
            _result.setName(_cursor.getString(_cursorIndexOfName));
            // The portrait_uri column is stored on UserSimpleInfo through setPortraitUri.
            _result.setPortraitUri(_cursor.getString(_cursorIndexOfUserPortraitUri));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Live list of all blocked users that also have a user row, in whatever order SQLite returns
   * since there is no ORDER BY.
   */
  @Override
  public LiveData<List<UserSimpleInfo>> getBlackListUser() {
    final String _sql = "SELECT user.id,user.name,user.portrait_uri FROM black_list INNER JOIN user ON black_list.id = user.id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"black_list","user"}, false, new Callable<List<UserSimpleInfo>>() {
      @Override
      public List<UserSimpleInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUserPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
          // No null test is needed here: every row comes from an INNER JOIN, and each one becomes
          // a UserSimpleInfo even if some fields are NULL.
          final List<UserSimpleInfo> _result = new ArrayList<UserSimpleInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserSimpleInfo _item;
            _item = new UserSimpleInfo();
            _item.setId(_cursor.getString(_cursorIndexOfId));
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setPortraitUri(_cursor.getString(_cursorIndexOfUserPortraitUri));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query has no arguments but still stays out of the pool until the Callable is
        // collected, as with the other LiveData reads.
        _statement.release();
      }
    });
  }

  /**
   * Live list of friends who are not members of the given group, for example to offer people who
   * can still be added; sorted like getAllFriendListDB.
   */
  @Override
  public LiveData<List<FriendShipInfo>> getAllFriendsExcludeGroup(String groupId) {
    // The subquery gathers the user ids in the group; a null groupId makes it return nothing, so
    // NOT IN over an empty set keeps every friend.
    final String _sql = "SELECT friend.id as id ,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling FROM friend left join user on friend.id = user.id where friend.id not in (select DISTINCT(group_member.user_id) from group_member where group_member.group_id =?) order by user.order_spelling";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The group id is bound once, so the returned LiveData always tracks the same group.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    // group_member is observed too, so adding or removing a group member refreshes the excluded
    // set.
    return __db.getInvalidationTracker().createLiveData(new String[]{"friend","user","group_member"}, false, new Callable<List<FriendShipInfo>>() {
      @Override
      public List<FriendShipInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfUserPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUserRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfUserPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_status");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updateAt");
          final int _cursorIndexOfDisPlayNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_spelling");
          final int _cursorIndexOfNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "name_spelling");
          final int _cursorIndexOfOrderSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "order_spelling");
          final List<FriendShipInfo> _result = new ArrayList<FriendShipInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FriendDetailInfo _tmpUser;
            // Through the LEFT JOIN, a friend with no user row still has its id, so a detail
            // object is built holding only that id.
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUserPortraitUri) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfUserRegion) && _cursor.isNull(_cursorIndexOfUserPhone) && _cursor.isNull(_cursorIndexOfNameSpelling) && _cursor.isNull(_cursorIndexOfOrderSpelling))) {
              _tmpUser = new FriendDetailInfo();
              _tmpUser.setRy_UserId(_cursor.getString(_cursorIndexOfId));
              _tmpUser.setRy_Portrait(_cursor.getString(_cursorIndexOfUserPortraitUri));
              _tmpUser.setNickName(_cursor.getString(_cursorIndexOfUserName));
              _tmpUser.setPhoneCodeReg(_cursor.getString(_cursorIndexOfUserRegion));
              _tmpUser.setPhone(_cursor.getString(_cursorIndexOfUserPhone));
              _tmpUser.setNameSpelling(_cursor.getString(_cursorIndexOfNameSpelling));
              _tmpUser.setOrderSpelling(_cursor.getString(_cursorIndexOfOrderSpelling));
            }  else  {
              _tmpUser = null;
            }
            final FriendShipInfo _item = new FriendShipInfo();
            _item.setF_Name(_cursor.getString(_cursorIndexOfAlias));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item.setUpdatedAt(TypeConverters.fromTimestamp(_tmp));
            _item.setDisPlayNameSpelling(_cursor.getString(_cursorIndexOfDisPlayNameSpelling));
            _item.setUser(_tmpUser);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Combines the group exclusion with the six-pattern name search; slot 1 holds groupId and slots
   * 2 to 7 all hold the search term.
   */
  @Override
  public LiveData<List<FriendShipInfo>> searchFriendsExcludeGroup(String groupId, String nameOrEn) {
    // The parentheses around the OR chain make the exclusion apply to every search branch; without
    // them, a friend already in the group could match through a later OR.
    final String _sql = "SELECT friend.id as id ,alias,portrait_uri,name,region,phone_number,friend_status,message,updateAt,alias_spelling, name_spelling,order_spelling FROM friend left join user on friend.id = user.id where friend.id not in (select DISTINCT(group_member.user_id) from group_member where group_member.group_id =?) and (user.name like '%' || ? || '%'OR user.alias like '%' || ? || '%' OR user.name_spelling like '%$' || ? || '%' OR user.alias_spelling like '%$' || ? || '%' OR user.name_spelling_initial  like '%' || ? || '%' OR user.alias_spelling_initial  like '%' || ? || '%' )order by user.order_spelling";
    // Seven slots: one for the group id and six for the term, in the order the placeholders appear
    // in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    // A null groupId excludes nobody, since the subquery then returns no rows, while the search
    // term still filters.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    // From here on every slot receives the same term; a null term binds NULL into all six and no
    // friend matches.
    _argIndex = 2;
    if (nameOrEn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameOrEn);
    }
    _argIndex = 3;
    if (nameOrEn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameOrEn);
    }
    _argIndex = 4;
    if (nameOrEn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameOrEn);
    }
    _argIndex = 5;
    if (nameOrEn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameOrEn);
    }
    _argIndex = 6;
    if (nameOrEn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameOrEn);
    }
    _argIndex = 7;
    if (nameOrEn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameOrEn);
    }
    // Observes the same three tables as getAllFriendsExcludeGroup.
    return __db.getInvalidationTracker().createLiveData(new String[]{"friend","user","group_member"}, false, new Callable<List<FriendShipInfo>>() {
      @Override
      public List<FriendShipInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfUserPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUserRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfUserPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_status");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updateAt");
          final int _cursorIndexOfDisPlayNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_spelling");
          final int _cursorIndexOfNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "name_spelling");
          final int _cursorIndexOfOrderSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "order_spelling");
          final List<FriendShipInfo> _result = new ArrayList<FriendShipInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FriendDetailInfo _tmpUser;
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUserPortraitUri) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfUserRegion) && _cursor.isNull(_cursorIndexOfUserPhone) && _cursor.isNull(_cursorIndexOfNameSpelling) && _cursor.isNull(_cursorIndexOfOrderSpelling))) {
              _tmpUser = new FriendDetailInfo();
              _tmpUser.setRy_UserId(_cursor.getString(_cursorIndexOfId));
              _tmpUser.setRy_Portrait(_cursor.getString(_cursorIndexOfUserPortraitUri));
              _tmpUser.setNickName(_cursor.getString(_cursorIndexOfUserName));
              _tmpUser.setPhoneCodeReg(_cursor.getString(_cursorIndexOfUserRegion));
              _tmpUser.setPhone(_cursor.getString(_cursorIndexOfUserPhone));
              _tmpUser.setNameSpelling(_cursor.getString(_cursorIndexOfNameSpelling));
              _tmpUser.setOrderSpelling(_cursor.getString(_cursorIndexOfOrderSpelling));
            }  else  {
              _tmpUser = null;
            }
            final FriendShipInfo _item = new FriendShipInfo();
            _item.setF_Name(_cursor.getString(_cursorIndexOfAlias));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item.setUpdatedAt(TypeConverters.fromTimestamp(_tmp));
            _item.setDisPlayNameSpelling(_cursor.getString(_cursorIndexOfDisPlayNameSpelling));
            _item.setUser(_tmpUser);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Live list of all members of a group, friends or not; rows come from group_member, with user
   * and friend attached through LEFT JOINs, so a member who is not a friend still appears.
   */
  @Override
  public LiveData<List<FriendShipInfo>> getFriendsIncludeGroup(String groupId) {
    // group_member.user_id is aliased to id, so the id is present even when no user or friend row
    // exists; nickname and nickname_spelling are the group-specific columns.
    final String _sql = "SELECT group_member.user_id as id ,alias,portrait_uri,name,region,phone_number,friend_status,alias_spelling, name_spelling,order_spelling,message, updateAt, nickname, nickname_spelling FROM group_member left join user on group_member.user_id = user.id left join friend on group_member.user_id = friend.id where group_member.group_id =? order by user.order_spelling";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null groupId matches no group_member row, so the list is empty.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    // Watches group_member first, since membership changes drive which rows appear.
    return __db.getInvalidationTracker().createLiveData(new String[]{"group_member","user","friend"}, false, new Callable<List<FriendShipInfo>>() {
      @Override
      public List<FriendShipInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfUserPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUserRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfUserPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_status");
          final int _cursorIndexOfDisPlayNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_spelling");
          final int _cursorIndexOfNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "name_spelling");
          final int _cursorIndexOfOrderSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "order_spelling");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updateAt");
          // The group nickname columns map onto the GroupDisplayName properties rather than onto
          // the user's own name.
          final int _cursorIndexOfGroupDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfGroupDisplayNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname_spelling");
          final List<FriendShipInfo> _result = new ArrayList<FriendShipInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FriendDetailInfo _tmpUser;
            // Since id is taken from group_member, every row yields a detail object, even for
            // members with no user row.
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUserPortraitUri) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfUserRegion) && _cursor.isNull(_cursorIndexOfUserPhone) && _cursor.isNull(_cursorIndexOfNameSpelling) && _cursor.isNull(_cursorIndexOfOrderSpelling))) {
              _tmpUser = new FriendDetailInfo();
              _tmpUser.setRy_UserId(_cursor.getString(_cursorIndexOfId));
              _tmpUser.setRy_Portrait(_cursor.getString(_cursorIndexOfUserPortraitUri));
              _tmpUser.setNickName(_cursor.getString(_cursorIndexOfUserName));
              _tmpUser.setPhoneCodeReg(_cursor.getString(_cursorIndexOfUserRegion));
              _tmpUser.setPhone(_cursor.getString(_cursorIndexOfUserPhone));
              _tmpUser.setNameSpelling(_cursor.getString(_cursorIndexOfNameSpelling));
              _tmpUser.setOrderSpelling(_cursor.getString(_cursorIndexOfOrderSpelling));
            }  else  {
              _tmpUser = null;
            }
            final FriendShipInfo _item = new FriendShipInfo();
            _item.setF_Name(_cursor.getString(_cursorIndexOfAlias));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            _item.setDisPlayNameSpelling(_cursor.getString(_cursorIndexOfDisPlayNameSpelling));
            _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
            // For members who are not friends, the LEFT JOIN leaves updateAt NULL, so a null Long
            // reaches the converter.
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item.setUpdatedAt(TypeConverters.fromTimestamp(_tmp));
            _item.setGroupDisplayName(_cursor.getString(_cursorIndexOfGroupDisplayName));
            _item.setGroupDisplayNameSpelling(_cursor.getString(_cursorIndexOfGroupDisplayNameSpelling));
            _item.setUser(_tmpUser);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Group member search with nine slots: 1 is the group id; 2 to 9 hold the term for six user
   * patterns and two group nickname patterns.
   */
  @Override
  public LiveData<List<FriendShipInfo>> searchFriendsIncludeGroup(String groupId, String nameOrEn) {
    // A member matches if the term occurs in the user name, the user alias, the $-prefixed
    // spellings, the spelling initials, or the group nickname or its spelling; the nickname
    // patterns have no $ prefix.
    final String _sql = "SELECT group_member.user_id as id ,alias,portrait_uri,name,region,phone_number,friend_status,alias_spelling, name_spelling,order_spelling,message, updateAt, nickname, nickname_spelling FROM group_member left join user on group_member.user_id = user.id left join friend on group_member.user_id = friend.id where group_member.group_id =? and (user.name like '%' || ? || '%'OR user.alias like '%' || ? || '%' OR user.name_spelling like '%$' || ? || '%' OR user.alias_spelling like '%$' || ? || '%' OR user.name_spelling_initial  like '%' || ? || '%' OR user.alias_spelling_initial  like '%' || ? || '%' OR group_member.nickname like '%' || ? || '%' OR group_member.nickname_spelling like '%' || ? || '%' )order by user.order_spelling";
    // The slot count must stay equal to the number of placeholders in the SQL above, currently
    // nine.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 9);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 2;
    if (nameOrEn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameOrEn);
    }
    _argIndex = 3;
    if (nameOrEn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameOrEn);
    }
    _argIndex = 4;
    if (nameOrEn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameOrEn);
    }
    _argIndex = 5;
    if (nameOrEn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameOrEn);
    }
    _argIndex = 6;
    if (nameOrEn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameOrEn);
    }
    _argIndex = 7;
    if (nameOrEn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameOrEn);
    }
    // Slots 8 and 9 feed the group nickname and nickname spelling patterns, so members can be
    // found by the name they use in this group.
    _argIndex = 8;
    if (nameOrEn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameOrEn);
    }
    _argIndex = 9;
    if (nameOrEn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameOrEn);
    }
    // Any change to group_member, user or friend triggers a rerun of the search with the same
    // bound values.
    return __db.getInvalidationTracker().createLiveData(new String[]{"group_member","user","friend"}, false, new Callable<List<FriendShipInfo>>() {
      @Override
      public List<FriendShipInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfUserPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUserRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfUserPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "friend_status");
          final int _cursorIndexOfDisPlayNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "alias_spelling");
          final int _cursorIndexOfNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "name_spelling");
          final int _cursorIndexOfOrderSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "order_spelling");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updateAt");
          final int _cursorIndexOfGroupDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfGroupDisplayNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname_spelling");
          final List<FriendShipInfo> _result = new ArrayList<FriendShipInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FriendDetailInfo _tmpUser;
            // Same null test as in getFriendsIncludeGroup; the id comes from group_member, so a
            // row that passed the search always gets a detail object.
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUserPortraitUri) && _cursor.isNull(_cursorIndexOfUserName) && _cursor.isNull(_cursorIndexOfUserRegion) && _cursor.isNull(_cursorIndexOfUserPhone) && _cursor.isNull(_cursorIndexOfNameSpelling) && _cursor.isNull(_cursorIndexOfOrderSpelling))) {
              _tmpUser = new FriendDetailInfo();
              _tmpUser.setRy_UserId(_cursor.getString(_cursorIndexOfId));
              _tmpUser.setRy_Portrait(_cursor.getString(_cursorIndexOfUserPortraitUri));
              _tmpUser.setNickName(_cursor.getString(_cursorIndexOfUserName));
              _tmpUser.setPhoneCodeReg(_cursor.getString(_cursorIndexOfUserRegion));
              _tmpUser.setPhone(_cursor.getString(_cursorIndexOfUserPhone));
              _tmpUser.setNameSpelling(_cursor.getString(_cursorIndexOfNameSpelling));
              _tmpUser.setOrderSpelling(_cursor.getString(_cursorIndexOfOrderSpelling));
            }  else  {
              _tmpUser = null;
            }
            final FriendShipInfo _item = new FriendShipInfo();
            _item.setF_Name(_cursor.getString(_cursorIndexOfAlias));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            _item.setDisPlayNameSpelling(_cursor.getString(_cursorIndexOfDisPlayNameSpelling));
            _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item.setUpdatedAt(TypeConverters.fromTimestamp(_tmp));
            _item.setGroupDisplayName(_cursor.getString(_cursorIndexOfGroupDisplayName));
            _item.setGroupDisplayNameSpelling(_cursor.getString(_cursorIndexOfGroupDisplayNameSpelling));
            _item.setUser(_tmpUser);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Live list of phone contacts with the matching user profile attached, sorted by order_spelling.
   */
  @Override
  public LiveData<List<PhoneContactInfo>> getPhoneContactInfo() {
    // LEFT JOIN keeps contacts that have no user row; their user-side fields come back NULL and,
    // because SQLite sorts NULL lowest, those contacts come first.
    final String _sql = "SELECT phone_contact.user_id, phone_contact.phone_number, phone_contact.is_friend,phone_contact.contact_name, user.name, user.portrait_uri, user.name_spelling, user.st_account FROM phone_contact LEFT JOIN user ON phone_contact.user_id = user.id ORDER BY user.order_spelling";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes phone_contact and user, so storing new contacts or user data refreshes the list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"phone_contact","user"}, false, new Callable<List<PhoneContactInfo>>() {
      @Override
      public List<PhoneContactInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfIsFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "is_friend");
          final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_name");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
          final int _cursorIndexOfNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "name_spelling");
          final int _cursorIndexOfStAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "st_account");
          final List<PhoneContactInfo> _result = new ArrayList<PhoneContactInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PhoneContactInfo _item;
            _item = new PhoneContactInfo();
            // user_id, phone_number, is_friend and contact_name come from phone_contact; the four
            // fields after them come from user and may be null.
            _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
            _item.setPhone(_cursor.getString(_cursorIndexOfPhoneNumber));
            // is_friend is read as a number and stored through setIsFriend, the same value the
            // insertion adapter wrote from getRelationship.
            _item.setIsFriend(_cursor.getInt(_cursorIndexOfIsFriend));
            _item.setContactName(_cursor.getString(_cursorIndexOfContactName));
            _item.setNickName(_cursor.getString(_cursorIndexOfName));
            _item.setPortraitUrl(_cursor.getString(_cursorIndexOfPortraitUri));
            _item.setNickNameSpelling(_cursor.getString(_cursorIndexOfNameSpelling));
            // st_account is only available through the user join; the phone_contact table itself
            // does not store it.
            _item.setStAccount(_cursor.getString(_cursorIndexOfStAccount));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Live search over phone contacts matching the term either in the contact name or in the user's
   * st_account, sorted like getPhoneContactInfo.
   */
  @Override
  public LiveData<List<PhoneContactInfo>> searchPhoneContactInfo(String nameOrStAccount) {
    // Both patterns are '%term%'; for the term "li", a contact named "Lily" matches because
    // SQLite's LIKE ignores ASCII case by default, and a contact without a user row can still
    // match through contact_name.
    final String _sql = "SELECT phone_contact.user_id, phone_contact.phone_number, phone_contact.is_friend,phone_contact.contact_name, user.name, user.portrait_uri, user.name_spelling, user.st_account FROM phone_contact LEFT JOIN user ON phone_contact.user_id = user.id WHERE phone_contact.contact_name like '%' || ? || '%' OR user.st_account like '%' || ? || '%'ORDER BY user.order_spelling";
    // Two slots, both holding the same term.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null term binds NULL into both patterns, so nothing matches and the list is empty.
    if (nameOrStAccount == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameOrStAccount);
    }
    _argIndex = 2;
    if (nameOrStAccount == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nameOrStAccount);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"phone_contact","user"}, false, new Callable<List<PhoneContactInfo>>() {
      @Override
      public List<PhoneContactInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfIsFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "is_friend");
          final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_name");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPortraitUri = CursorUtil.getColumnIndexOrThrow(_cursor, "portrait_uri");
          final int _cursorIndexOfNameSpelling = CursorUtil.getColumnIndexOrThrow(_cursor, "name_spelling");
          final int _cursorIndexOfStAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "st_account");
          final List<PhoneContactInfo> _result = new ArrayList<PhoneContactInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PhoneContactInfo _item;
            _item = new PhoneContactInfo();
            _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
            _item.setPhone(_cursor.getString(_cursorIndexOfPhoneNumber));
            _item.setIsFriend(_cursor.getInt(_cursorIndexOfIsFriend));
            _item.setContactName(_cursor.getString(_cursorIndexOfContactName));
            _item.setNickName(_cursor.getString(_cursorIndexOfName));
            _item.setPortraitUrl(_cursor.getString(_cursorIndexOfPortraitUri));
            _item.setNickNameSpelling(_cursor.getString(_cursorIndexOfNameSpelling));
            _item.setStAccount(_cursor.getString(_cursorIndexOfStAccount));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Live view of one friend's description row; it emits null until such a row exists, then updates
   * after each insertFriendDescription.
   */
  @Override
  public LiveData<FriendDescription> getFriendDescription(String friendId) {
    // SELECT * relies on the column names found in the table; the lookups below expect the same
    // six names the insertion adapter writes.
    final String _sql = "SELECT * from `friend_description` WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (friendId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, friendId);
    }
    // Only friend_description is observed, since the query reads no other table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"friend_description"}, false, new Callable<FriendDescription>() {
      @Override
      public FriendDescription call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfImageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUri");
          final FriendDescription _result;
          // Only the first matching row is used, and an absent row gives null.
          if(_cursor.moveToFirst()) {
            _result = new FriendDescription();
            _result.setId(_cursor.getString(_cursorIndexOfId));
            _result.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
            _result.setRegion(_cursor.getString(_cursorIndexOfRegion));
            _result.setPhone(_cursor.getString(_cursorIndexOfPhone));
            _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _result.setImageUri(_cursor.getString(_cursorIndexOfImageUri));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Deletes several black list ids in one statement; the SQL is built and compiled on each call
   * because the number of placeholders follows the list size.
   */
  @Override
  public void removeFromBlackList(List<String> friendIds) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM black_list WHERE id in (");
    // A null list throws NullPointerException before anything runs; an empty list yields "in ()",
    // which SQLite treats as matching no row.
    final int _inputSize = friendIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled directly rather than taken from a shared statement, since its text can differ on
    // every call.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binds in list order starting at slot 1; for ["a", "b"] the statement is "... in (?,?)" with
    // 1 = "a" and 2 = "b".
    for (String _item : friendIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // All the ids are deleted in one execution inside the transaction, so either every listed
      // row is removed or none is.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes several friends in one statement, with the same building and binding steps as the List
   * overload of removeFromBlackList.
   */
  @Override
  public void deleteFriends(List<String> ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM friend WHERE id in (");
    // A null list throws here and an empty list deletes nothing; duplicates in the list are
    // harmless because IN only tests membership.
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // A fresh statement per call, compiled after the placeholder count is known.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // Runs once for all ids inside the transaction; a failure rolls back the whole delete, so no
      // partial removal is committed.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
