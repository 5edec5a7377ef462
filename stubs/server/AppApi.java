// Part of the back-end replacement (see FishServer): the app's own calls outside the wallet. AppService and
// PrivacyService (client version, discovery chat rooms, privacy settings per user, the screenshot-notice
// setting per conversation and the screenshot notices), answered as Result {code, message, result}; and
// FishService's LogoutUser (the caller's token stops working) and DelRY_UserFriendMsgList (the friend
// requests between the caller and FriendId are deleted). State: the data file's "app" section
// ({version, chatRooms, privacyDefault, privacy: {userId: settings}, friendRequests: [{from, to, message}]});
// screenshot settings and notices are kept in memory.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppApi {
    static final String[] PRIVACY_KEYS = {"phoneVerify", "stSearchVerify", "friVerify", "groupVerify"};
    static JsonObject app;
    /** userId -> {phoneVerify, stSearchVerify, friVerify, groupVerify}. */
    public static final Map<String, Map<String, Integer>> privacy = new HashMap<>();
    /** {from, to, message}, as in the data file. */
    public static final List<Map<String, String>> friendRequests = new ArrayList<>();
    /** conversation key (see conversation()) -> screenshot notice on (1) or off (0). */
    public static final Map<String, Integer> screenCapture = new HashMap<>();
    /** The screenshot notices sent: {from, conversationType, targetId}. */
    public static final List<Map<String, String>> screenShotNotices = new ArrayList<>();

    static void register() {
        app = FishState.data.getAsJsonObject("app");
        privacy.clear();
        for (Map.Entry<String, JsonElement> e : app.getAsJsonObject("privacy").entrySet()) {
            privacy.put(e.getKey(), settings(e.getValue().getAsJsonObject()));
        }
        friendRequests.clear();
        for (JsonElement e : app.getAsJsonArray("friendRequests")) {
            Map<String, String> request = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                request.put(field.getKey(), field.getValue().getAsString());
            }
            friendRequests.add(request);
        }
        screenCapture.clear();
        screenShotNotices.clear();
        FishServer.route("/misc/client_version", call -> app.get("version"));
        FishServer.route("/api/Admin/RY_ChatRoom/RY_ChatRoomGetAll", result(call -> {
            call.caller();
            return app.getAsJsonArray("chatRooms");
        }));
        FishServer.route("/api/Admin/RY_User/Get_RYUserPrivacy", result(call -> privacyOf(call, false)));
        FishServer.route("/api/Admin/RY_User/Set_RYUserPrivacy", result(AppApi::setPrivacy));
        FishServer.route("/misc/get_screen_capture", result(call -> {
            Map<String, Integer> status = new LinkedHashMap<>();
            status.put("status", screenCapture.getOrDefault(conversation(call), 0));
            return status;
        }));
        FishServer.route("/misc/set_screen_capture", result(call -> {
            String key = conversation(call);
            String status = call.param("noticeStatus");
            if (!"0".equals(status) && !"1".equals(status)) throw new FishServer.Refusal(400, "noticeStatus 只能是 0 或 1");
            screenCapture.put(key, Integer.valueOf(status));
            return null;
        }));
        FishServer.route("/misc/send_sc_msg", result(AppApi::sendScreenShotMsg));
        FishServer.route("/api/Admin/ApiWallet/LogoutUser", call -> {
            // 注销：旧令牌作废，之后用它的请求都要重新登录
            call.caller().token = UUID.randomUUID().toString();
            return FishServer.ok("已注销", null);
        });
        FishServer.route("/api/Admin/RY_UserFriend/DelRY_UserFriendMsgList", AppApi::deleteFriendRequests);
    }

    /** Answers a route in the Result shape: {code: 200, message: "", result}, a refusal as {code, message}. */
    static FishServer.Route result(FishServer.Route route) {
        return call -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            try {
                Object result = route.handle(call);
                reply.put("code", 200);
                reply.put("message", "");
                reply.put("result", result);
            } catch (FishServer.Refusal refusal) {
                reply.put("code", refusal.type);
                reply.put("message", refusal.getMessage());
            }
            return reply;
        };
    }

    /** The privacy settings of the user in the query, the caller's own only when forWriting. */
    static Map<String, Integer> privacyOf(FishServer.Call call, boolean forWriting) {
        FishState.Account caller = call.caller();
        String userId = call.param("userId");
        if (!FishState.accounts.containsKey(userId)) throw new FishServer.Refusal(404, "用户不存在");
        if (forWriting && !caller.userId.equals(userId)) throw new FishServer.Refusal(403, "只能修改自己的隐私设置");
        return privacy.computeIfAbsent(userId, id -> settings(app.getAsJsonObject("privacyDefault")));
    }

    /** Stores the settings present in the query (each 0 or 1) and answers all of them. */
    static Object setPrivacy(FishServer.Call call) {
        Map<String, Integer> settings = privacyOf(call, true);
        Map<String, Integer> changed = new HashMap<>();
        for (String key : PRIVACY_KEYS) {
            String value = call.param(key);
            if (value == null) continue;
            if (!value.equals("0") && !value.equals("1")) throw new FishServer.Refusal(400, key + " 只能是 0 或 1");
            changed.put(key, Integer.valueOf(value));
        }
        settings.putAll(changed);
        return settings;
    }

    /** Records a screenshot notice in the conversation; refused while the conversation's notice is off. */
    static Object sendScreenShotMsg(FishServer.Call call) {
        String key = conversation(call);
        if (screenCapture.getOrDefault(key, 0) != 1) throw new FishServer.Refusal(400, "该会话未开启截屏通知");
        Map<String, String> notice = new LinkedHashMap<>();
        notice.put("from", call.caller().userId);
        notice.put("conversationType", call.param("conversationType"));
        notice.put("targetId", call.param("targetId"));
        screenShotNotices.add(notice);
        return null;
    }

    /**
     * The conversation a screenshot call is about, from its JSON body {conversationType, targetId}: a private
     * chat (type 1) is the same for both users, any other type is its target.
     */
    static String conversation(FishServer.Call call) {
        String caller = call.caller().userId, type = call.param("conversationType"), target = call.param("targetId");
        if (type == null || target == null) throw new FishServer.Refusal(400, "缺少 conversationType 或 targetId");
        if (type.equals("1")) {
            String[] pair = {caller, target};
            Arrays.sort(pair);
            return "1:" + pair[0] + ":" + pair[1];
        }
        return type + ":" + target;
    }

    /** Deletes the friend requests between the caller and FriendId, either way. */
    static Object deleteFriendRequests(FishServer.Call call) {
        String me = call.caller().userId, friend = call.param("FriendId");
        if (friend == null || friend.isEmpty()) throw new FishServer.Refusal(400, "缺少好友 id");
        int deleted = 0;
        for (Iterator<Map<String, String>> it = friendRequests.iterator(); it.hasNext(); ) {
            Map<String, String> request = it.next();
            if (me.equals(request.get("from")) && friend.equals(request.get("to"))
                    || friend.equals(request.get("from")) && me.equals(request.get("to"))) {
                it.remove();
                deleted++;
            }
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("Count", String.valueOf(deleted));
        return FishServer.ok("删除成功", data);
    }

    static Map<String, Integer> settings(JsonObject json) {
        Map<String, Integer> settings = new LinkedHashMap<>();
        for (String key : PRIVACY_KEYS) settings.put(key, json.get(key).getAsInt());
        return settings;
    }
}
