/*
 * Runs FriendDao against the Room database under Robolectric. Each test starts from a cleared
 * database, seeded by raw SQL with three user rows and two group_member rows. It writes through
 * the DAO on a worker thread, then reads back either with blocking calls on a worker or through
 * LiveData observed until its first value. The four tests cover the friend list with search and
 * live updates, the black list, phone contacts with friend descriptions, and queries scoped to a
 * group.
 */
package cn.rongcloud.im;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;

import cn.rongcloud.im.db.AppDatabase;
import cn.rongcloud.im.db.dao.FriendDao;
import cn.rongcloud.im.db.model.BlackListEntity;
import cn.rongcloud.im.db.model.FriendDescription;
import cn.rongcloud.im.db.model.FriendInfo;
import cn.rongcloud.im.db.model.FriendShipInfo;
import cn.rongcloud.im.db.model.PhoneContactInfoEntity;

import static cn.rongcloud.im.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The friend database on a real SQLite file: FriendDao_Impl's writes and queries through AppDatabase. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private final Gson gson = new Gson();
    private AppDatabase db;
    private FriendDao dao;

    @Before
    public void setUp() throws Exception {
        db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        dao = db.getFriendDao();
        onWorker(() -> {
            // Wiping every table first means each test sees only the rows seeded here, whatever an
            // earlier test left.
            db.clearAllTables();
            // the user and group_member tables are written by code outside this part (user and group sync)
            db.runInTransaction(() -> {
                // Seeded users: 10002 with an alias, 10003 and 10004 without one. group001 holds
                // 10002 and 10004 but not 10003.
                user("10002", "李四", "小李", "$li$si", "lisi", "ST02");
                user("10003", "王五", null, "$wang$wu", "wangwu", "ST03");
                user("10004", "赵六", null, "$zhao$liu", "zhaoliu", "ST04");
                member("group001", "10002", "李四在群", "lisizaiqun");
                member("group001", "10004", "老赵", "laozhao");
            });
        });
    }

    @Test
    public void friendsAreStoredReadSearchedAndDeletedWithTheListFollowing() throws Exception {
        onWorker(() -> {
            // Friend 10005 has no seeded user row, so it shows which queries keep friends without
            // one.
            dao.insertFriendShip(friend("10002", "你好"));
            dao.insertFriendShipList(Arrays.asList(friend("10003", "我是王五"), friend("10005", "无用户资料")));
        });
        // LEFT JOIN keeps 10005 (no user row, null order_spelling first); the rest by order_spelling
        List<FriendShipInfo> all = value(dao.getAllFriendListDB());
        assertEquals(Arrays.asList("10005", "10002", "10003"), ids(all));
        String lisi = gson.toJson(all.get(1));
        // The JSON names come from the model classes: the alias column surfaces as F_Name and the
        // user's name as NickName.
        assertTrue(lisi, lisi.contains("\"F_Name\":\"小李\"") && lisi.contains("\"Message\":\"你好\"") && lisi.contains("\"NickName\":\"李四\""));

        assertEquals("10003", onWorker(() -> dao.getFriendInfoSync("10003")).getUser().getRy_UserId());
        // Only 2 of the 3 ids come back: 10005, which lacks a user row, is dropped by this query
        // even though the full list keeps it.
        assertEquals(2, (int) onWorker(() -> dao.getFriendInfoListSync(new String[]{"10002", "10003", "10005"}).size()));
        assertEquals("10002", value(dao.getFriendInfo("10002")).getUser().getRy_UserId());
        // Search matches the spelling columns, so wang finds 10003, and the alias text finds
        // 10002.
        assertEquals(Arrays.asList("10003"), ids(value(dao.searchFriendShip("wang"))));
        assertEquals(Arrays.asList("10002"), ids(value(dao.searchFriendShip("小李"))));

        // an observed list re-queries when the friend table changes
        AtomicReference<List<FriendShipInfo>> latest = new AtomicReference<>();
        LiveData<List<FriendShipInfo>> live = dao.getAllFriendListDB();
        // observeForever keeps the LiveData active without a lifecycle owner, so it keeps
        // re-querying as the deletes below change the friend table.
        live.observeForever(latest::set);
        waitFor(() -> latest.get() != null && latest.get().size() == 3);
        onWorker(() -> dao.deleteFriend("10005"));
        waitFor(() -> latest.get().size() == 2);
        onWorker(() -> dao.deleteFriends(Arrays.asList("10002", "10003")));
        waitFor(() -> latest.get().isEmpty());
    }

    @Test
    public void blackListIsAddedUpdatedRemovedAndCleared() throws Exception {
        onWorker(() -> {
            dao.addToBlackList(black("10002"));
            // 10002 appears again in the update, yet the count stays at 3, so a repeated id does
            // not add a second row.
            dao.updateBlackList(Arrays.asList(black("10003"), black("10004"), black("10002")));
        });
        assertEquals(3, value(dao.getBlackListUser()).size());
        // The black list entry for 10003 is read back with the seeded user's name joined in.
        assertTrue(gson.toJson(value(dao.getUserInBlackList("10003"))).contains("\"name\":\"王五\""));
        onWorker(() -> dao.removeFromBlackList("10003"));
        // Once removed, the entry reads back as null.
        assertNull(value(dao.getUserInBlackList("10003")));
        onWorker(() -> dao.removeFromBlackList(Collections.singletonList("10004")));
        assertEquals(1, value(dao.getBlackListUser()).size());
        onWorker(dao::deleteAllBlackList);
        assertTrue(value(dao.getBlackListUser()).isEmpty());
    }

    @Test
    public void phoneContactsAndDescriptionsRoundTrip() throws Exception {
        PhoneContactInfoEntity registered = contact("13800000002", "李四手机", "10002", 1);
        // A contact with no user id and relationship 0, next to a registered one linked to user
        // 10002.
        PhoneContactInfoEntity stranger = contact("13900000009", "快递", null, 0);
        onWorker(() -> dao.insertPhoneContactInfo(Arrays.asList(registered, stranger)));
        assertEquals(2, value(dao.getPhoneContactInfo()).size());
        // ST02 is only the st_account of user 10002, so finding the contact by it shows the search
        // joins the user row; that row's name and a friend flag of 1 come back too.
        String found = gson.toJson(value(dao.searchPhoneContactInfo("ST02")));
        assertTrue(found, found.contains("\"contactName\":\"李四手机\"") && found.contains("\"nickName\":\"李四\"") && found.contains("\"isFriend\":1"));
        assertEquals(1, value(dao.searchPhoneContactInfo("快递")).size());

        // No description exists yet, so the LiveData emits null.
        assertNull(value(dao.getFriendDescription("10002")));
        FriendDescription description = new FriendDescription();
        description.setId("10002");
        description.setDisplayName("老李");
        description.setDescription("同事");
        onWorker(() -> dao.insertFriendDescription(description));
        FriendDescription stored = value(dao.getFriendDescription("10002"));
        assertEquals("老李", stored.getDisplayName());
        assertEquals("同事", stored.getDescription());
    }

    @Test
    public void groupQueriesJoinTheMembers() throws Exception {
        onWorker(() -> dao.insertFriendShipList(Arrays.asList(friend("10002", null), friend("10003", null))));
        // 10002 is a friend but also a member of group001, so excluding the group leaves only
        // 10003.
        assertEquals(Arrays.asList("10003"), ids(value(dao.getAllFriendsExcludeGroup("group001"))));
        // The li search finds nothing because its only match, 10002, is a group member.
        assertTrue(value(dao.searchFriendsExcludeGroup("group001", "li")).isEmpty());
        assertEquals(Arrays.asList("10003"), ids(value(dao.searchFriendsExcludeGroup("group001", "wang"))));
        // members come whether friends or not, with their group nickname
        List<FriendShipInfo> members = value(dao.getFriendsIncludeGroup("group001"));
        assertEquals(Arrays.asList("10002", "10004"), ids(members));
        // Element 1 is 10004, whose group nickname from group_member is reported as
        // GroupDisplayName.
        assertTrue(gson.toJson(members.get(1)).contains("\"GroupDisplayName\":\"老赵\""));
        // The search also reaches nickname_spelling, where laozhao is stored.
        assertEquals(Arrays.asList("10004"), ids(value(dao.searchFriendsIncludeGroup("group001", "laozhao"))));
    }

    private void user(String id, String name, String alias, String nameSpelling, String order, String stAccount) {
        // Writes straight through the open helper's SQLite database, bypassing the DAO;
        // friend_status is always 0 here.
        db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO user (id, name, alias, name_spelling, order_spelling, friend_status, st_account) VALUES (?,?,?,?,?,?,?)",
                new Object[]{id, name, alias, nameSpelling, order, 0, stAccount});
    }

    private void member(String groupId, String userId, String nickname, String spelling) {
        db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO group_member (group_id, user_id, nickname, nickname_spelling) VALUES (?,?,?,?)",
                new Object[]{groupId, userId, nickname, spelling});
    }

    /**
     * updatedAt is set to now; message may be null, as the group test passes.
     */
    private static FriendInfo friend(String id, String message) {
        FriendInfo friend = new FriendInfo();
        friend.setId(id);
        friend.setMessage(message);
        friend.setUpdatedAt(new Date());
        return friend;
    }

    private static BlackListEntity black(String id) {
        BlackListEntity entity = new BlackListEntity();
        entity.setId(id);
        return entity;
    }

    private static PhoneContactInfoEntity contact(String phone, String name, String userId, int relationship) {
        PhoneContactInfoEntity entity = new PhoneContactInfoEntity();
        entity.setPhoneNumber(phone);
        entity.setContactName(name);
        entity.setUserId(userId);
        entity.setRelationship(relationship);
        return entity;
    }

    private static List<String> ids(List<FriendShipInfo> list) {
        List<String> ids = new ArrayList<>();
        // Each row is reduced to its user's id, so assertions compare ordered id lists.
        for (FriendShipInfo info : list) ids.add(info.getUser().getRy_UserId());
        return ids;
    }

    /** Room refuses the main thread for blocking calls; the app makes them on a worker. */
    private static <T> T onWorker(java.util.function.Supplier<T> call) throws Exception {
        // supplyAsync runs the call on the common pool, and get blocks until it ends, rethrowing
        // any failure wrapped in an ExecutionException so the test fails.
        return CompletableFuture.supplyAsync(call).get();
    }

    private static void onWorker(Runnable call) throws Exception {
        CompletableFuture.runAsync(call).get();
    }

    /** The first value the LiveData emits once observed. */
    private static <T> T value(LiveData<T> live) throws Exception {
        // The value is boxed in an array so that a LiveData which emits null still counts as
        // having emitted.
        AtomicReference<Object[]> got = new AtomicReference<>();
        Observer<T> observer = value -> got.set(new Object[]{value});
        live.observeForever(observer);
        waitFor(() -> got.get() != null);
        live.removeObserver(observer);
        @SuppressWarnings("unchecked") T value = (T) got.get()[0];
        return value;
    }
}
