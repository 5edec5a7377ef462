// Part of the back-end replacement (see FishServer): the customer-service IM users the app's
// 在线客服 chats with, from the "im" section of stubs/fish-data.json ({"kefu": [IM user id, ...]}).
package server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class ImApi {
    static final List<String> kefu = new ArrayList<>();

    static void register() {
        kefu.clear();
        for (JsonElement id : FishState.data.getAsJsonObject("im").getAsJsonArray("kefu")) {
            kefu.add(id.getAsString());
        }
        // 添加客服好友: the caller is told the customer-service ids, first one first
        FishServer.route("/api/Admin/ApiWallet/AddRYKeFuFriend", call -> {
            call.caller();
            return FishServer.ok("成功", new ArrayList<>(kefu));
        });
    }
}
