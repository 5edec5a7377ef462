/*
 * Declares the Room schema of six entity tables at version 1, with Date columns stored through
 * TypeConverters, and hands out one shared instance per process. getInstance uses double-checked
 * locking on the volatile field, so concurrent first callers build only one database. The
 * application context is used so that holding the instance does not keep an Activity alive.
 */
package cn.rongcloud.im.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import cn.rongcloud.im.db.dao.FriendDao;
import cn.rongcloud.im.db.model.BlackListEntity;
import cn.rongcloud.im.db.model.FriendDescription;
import cn.rongcloud.im.db.model.FriendInfo;
import cn.rongcloud.im.db.model.GroupMemberInfoEntity;
import cn.rongcloud.im.db.model.PhoneContactInfoEntity;
import cn.rongcloud.im.db.model.UserInfo;

/**
 * 好友数据库，实现见 AppDatabase_Impl（Room.databaseBuilder 按名字找到它）。
 * 读写不能在主线程进行，LiveData 查询在后台线程执行。
 */
@Database(entities = {FriendInfo.class, UserInfo.class, BlackListEntity.class, PhoneContactInfoEntity.class,
        FriendDescription.class, GroupMemberInfoEntity.class}, version = 1, exportSchema = false)
@androidx.room.TypeConverters(TypeConverters.class)
public abstract class AppDatabase extends RoomDatabase {
    private static final String DB_NAME = "sealtalk_friend.db";
    private static volatile AppDatabase instance;

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DB_NAME).build();
                }
            }
        }
        return instance;
    }

    // The single DAO, whose queries cover all six tables.
    public abstract FriendDao getFriendDao();
}
