/*
 * Exercises the network layer under Robolectric, mostly through the LiveData calls of Retrofit
 * services wrapped in FishNetworkOnlyResource, and through HttpManager's callback requests. Each
 * network test first calls login so the clients carry that user's token. It then drives a request
 * to completion with waitFor and checks both the reply and the static maps the server classes
 * (AppApi, FishState) keep. The helpers resources and value subscribe with observeForever and
 * block until a final value arrives, so every assertion reads a settled result. The @After drain
 * runs after every test, so late replies cannot leak into the next one.
 */
package cn.rongcloud.im;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import cn.rongcloud.im.db.model.FriendDetailInfo;
import cn.rongcloud.im.db.model.FriendShipInfo;
import cn.rongcloud.im.model.ChatRoomResult;
import cn.rongcloud.im.model.FishResource;
import cn.rongcloud.im.model.PrivacyResult;
import cn.rongcloud.im.model.Result;
import cn.rongcloud.im.model.ScreenCaptureResult;
import cn.rongcloud.im.model.Status;
import cn.rongcloud.im.model.VersionInfo;
import cn.rongcloud.im.model.fish.FishResult;
import cn.rongcloud.im.model.fish.FishResultMap;
import cn.rongcloud.im.net.FishPoolHttpClientManager;
import cn.rongcloud.im.net.HttpClientManager;
import cn.rongcloud.im.net.RetrofitUtil;
import cn.rongcloud.im.net.service.AppService;
import cn.rongcloud.im.net.service.FishService;
import cn.rongcloud.im.net.service.PrivacyService;
import cn.rongcloud.im.ui.activity.MainActivity;
import cn.rongcloud.im.ui.activity.wallet.dialog.HttpManager;
import cn.rongcloud.im.utils.FishNetworkOnlyResource;
import server.AppApi;
import server.FishState;

import static cn.rongcloud.im.TestSupport.login;
import static cn.rongcloud.im.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The LiveData calls of the back end through FishNetworkOnlyResource, and HttpManager's calls with no screen. */
@RunWith(RobolectricTestRunner.class)
public class NetTest {

    /** No reply to this test's requests may reach the next test. */
    @After
    public void drain() throws Exception {
        TestSupport.drain();
    }
    /**
     * The Robolectric application, which the client managers' getInstance calls need; the inner
     * class reaches it as NetTest.this.app because its own first field is also named app.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void taskPageRowsKeepTheirUserAndWxAccountThroughSerialization() throws Exception {
        // Needs no login: it only checks that a task page and its nested beans survive Java
        // serialization, since writeObject throws NotSerializableException if any object in the
        // graph cannot be written.
        FishResult.FishResultInner.RowsBean row = new FishResult.FishResultInner.RowsBean();
        row.TaskUser = new FishResult.FishResultInner.RowsBean.TaskUserBean();
        row.TaskUser.NickName = "张三";
        row.UserWxAccount = new FishResult.FishResultInner.RowsBean.UserWxAccountBean();
        row.UserWxAccount.Account = "wx10001";
        FishResult.FishResultInner page = new FishResult.FishResultInner();
        page.Rows = new ArrayList<>(Arrays.asList(row));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(page);
        // Reassigning page makes the assertion read the deserialized copy, not the object built
        // above.
        page = (FishResult.FishResultInner) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // Joining the nickname and the account with a slash checks both nested beans in one
        // assertion.
        assertEquals("张三/wx10001", page.Rows.get(0).TaskUser.NickName + "/" + page.Rows.get(0).UserWxAccount.Account);
    }

    @Test
    public void privacyIsReadAndWrittenThroughTheLiveDataCalls() throws Exception {
        login("10001");
        // Built on the logged-in client, so the request carries 10001's token.
        PrivacyService service = HttpClientManager.getInstance(app).getClient().createService(PrivacyService.class);
        // resources keeps every emission, so index 0 is the LOADING state the resource posts
        // before the call and index 1 is the reply.
        List<FishResource<PrivacyResult>> read = resources(() -> service.getPrivacy("10001"));
        assertEquals(Status.LOADING, read.get(0).status);
        assertEquals(Status.SUCCESS, read.get(1).status);
        assertEquals(1, read.get(1).data.friVerify);

        // Only the third argument is non-null; the following assertions expect friVerify to become
        // 0 while phoneVerify still reads 1, so null arguments leave their settings as they were.
        assertEquals(Status.SUCCESS, last(resources(() -> service.setPrivacy(null, null, 0, null, "10001"))).status);
        assertEquals(0, (int) AppApi.privacy.get("10001").get("friVerify"));
        assertEquals(1, (int) AppApi.privacy.get("10001").get("phoneVerify"));
        // another user's settings are read-only: the Result error comes back as "code\nmessage"
        FishResource<Object> refused = last(resources(() -> service.setPrivacy(1, 1, 1, 1, "10002")));
        // A Result error surfaces as ERROR with the numeric code in code, and that code prefixed
        // to the message in msg.
        assertEquals(Status.ERROR, refused.status);
        assertEquals(403, refused.code);
        assertEquals("403\n只能修改自己的隐私设置", refused.msg);
        // The refused write left 10002's stored value untouched.
        assertEquals(0, (int) AppApi.privacy.get("10002").get("friVerify"));
    }

    @Test
    public void appServiceScreenCaptureAndSmsLiveDataCalls() throws Exception {
        login("10001");
        // A fresh set of service proxies for this test, all on the same logged-in clients.
        RetrofitClientServices services = new RetrofitClientServices();
        // value returns as soon as any non-null emission has arrived.
        VersionInfo version = value(services.app.getNewVersion());
        assertEquals("1.2.0", version.version);
        // The method reference serves as the Supplier, so the LiveData is created only inside
        // createCall.
        List<FishResource<List<ChatRoomResult>>> rooms = resources(services.app::getDiscoveryChatRoom);
        assertEquals(2, last(rooms).data.size());

        Map<String, Object> conversation = new HashMap<>();
        conversation.put("conversationType", 1);
        conversation.put("targetId", "10002");
        // Before any setting exists the screen-capture status reads 0.
        assertEquals(0, value(services.privacy.getScreenCapture(RetrofitUtil.createJsonRequest(conversation))).result.status);
        // off: no notice goes out
        assertEquals(400, value(services.privacy.sendScreenShotMsg(RetrofitUtil.createJsonRequest(conversation))).getCode());
        // The same map is reused, so the set call still carries conversationType and targetId;
        // each createJsonRequest serializes the map as it stands at that moment.
        conversation.put("noticeStatus", 1);
        assertEquals(200, value(services.privacy.setScreenCapture(RetrofitUtil.createJsonRequest(conversation))).getCode());
        Result<ScreenCaptureResult> on = value(services.privacy.getScreenCapture(RetrofitUtil.createJsonRequest(conversation)));
        assertEquals(1, on.result.status);
        assertEquals(200, value(services.privacy.sendScreenShotMsg(RetrofitUtil.createJsonRequest(conversation))).getCode());
        // Exactly one notice is recorded: the refused send above added none.
        assertEquals(1, AppApi.screenShotNotices.size());

        // IFishResult replies: Content is the message either way, Type the code of an error
        Map<String, Object> sms = new HashMap<>();
        sms.put("mobile", "13800000009");
        FishResource<FishResultMap> wrongPhone = last(resources(() -> services.fish.SendSMSCode(RetrofitUtil.createJsonRequest(sms))));
        assertEquals(Status.ERROR, wrongPhone.status);
        assertEquals(400, wrongPhone.code);
        // Unlike the Result error above, an IFishResult error gives the Content text verbatim as
        // msg, with no code prefix.
        assertEquals("手机号与账号绑定的手机号不一致", wrongPhone.msg);
        sms.put("mobile", "13800000001");
        FishResource<FishResultMap> sent = last(resources(() -> services.fish.SendSMSCode(RetrofitUtil.createJsonRequest(sms))));
        assertEquals(Status.SUCCESS, sent.status);
        assertEquals("验证码已发送", sent.msg);
    }

    @Test
    public void logoutEndsTheTokenAndFishPoolKeepsAndClearsTheHeader() throws Exception {
        login("10001");
        // Stays null until HttpManager's callback fires, which lets waitFor tell "not answered
        // yet" apart from an answer of false.
        AtomicReference<Boolean> done = new AtomicReference<>();
        HttpManager.request注销账号(new HashMap<>(), done::set);
        waitFor(() -> done.get() != null);
        assertTrue(done.get());
        // After logout the old token no longer resolves to an account.
        assertNull(FishState.accountByToken("token-10001"));

        FishPoolHttpClientManager pool = FishPoolHttpClientManager.getInstance(app);
        // The pool client sends this token as its auth header until it is cleared.
        pool.setAuthHeader("token-10002");
        FishService fish = pool.getClient().createService(FishService.class);
        // execute is synchronous here, so no LiveData or waitFor is needed.
        assertEquals("200.00", fish.GetRYAmount().execute().body().getValue("ry_Amount"));
        pool.clearRequestCache();
        // The same service proxy now gets Type 401, showing that clearRequestCache dropped the
        // header set above.
        assertEquals(401, fish.GetRYAmount().execute().body().getType());
    }

    @Test
    public void friendRequestsWithOneFriendAreDeleted() throws Exception {
        login("10001");
        // Only the friend's user id is filled in; that id is what the request sends as FriendId.
        FriendShipInfo friend = new FriendShipInfo();
        friend.setUser(new FriendDetailInfo());
        friend.getUser().setRy_UserId("10002");
        AtomicReference<Map<?, ?>> sent = new AtomicReference<>();
        // The callback receives the data that was sent, as a Map.
        HttpManager.request删除邀请朋友记录(friend, data -> sent.set((Map<?, ?>) data));
        waitFor(() -> sent.get() != null);
        assertEquals("10002", sent.get().get("FriendId"));
        // Two requests remain, and the loop checks that none pairs 10001 with 10002, using the
        // request's toString as the failure message.
        assertEquals(2, AppApi.friendRequests.size());
        for (Map<String, String> request : AppApi.friendRequests) {
            assertFalse(request.toString(), request.containsValue("10001") && request.containsValue("10002"));
        }
    }

    @Test
    public void userAgreementShowsOnTheCurrentScreenAndConfigArrives() throws Exception {
        login("10001");
        // A running MainActivity gives the agreement dialog a current screen to show on.
        Robolectric.buildActivity(MainActivity.class).setup();
        HttpManager.request用户协议("20");
        // Waits for the title view as well as the dialog, because a dialog can be registered
        // before its AlertDialog content exists.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("用户协议", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        AtomicReference<Map<?, ?>> config = new AtomicReference<>();
        // The configuration call needs no screen; its callback gets the config as a Map.
        HttpManager.request系统配置(data -> config.set((Map<?, ?>) data));
        waitFor(() -> config.get() != null);
        assertEquals("http://shop.example/index.html", config.get().get("ShopMallIndexUrl"));
    }

    /** The program's services on its back-end client. */
    private class RetrofitClientServices {
        /**
         * app and privacy come from the HttpClientManager singleton's client, while fish comes
         * from the static getFishService.
         */
        final AppService app = HttpClientManager.getInstance(NetTest.this.app).getClient().createService(AppService.class);
        final PrivacyService privacy = HttpClientManager.getInstance(NetTest.this.app).getClient().createService(PrivacyService.class);
        final FishService fish = HttpClientManager.getFishService();
    }

    /** Every FishResource a FishNetworkOnlyResource over the call gives, until the one that ends it. */
    @SuppressWarnings("unchecked")
    private static <T, R> List<FishResource<T>> resources(java.util.function.Supplier<LiveData<R>> call) throws Exception {
        // Wraps the call in an anonymous FishNetworkOnlyResource and records every emission, for
        // example [LOADING, SUCCESS] for the privacy read. It returns once the last recorded
        // status is no longer LOADING.
        List<FishResource<T>> values = new ArrayList<>();
        new FishNetworkOnlyResource<T, R>() {
            @Override
            protected LiveData<R> createCall() {
                return call.get();
            }
        }.asLiveData().observeForever(values::add);
        // The isEmpty check keeps last from being called on an empty list.
        waitFor(() -> !values.isEmpty() && last(values).status != Status.LOADING);
        return values;
    }

    private static <T> T last(List<T> list) {
        // Throws IndexOutOfBoundsException on an empty list, so callers need at least one element.
        return list.get(list.size() - 1);
    }

    private static <T> T value(LiveData<T> live) throws Exception {
        // Each emission overwrites got, so this returns whatever non-null value is current when
        // waitFor first sees one.
        AtomicReference<T> got = new AtomicReference<>();
        live.observeForever(got::set);
        waitFor(() -> got.get() != null);
        return got.get();
    }
}
