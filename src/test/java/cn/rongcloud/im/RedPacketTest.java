/*
 * Tests red packets from the conversation's plugin board through the send, pay and open screens to
 * the details and records, plus the library's card-binding and wallet screens. setUp starts
 * VendorServer and logs in 10001 before each test; some tests log in again as 10002. The next and
 * returnResult helpers play the startActivityForResult chain by hand: each screen is built from
 * the intent its caller started, and results are handed back with the intent stored in started.
 * post, launch and grab create and grab packets over HTTP as other users, and deliver, tap and
 * open drive the bubbles. Assertions read the static state of RedPacketApi, FishState and
 * VendorServer.
 */
package cn.rongcloud.im;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.style.ClickableSpan;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.google.gson.Gson;
import com.velnetor.rylib.JrmfClient;
import com.velnetor.rylib.extend.JYBriberyMessage;
import com.velnetor.rylib.extend.JYBriberyMessageProvider;
import com.velnetor.rylib.extend.JrmfOpenPacketInsertMessage;
import com.velnetor.rylib.extend.JrmfOpenPacketMessageProvider;
import com.velnetor.rylib.extend.JrmfRedPacketOpenMessageProvider;
import com.velnetor.rylib.extend.JrmfRedPacketMessage;
import com.velnetor.rylib.extend.JrmfRedPacketOpenedMessage;
import com.velnetor.rylib.extend.JrmfUtil;
import com.velnetor.rylib.model.CodeModel;
import com.velnetor.rylib.ui.AddCardActivity;
import com.velnetor.rylib.ui.AddCardFirsstActivity;
import com.velnetor.rylib.ui.AddCardSecondActivity;
import com.velnetor.rylib.ui.BankCardListActivity;
import com.velnetor.rylib.ui.BaseActivity;
import com.velnetor.rylib.ui.EnBrowserActivity;
import com.velnetor.rylib.ui.EnBrowserV2Activity;
import com.velnetor.rylib.ui.EnBrowserV3Activity;
import com.velnetor.rylib.ui.PayTypeActivity;
import com.velnetor.rylib.ui.SendGroupEnvelopesActivity;
import com.velnetor.rylib.ui.SendSingleEnvelopesActivity;
import com.velnetor.rylib.ui.SettingPswdActivity;
import com.velnetor.rylib.ui.RealNameActivity;
import com.velnetor.rylib.widget.FloatingLabelTextView;
import com.velnetor.rylib.widget.PswdErrorDialog;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import cn.rongcloud.im.model.fish.UserGrabRedPacketRecord;
import cn.rongcloud.im.ui.activity.SelectGroupMemberActivity;
import cn.rongcloud.im.ui.activity.wallet.WalletActivity;
import io.rong.imkit.RongExtension;
import io.rong.imkit.activity.ConversationActivity;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import server.FishState;
import server.RedPacketApi;
import server.VendorServer;

import static cn.rongcloud.im.TestSupport.idle;
import static cn.rongcloud.im.TestSupport.login;
import static cn.rongcloud.im.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Red packets from the conversation's plugin to the details and records, and the library's wallet screens. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    /** No reply to this test's requests may reach the next test. */
    @After
    public void drain() throws Exception {
        TestSupport.drain();
    }

    @Before
    public void setUp() throws Exception {
        // the sound of an opened packet (the player's stand-in plays any file for a second)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The vendor server has to be running before any screen fetches its token, and 10001 is
        // logged in as the default sender.
        VendorServer.start();
        login("10001");
    }

    /**
     * Builds and fully sets up a conversation screen for that type and target, as a chat opened
     * from a list would be.
     */
    static ConversationActivity conversation(Conversation.ConversationType type, String targetId) {
        Intent intent = new Intent().putExtra(ConversationActivity.EXTRA_CONVERSATION_TYPE, type)
                .putExtra(ConversationActivity.EXTRA_TARGET_ID, targetId);
        return Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
    }

    /** The red-packet button of the conversation's plugin board. */
    static View plugin(ConversationActivity chat) {
        // Relies on the layout order: the content view's first child is the root, its third child
        // is the RongExtension, and that extension's first child is the red-packet button.
        ViewGroup root = (ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        return ((RongExtension) root.getChildAt(2)).getChildAt(0);
    }

    /** The intents the activities were started with (the requests their results answer). */
    static final Map<Activity, Intent> started = new HashMap<>();

    /** Starts the activity `from` asked for (checking its class) and the requests it makes when created. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building the activity from the very intent that was started gives it the extras its
        // caller set.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        started.put(activity, intent);
        return activity;
    }

    /** Hands the finished activity's result back to the one that started it. */
    static void returnResult(Activity from, Activity to) {
        // The result is read only after the screen finished, and the stored intent lets
        // receiveResult match the original request.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(started.get(from), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        // Lets the work posted by onActivityResult run before the caller asserts.
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The pay screen of `from`, paid with the password; waits for LunchRedPacket's answer. */
    static PayTypeActivity pay(Activity from, String password) throws Exception {
        // Typing the password alone submits the payment, which can end three ways: the screen
        // finishes, a PswdErrorDialog appears, or a new toast is shown. The toast count taken
        // before typing makes only a new toast count.
        PayTypeActivity pay = next(from, PayTypeActivity.class);
        int toasts = ShadowToast.shownToastCount();
        type(pay, R.id.et_pay_pswd, password);
        waitFor(() -> pay.isFinishing() || ShadowDialog.getLatestDialog() instanceof PswdErrorDialog || ShadowToast.shownToastCount() > toasts);
        return pay;
    }

    static Message lastMessage(Conversation.ConversationType type, String targetId) {
        // Throws if the conversation has no messages.
        List<Message> messages = RongIMClient.getInstance().getMessages(type, targetId);
        return messages.get(messages.size() - 1);
    }

    static RedPacketApi.Packet onlyPacket() {
        // Fails unless exactly one packet exists, then returns it.
        assertEquals(1, RedPacketApi.packets.size());
        return RedPacketApi.packets.values().iterator().next();
    }

    @Test
    public void groupPacketForPickedMembersIsPaidAndSentIntoTheGroup() throws Exception {
        ConversationActivity chat = conversation(Conversation.ConversationType.GROUP, "group001");
        plugin(chat).performClick();
        SendGroupEnvelopesActivity send = next(chat, SendGroupEnvelopesActivity.class);
        // the vendor's token brings the partner's limit (1000), and the group's size is shown
        waitFor(() -> send.maxLimitMoney == 1000f);
        // The group's member count is shown on the screen.
        assertEquals("本群共3人", text(send, R.id.tv_group_member_num));
        type(send, R.id.et_peak_num, "3");
        type(send, R.id.et_peak_amount, "3");
        // In the lucky type the amount is the total, so 3 packets of 3 show 3.00.
        assertEquals("3.00", text(send, R.id.tv_amount_for_show));
        // lucky → normal: the total becomes the amount of one packet
        Spanned typeText = (Spanned) ((TextView) send.findViewById(R.id.tv_peak_type)).getText();
        // Clicking the first ClickableSpan in the type text switches to the normal type; the 3.00
        // total is split over 3 packets, giving 1.00 each and still a 3.00 total.
        typeText.getSpans(0, typeText.length(), ClickableSpan.class)[0].onClick(null);
        assertEquals("1.00", text(send, R.id.et_peak_amount));
        assertEquals("3.00", text(send, R.id.tv_amount_for_show));
        // A 25-character blessing is refused with the red_envelope_blessing toast.
        type(send, R.id.et_peak_message, "1234567890123456789012345");
        assertEquals(send.getString(R.string.red_envelope_blessing), ShadowToast.getTextOfLatestToast());
        type(send, R.id.et_peak_message, "给李四王五");
        // 改为指定人领取: pick 李四 and 王五 from the group's members
        send.findViewById(R.id.zshb_tip).performClick();
        assertEquals(View.VISIBLE, send.findViewById(R.id.zshb_parent).getVisibility());
        send.findViewById(R.id.zshb_parent).performClick();
        SelectGroupMemberActivity pick = next(send, SelectGroupMemberActivity.class);
        ListView members = pick.findViewById(R.id.select_group_member_list);
        assertEquals(3, members.getCount());
        // Positions 1 and 2 are checked and position 0 is left out.
        members.setItemChecked(1, true);
        members.setItemChecked(2, true);
        pick.findViewById(R.id.seal_title_bar_right).performClick();
        returnResult(pick, send);
        // The picked names are joined with a bar, and the count follows the number picked.
        assertEquals("李四|王五", text(send, R.id.zshb));
        assertEquals("2", text(send, R.id.et_peak_num));
        type(send, R.id.et_peak_amount, "1.50");
        // In normal type the amount is per packet: 2 × 1.50 = 3.00.
        assertEquals("3.00", text(send, R.id.tv_amount_for_show));
        send.findViewById(R.id.btn_putin).performClick();
        PayTypeActivity pay = pay(send, "123456");
        assertEquals("¥3.00", text(pay, R.id.tv_redenvelope_amount));
        // Results flow back in order, pay to send and then send to chat, which is when the bubble
        // is sent.
        returnResult(pay, send);
        returnResult(send, chat);
        RedPacketApi.Packet packet = onlyPacket();
        // The picked-members packet is stored with type 50, with one 1.50 share for each picked
        // id.
        assertEquals(50, packet.type);
        assertEquals("[10002, 10003]", packet.dingXiangIds.toString());
        assertEquals("[1.50, 1.50]", packet.shares.toString());
        // 10001 starts at 500.00, so paying 3.00 leaves 497.00.
        assertEquals("497.00", FishState.money(FishState.accounts.get("10001").balance));
        JrmfRedPacketMessage sent = (JrmfRedPacketMessage) lastMessage(Conversation.ConversationType.GROUP, "group001").getContent();
        assertEquals(packet.no, sent.getBribery_ID());
        assertEquals("专属红包", sent.getBribery_Name());
        assertEquals("给李四王五", sent.getBribery_Message());
        // The extra lists the picked names with a comma and the exclusive marker.
        assertEquals("李四,王五[专属]", sent.getBribery_Extra());
    }

    @Test
    public void switchingBackToAllMembersSendsALuckyPacketAtItsShownTotal() throws Exception {
        // Built straight from extras instead of through a chat; the send screen reads TargetId and
        // user_id.
        SendGroupEnvelopesActivity send = Robolectric.buildActivity(SendGroupEnvelopesActivity.class,
                new Intent().putExtra("TargetId", "group001").putExtra("user_id", "10001")).setup().get();
        waitFor(() -> send.maxLimitMoney == 1000f);
        send.findViewById(R.id.zshb_tip).performClick();
        send.findViewById(R.id.zshb_parent).performClick();
        SelectGroupMemberActivity pick = next(send, SelectGroupMemberActivity.class);
        ((ListView) pick.findViewById(R.id.select_group_member_list)).setItemChecked(1, true);
        ((ListView) pick.findViewById(R.id.select_group_member_list)).setItemChecked(2, true);
        pick.findViewById(R.id.seal_title_bar_right).performClick();
        returnResult(pick, send);
        // A second tap on the tip switches back to all members.
        send.findViewById(R.id.zshb_tip).performClick(); // 改为所有成员可抢
        type(send, R.id.et_peak_amount, "8.80");
        // The count keeps the 2 from picking, and in the lucky type 8.80 is already the total.
        assertEquals("2/8.80", text(send, R.id.et_peak_num) + "/" + text(send, R.id.tv_amount_for_show));
        send.findViewById(R.id.btn_putin).performClick();
        assertEquals("¥8.80", text(pay(send, "123456"), R.id.tv_redenvelope_amount));
        RedPacketApi.Packet packet = onlyPacket();
        // Switching back gives type 20 and clears the picked ids.
        assertEquals(20, packet.type);
        assertEquals("[]", packet.dingXiangIds.toString());
    }

    @Test
    public void singlePacketIsPaidAndSentIntoThePrivateChat() throws Exception {
        ConversationActivity chat = conversation(Conversation.ConversationType.PRIVATE, "10002");
        plugin(chat).performClick();
        SendSingleEnvelopesActivity send = next(chat, SendSingleEnvelopesActivity.class);
        waitFor(() -> send.maxLimitMoney == 1000f);
        type(send, R.id.et_amount, "8.88");
        // The entered amount is mirrored as the amount shown.
        assertEquals("8.88", text(send, R.id.tv_amount));
        type(send, R.id.et_message, "生日快乐");
        send.findViewById(R.id.btn_putin).performClick();
        PayTypeActivity pay = pay(send, "123456");
        returnResult(pay, send);
        returnResult(send, chat);
        RedPacketApi.Packet packet = onlyPacket();
        assertEquals(0, packet.type);
        assertEquals("10002", packet.toKey);
        // 500.00 − 8.88 = 491.12.
        assertEquals("491.12", FishState.money(FishState.accounts.get("10001").balance));
        JrmfRedPacketMessage sent = (JrmfRedPacketMessage) lastMessage(Conversation.ConversationType.PRIVATE, "10002").getContent();
        assertEquals(packet.no, sent.getBribery_ID());
        assertEquals("呗贝红包", sent.getBribery_Name());
        assertEquals("生日快乐", sent.getBribery_Message());
    }

    /** Delivers 10001's bubble of the packet into the logged-in member's group001 chat. */
    static void deliver(String no) {
        // A lucky bubble as 10001 would send it, carrying the packet number.
        deliver("10001", JrmfRedPacketMessage.obtain(no, "拼手气红包", "大吉大利", "[拼手气红包] 大吉大利"));
    }

    static void deliver(String sender, MessageContent content) {
        // Sent time is now plus the current message count, so bubbles inserted within one
        // millisecond still get distinct, rising times and keep their order. The empty callback is
        // fine because idle lets the insert complete.
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.GROUP, "group001", sender, content,
                System.currentTimeMillis() + RongIMClient.getInstance().getMessages(Conversation.ConversationType.GROUP, "group001").size(),
                new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        idle();
    }

    /** Taps the chat's bubble at that position; the bubble's view (the provider redraws it). */
    static View tap(ConversationActivity chat, int position) {
        // The message list is the root's second child. getView with no convertView builds a fresh
        // bubble, which the click handler then updates, so the caller reads the label from that
        // returned view.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        View bubble = list.getAdapter().getView(position, null, list);
        list.performItemClick(bubble, position, list.getItemIdAtPosition(position));
        return bubble;
    }

    /** Waits for the open dialog of the tapped bubble and taps 开; lets the opening animation finish. */
    static void open() throws Exception {
        // Checks the sender's nickname in the dialog, taps the open button, then advances the main
        // looper 50 ms at a time until the animation lets the dialog close.
        waitFor(() -> openDialogShows());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("张三", ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
        dialog.findViewById(R.id.openopen).performClick();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return !dialog.isShowing();
        });
    }

    static boolean openDialogShows() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Requiring the open button tells this dialog apart from any other dialog shown last.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.openopen) != null;
    }

    static String label(View bubble) {
        return ((TextView) bubble.findViewById(R.id.tv_bri_target)).getText().toString();
    }

    static String detailsOpened(Activity from) {
        // Takes the next started activity, checks that it is the details screen and returns the
        // packet number it was given.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(EnBrowserV2Activity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("RedPacketNo");
    }

    @Test
    public void memberOpensThePacketGetsAShareAndSeesTheDetails() throws Exception {
        // The receiver is logged in here, while 10001 launches the packet over HTTP.
        login("10002");
        String no = launch("10001", 20, "1.00", 2, "大吉大利");
        deliver(no);
        ConversationActivity chat = conversation(Conversation.ConversationType.GROUP, "group001");
        // The delivered bubble is the only message, at position 0.
        View bubble = tap(chat, 0);
        assertEquals("领取红包", label(bubble));
        open();
        waitFor(() -> label(bubble).equals("已领取"));
        assertEquals(no, detailsOpened(chat));
        RedPacketApi.Grab grab = RedPacketApi.packets.get(no).grabs.get(0);
        assertEquals("10002", grab.userId);
        // The share is random, so the expected balance is 200.00 plus whatever the grab recorded.
        assertEquals(FishState.money(new BigDecimal("200.00").add(grab.amount)), FishState.money(FishState.accounts.get("10002").balance));
        // the bubble is stored as opened, still received from its sender, and the opened notice goes to the sender
        Message stored = RongIMClient.getInstance().getMessages(Conversation.ConversationType.GROUP, "group001").get(0);
        // The stored bubble is rewritten with status 1 yet keeps its direction and sender.
        assertEquals("1", ((JrmfRedPacketMessage) stored.getContent()).getBribery_Status());
        assertEquals(Message.MessageDirection.RECEIVE + " from 10001", stored.getMessageDirection() + " from " + stored.getSenderUserId());
        // The opened notice is appended after the bubble and names the sender, the opener and the
        // packet.
        JrmfRedPacketOpenedMessage notice = (JrmfRedPacketOpenedMessage) lastMessage(Conversation.ConversationType.GROUP, "group001").getContent();
        assertEquals("10001", notice.getSendPacketId());
        assertEquals("10002", notice.getOpenPacketId());
        assertEquals(no, notice.getPacketId());
    }

    @Test
    public void theGrabRecordAndTheGrabDecideTheBubble() throws Exception {
        login("10002");
        // Four packets in four states: one share already taken by 10003, exclusive to 10003, one
        // of two shares already grabbed by 10002, and one share that 10003 takes later.
        String takenByOthers = launch("10001", 20, "0.02", 1, "一个");
        grab("10003", takenByOthers);
        String forOthers = launch("10001", 50, "0.01", 1, "专属", "10003");
        String grabbed = launch("10001", 10, "0.01", 2, "已抢");
        grab("10002", grabbed);
        String lost = launch("10001", 10, "0.01", 1, "被抢");
        // Delivered in this order, they sit at positions 0 to 3.
        for (String no : new String[]{takenByOthers, forOthers, grabbed, lost}) deliver(no);
        ConversationActivity chat = conversation(Conversation.ConversationType.GROUP, "group001");
        // finished, nothing for me: 已被领完, details
        View bubble = tap(chat, 0);
        // A finished packet with no grab by the viewer goes straight to details without the open
        // dialog.
        waitFor(() -> label(bubble).equals("已被领完"));
        assertEquals(takenByOthers, detailsOpened(chat));
        // exclusive to someone else: the open dialog, then 非您专属 and no notice
        View exclusive = tap(chat, 1);
        open();
        waitFor(() -> label(exclusive).equals("非您专属"));
        assertEquals(forOthers, detailsOpened(chat));
        // already grabbed: 已领取 without the dialog
        View mine = tap(chat, 2);
        waitFor(() -> label(mine).equals("已领取"));
        assertEquals(grabbed, detailsOpened(chat));
        // taken by another between the record and 开: the grab fails, the bubble stays as it was
        View late = tap(chat, 3);
        waitFor(() -> openDialogShows()); // the record has arrived
        // The grab happens after the screen has read the record but before the open button is
        // tapped, so the screen still offers to open it.
        grab("10003", lost);
        open();
        assertEquals(lost, detailsOpened(chat));
        // The failed grab leaves the label unchanged.
        assertEquals("领取红包", label(late));
        // Every message is still a bubble, so no opened notice was sent for any of the four.
        for (Message message : RongIMClient.getInstance().getMessages(Conversation.ConversationType.GROUP, "group001")) {
            assertTrue(message.getContent() instanceof JrmfRedPacketMessage);
        }
        // Only the grab made through grab() paid 10002: 200.00 + 0.01.
        assertEquals("200.01", FishState.money(FishState.accounts.get("10002").balance));
    }

    /** The SMS code the vendor texted for that send. */
    static String smsCode(CodeModel sent) {
        // Looks up the code VendorServer recorded for the send's mobileToken.
        return VendorServer.codes.get(sent.mobileToken).get("code");
    }

    @Test
    public void walletScreensCertifyAndBindCardsWithTheVendor() throws Exception {
        // a send screen fetches the vendor's token for the user
        Robolectric.buildActivity(SendSingleEnvelopesActivity.class, new Intent().putExtra("user_id", "10001")).setup();
        // The send screen stores the vendor token in BaseActivity.staticToken, and the server maps
        // it to the user.
        waitFor(() -> "10001".equals(VendorServer.tokens.get(BaseActivity.staticToken)));
        // the supported banks, then +添加银行卡
        BankCardListActivity banks = Robolectric.buildActivity(BankCardListActivity.class).setup().get();
        ListView bankList = banks.findViewById(R.id.lv_listView);
        waitFor(() -> bankList.getCount() > 1);
        // One row per bank type plus the add-card button as the last row.
        assertEquals(FishState.data.getAsJsonArray("bankTypes").size() + 1, bankList.getCount());
        ((Button) bankList.getAdapter().getView(bankList.getCount() - 1, null, bankList)).performClick();
        AddCardActivity addCard = next(banks, AddCardActivity.class);
        // not certified: step one asks for name, ID number and phone
        ((FloatingLabelTextView) addCard.findViewById(R.id.ftv_cardno)).setText("6222020200112233446");
        addCard.findViewById(R.id.btn_next_step1).performClick();
        // The next step starts only after an asynchronous check, so the test peeks without
        // consuming before calling next.
        waitFor(() -> shadowOf(addCard).peekNextStartedActivity() != null);
        AddCardFirsstActivity first = next(addCard, AddCardFirsstActivity.class);
        // The bank name with the card's last four digits, looked up from the card number.
        assertEquals("中国工商银行（3446）", text(first, R.id.tv_bankname));
        first.mFtv_username.setText("张三");
        first.mFtv_identityno.setText("110101199003071233");
        first.mFtv_phone.setText("13800000001");
        first.findViewById(R.id.btn_next).performClick();
        waitFor(() -> first.dialog.isShowing());
        // closed during the countdown: 重新发送 can be tapped again; the button asks for a new code
        first.dialog.findViewById(R.id.iv_exit).performClick();
        // Closing the dialog during the countdown leaves the resend view clickable, and tapping
        // next again sends a new code.
        assertTrue(first.dialog.mTv_send_code.isClickable());
        first.findViewById(R.id.btn_next).performClick();
        waitFor(() -> first.dialog.isShowing());
        ((EditText) first.dialog.findViewById(R.id.cet_code)).setText("000000".equals(smsCode(first.codeModel)) ? "111111" : "000000");
        first.dialog.findViewById(R.id.btn_next).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) first.dialog.findViewById(R.id.cet_code)).setText(smsCode(first.codeModel));
        first.dialog.findViewById(R.id.btn_next).performClick();
        waitFor(first::isFinishing);
        // A correct code finishes this step and starts password setting.
        assertEquals(SettingPswdActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        returnResult(first, addCard);
        // Handing the result back closes the add-card screen too.
        assertTrue(addCard.isFinishing());
        // real name: back asks first; a name that doesn't go with the ID number is refused
        RealNameActivity realName = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        // The back key asks for confirmation first, and cancelling keeps the screen open.
        realName.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("\n您确定放弃实名认证吗？\n", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_mess)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancle).performClick();
        assertFalse(realName.isFinishing());
        realName.mFtv_realname.setText("李四");
        realName.mFtv_identityno.setText("110101199003071233");
        realName.findViewById(R.id.btn_next).performClick();
        // The server rejects a name that does not match the ID number with a toast.
        waitFor(() -> "姓名与身份证号不匹配".equals(ShadowToast.getTextOfLatestToast()));
        realName.mFtv_realname.setText("张三");
        realName.findViewById(R.id.btn_next).performClick();
        waitFor(realName::isFinishing);
        // After certification, the screen opens a fresh add-card screen whose tips show the
        // certified name.
        AddCardActivity second = next(realName, AddCardActivity.class);
        assertTrue(text(second, R.id.tv_tips).contains("张三"));
        // certified now: step two shows the identity and asks only for the phone
        ((FloatingLabelTextView) second.findViewById(R.id.ftv_cardno)).setText("6217001234567890122");
        second.findViewById(R.id.btn_next_step1).performClick();
        waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);
        AddCardSecondActivity step2 = next(second, AddCardSecondActivity.class);
        assertEquals("张三", text(step2, R.id.tv_username));
        // This bank's label uses plain brackets around the last four digits.
        assertEquals("中国建设银行(0122)", text(step2, R.id.tv_cardname));
        ((FloatingLabelTextView) step2.findViewById(R.id.ftv_phone)).setText("13800000001");
        step2.findViewById(R.id.btn_next_step2).performClick();
        waitFor(() -> step2.dialog != null && step2.dialog.isShowing());
        ((EditText) step2.dialog.findViewById(R.id.cet_code)).setText(smsCode(step2.codeModel));
        step2.dialog.findViewById(R.id.btn_next).performClick();
        waitFor(step2::isFinishing);
        // Both cards end up bound to 10001 in order, and the identity is stored with the vendor.
        assertEquals(Activity.RESULT_OK, shadowOf(step2).getResultCode());
        assertEquals("[6222020200112233446, 6217001234567890122]", cardsOf("10001"));
        assertEquals("110101199003071233", VendorServer.identities.get("10001").get("identityNo"));
    }

    static String cardsOf(String userId) {
        List<String> numbers = new ArrayList<>();
        // Keeps VendorServer's insertion order, filtered by custUid.
        for (Map<String, String> card : VendorServer.cards) if (card.get("custUid").equals(userId)) numbers.add(card.get("bankCardNo"));
        return numbers.toString();
    }

    @Test
    public void walletAndOldBubbleEntriesReachTheirScreens() {
        // A bare activity is enough to host the library's wallet entry.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JrmfClient.intentWallet(host);
        EnBrowserActivity router = next(host, EnBrowserActivity.class);
        // The router screen finishes itself after forwarding to WalletActivity.
        assertTrue(router.isFinishing());
        assertEquals(WalletActivity.class.getName(), shadowOf(router).getNextStartedActivity().getComponent().getClassName());
        // the old JYBribery bubble opens its packet's details
        ConversationActivity chat = conversation(Conversation.ConversationType.GROUP, "group001");
        JYBriberyMessageProvider provider = new JYBriberyMessageProvider();
        View bubble = provider.newView(chat, null);
        // An old-style bubble decoded from the bytes of a JrmfRedPacketMessage, with packet number
        // RP1.
        JYBriberyMessage old = new JYBriberyMessage(JrmfRedPacketMessage.obtain("RP1", "拼手气红包", "旧红包", "[拼手气红包] 旧红包").encode());
        // The provider is called directly with a UIMessage in the group, so no list is needed.
        provider.onItemClick(bubble, 0, old, new UIMessage(new Message(1, Conversation.ConversationType.GROUP, "group001", "10002",
                Message.MessageDirection.RECEIVE, Message.SentStatus.SENT, 0, old)));
        router = next(chat, EnBrowserActivity.class);
        // The router forwards to the details screen with the packet number and records the group
        // in JrmfUtil.targetId.
        assertEquals("RP1", detailsOpened(router));
        assertEquals("group001", JrmfUtil.targetId);
    }

    @Test
    public void groupScreenRulesForCountAmountAndTotal() throws Exception {
        SendGroupEnvelopesActivity send = Robolectric.buildActivity(SendGroupEnvelopesActivity.class,
                new Intent().putExtra("TargetId", "group001").putExtra("user_id", "10001")).setup().get();
        waitFor(() -> send.maxLimitMoney == 1000f);
        // Each row holds the typed count, the checkNum result expected and the pop message
        // expected. 0 and 101 are refused with a message, an empty field is refused silently, and
        // 100 and 3 pass.
        String[][] counts = {{"0", "-1", "至少需要设置1个红包"}, {"101", "-1", "一次最多可发100个红包"}, {"", "-1", ""}, {"100", "100", ""}, {"3", "3", ""}};
        for (String[] c : counts) {
            type(send, R.id.et_peak_num, c[0]);
            assertEquals(c[0], c[1], String.valueOf(send.checkNum()));
            assertEquals(c[0], c[2], text(send, R.id.pop_message));
        }
        // lucky: the amount is the total
        String[][] totals = {{".5", "-1.0", "请输入正确金额"}, {"0", "-1.0", ""}, {"1000.01", "-1.0", "红包总金额不可超过1000.0元"}, {"1000", "1000.0", ""}};
        for (String[] c : totals) {
            type(send, R.id.et_peak_amount, c[0]);
            assertEquals(c[0], c[1], String.valueOf(send.checkAmount()));
            assertEquals(c[0], c[2], text(send, R.id.pop_message));
        }
        assertEquals("1000.00", text(send, R.id.tv_amount_for_show));
        assertTrue(send.findViewById(R.id.btn_putin).isEnabled());
        // normal: the amount is per packet and count × amount must stay within the limit
        send.ENVELOPES_TYPE = 0;
        type(send, R.id.et_peak_amount, "333.34");
        // 3 × 333.34 = 1000.02 is over the limit, while 3 × 333.33 = 999.99 passes.
        assertEquals(-1f, send.checkAmount(), 0);
        assertEquals("红包总金额不可超过1000.0元", text(send, R.id.pop_message));
        assertFalse(send.findViewById(R.id.btn_putin).isEnabled());
        type(send, R.id.et_peak_amount, "333.33");
        assertEquals(333.33f, send.checkAmount(), 0.001);
        assertEquals("999.99", text(send, R.id.tv_amount_for_show));
        type(send, R.id.et_peak_num, "");
        // Clearing the count gives a 0.00 total and disables the button.
        assertEquals("0.00", text(send, R.id.tv_amount_for_show));
        assertFalse(send.findViewById(R.id.btn_putin).isEnabled());
    }

    @Test
    public void singleScreenAmountRulesAndThePayRefusals() throws Exception {
        SendSingleEnvelopesActivity send = Robolectric.buildActivity(SendSingleEnvelopesActivity.class,
                new Intent().putExtra("targetId", "10002").putExtra("user_id", "10001")).setup().get();
        waitFor(() -> send.maxLimitMoney == 1000f);
        // Each row holds the typed amount, the pop message expected and the amount shown. A
        // malformed or zero amount shows 0.00, while an amount over the limit is still shown as
        // typed.
        String[][] amounts = {{".5", "请输入正确金额", "0.00"}, {"0", "", "0.00"}, {"1000.01", "单个红包金额不可超过1000.0元", "1000.01"}};
        for (String[] c : amounts) {
            type(send, R.id.et_amount, c[0]);
            assertEquals(c[0], c[1], text(send, R.id.pop_message));
            // The pop message is visible only while it has text.
            assertEquals(c[0], c[1].isEmpty() ? View.INVISIBLE : View.VISIBLE, send.findViewById(R.id.pop_message).getVisibility());
            assertEquals(c[0], c[2], text(send, R.id.tv_amount));
            assertFalse(c[0], send.findViewById(R.id.btn_putin).isEnabled());
        }
        // a valid amount changed to zero, or cleared, turns the button off again
        for (String amount : new String[]{"0", ""}) {
            type(send, R.id.et_amount, "1");
            type(send, R.id.et_amount, amount);
            assertFalse(amount, send.findViewById(R.id.btn_putin).isEnabled());
        }
        // a wrong pay password: PswdErrorDialog; more than the balance: the server's reason; nothing moves
        type(send, R.id.et_amount, "600");
        assertTrue(send.findViewById(R.id.btn_putin).isEnabled());
        send.findViewById(R.id.btn_putin).performClick();
        PayTypeActivity pay = pay(send, "111111");
        assertTrue(ShadowDialog.getLatestDialog() instanceof PswdErrorDialog);
        // A wrong password clears the field and shows PswdErrorDialog.
        assertEquals("", text(pay, R.id.et_pay_pswd));
        // Typing again resubmits, and the server refuses with its balance message.
        type(pay, R.id.et_pay_pswd, "123456");
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open, no packet exists and the balance is unchanged.
        assertFalse(pay.isFinishing());
        assertTrue(RedPacketApi.packets.isEmpty());
        assertEquals("500.00", FishState.money(FishState.accounts.get("10001").balance));
    }

    /** Posts to the back-end replacement as that user would (setting up packets other users sent or grabbed). */
    static Map<?, ?> post(String userId, String path, String json) throws Exception {
        // Signs the request as that user with the token-<id> form FishState uses.
        Request request = new Request.Builder().url("http://im.example:5558" + path).header("Authorization", "Bearer token-" + userId)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        // try-with-resources closes the response, and Gson parses the body into a plain Map, where
        // numbers come back as Double.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), Map.class);
        }
    }

    /** A packet launched by that user; its number. */
    static String launch(String userId, int type, String amount, int count, String message) throws Exception {
        // No exclusive ids.
        return launch(userId, type, amount, count, message, "");
    }

    static String launch(String userId, int type, String amount, int count, String message, String ids) throws Exception {
        // The JSON is built by string concatenation, always targets group001, and takes the pay
        // password from the user's FishState account.
        Map<?, ?> reply = post(userId, "/api/admin/RedPackets/LunchRedPacket", "{\"RedPacketType\":" + type + ",\"RedPacketAmount\":\"" + amount
                + "\",\"RedPacketCount\":" + count + ",\"RedPacketToKey\":\"group001\",\"DingXiangIds\":\"" + ids + "\",\"RedPacketMessage\":\"" + message
                + "\",\"PayPassword\":\"" + FishState.accounts.get(userId).payPassword + "\"}");
        // The number is read from the reply's Data object.
        return (String) ((Map<?, ?>) reply.get("Data")).get("RedPacketNo");
    }

    static void grab(String userId, String no) throws Exception {
        // Gson turns the JSON number 200 into Double 200.0.
        assertEquals(200.0, post(userId, "/api/admin/RedPackets/GrabRedPacket", "{\"RedPacketNo\":\"" + no + "\"}").get("Type"));
    }

    @Test
    public void detailsShowTheGrabsAndLetTheSenderSendAgain() throws Exception {
        // The lucky packet is fully grabbed and the normal one is half grabbed.
        String lucky = launch("10001", 20, "1.00", 2, "手气");
        grab("10002", lucky);
        grab("10003", lucky);
        String normal = launch("10001", 10, "0.50", 2, "普通");
        grab("10002", normal);
        EnBrowserV2Activity details = Robolectric.buildActivity(EnBrowserV2Activity.class,
                new Intent().putExtra("RedPacketNo", lucky)).setup().get();
        waitFor(() -> text(details, R.id.name).equals("张三"));
        assertEquals("拼", text(details, R.id.tv_right_v));
        assertEquals("手气", text(details, R.id.remark));
        // The sender, 10001, grabbed nothing from it, so no amount is shown and the unit label is
        // hidden.
        assertEquals("手慢了", text(details, R.id.price));
        assertEquals(View.GONE, details.findViewById(R.id.yuan).getVisibility());
        // 2 of 2 packets taken, 1.00 of 1.00.
        assertEquals("已领取2/2个，共1.00/1.00元", text(details, R.id.textView5));
        // Sending again is hidden for a finished packet.
        assertEquals(View.GONE, details.findViewById(R.id.double_kill).getVisibility());
        RecyclerView list = details.findViewById(R.id.mRecyclerView);
        BaseQuickAdapter<UserGrabRedPacketRecord.UserGrabRedPacketRecordInner.GrabRedPacketRecordsBean, ?> rows =
                (BaseQuickAdapter<UserGrabRedPacketRecord.UserGrabRedPacketRecordInner.GrabRedPacketRecordsBean, ?>) list.getAdapter();
        assertEquals(2, rows.getData().size());
        RedPacketApi.Packet packet = RedPacketApi.packets.get(lucky);
        int best = 0;
        // Exactly the row of packet.bestLuck carries the best-luck text, and the loop counts one.
        for (UserGrabRedPacketRecord.UserGrabRedPacketRecordInner.GrabRedPacketRecordsBean row : rows.getData()) {
            assertEquals(row.getRYUserId().equals(packet.bestLuck) ? "手气最佳" : "", row.getUserGrabRedPacketText());
            if (row.getUserGrabRedPacketText().equals("手气最佳")) best++;
        }
        assertEquals(1, best);
        // The right view opens the records screen.
        details.findViewById(R.id.tv_right).performClick();
        assertEquals(EnBrowserV3Activity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        // the sender's own unfinished packet, reached in a new process through the notice of its grab:
        // 继续发送 sends its bubble into the notice's group
        JrmfUtil.targetId = null;
        // The notice says 10002 opened 10001's unfinished normal packet.
        deliver("10002", JrmfRedPacketOpenedMessage.obtain("10001", "10002", normal, "0", "李四"));
        ConversationActivity chat = conversation(Conversation.ConversationType.GROUP, "group001");
        // The notice is the last message in the group.
        View notice = tap(chat, RongIMClient.getInstance().getMessages(Conversation.ConversationType.GROUP, "group001").size() - 1);
        assertEquals("李四领取了你的红包", ((TextView) notice.findViewById(R.id.packet_message)).getText().toString());
        notice.findViewById(R.id.packet_message).performClick();
        EnBrowserV2Activity again = next(chat, EnBrowserV2Activity.class);
        // Sending again appears only for the sender's own unfinished packet.
        waitFor(() -> again.findViewById(R.id.double_kill).getVisibility() == View.VISIBLE);
        // 0.50 per packet × 2 = 1.00 total, with one share taken.
        assertEquals("已领取1/2个，共0.50/1.00元", text(again, R.id.textView5));
        again.findViewById(R.id.double_kill).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming finishes the details and sends the packet's bubble into the notice's group.
        assertTrue(again.isFinishing());
        JrmfRedPacketMessage sent = (JrmfRedPacketMessage) lastMessage(Conversation.ConversationType.GROUP, "group001").getContent();
        assertEquals(normal, sent.getBribery_ID());
        assertEquals("普通红包", sent.getBribery_Name());
        assertEquals("红包继续发送", sent.getBribery_Message());
    }

    @Test
    public void aRecycledNoticeRowKeepsNeitherTheTextNorTheTapOfItsLastNotice() {
        ConversationActivity chat = conversation(Conversation.ConversationType.GROUP, "group001");
        JrmfRedPacketOpenMessageProvider provider = new JrmfRedPacketOpenMessageProvider();
        // One row view is reused across binds, as a recycled list row would be.
        View row = provider.newView(chat, null);
        TextView text = row.findViewById(R.id.packet_message);
        // sender, opener, the text shown
        String[][] notices = {{"10001", "10002", "李四领取了你的红包"}, {"10002", "10001", "你领取了李四的红包"}, {"10002", "10003", ""}};
        for (int i = 0; i < notices.length; i++) {
            // Each bind uses a new packet number and an empty name; which text is shown depends
            // only on whether 10001 sent or opened the packet.
            JrmfRedPacketOpenedMessage notice = JrmfRedPacketOpenedMessage.obtain(notices[i][0], notices[i][1], "RP" + i, "0", "");
            provider.bindView(row, i, notice, new UIMessage(new Message(i, Conversation.ConversationType.GROUP, "group001", notices[i][1],
                    Message.MessageDirection.RECEIVE, Message.SentStatus.SENT, 0, notice)));
            assertEquals(notices[i][2], text.getText().toString());
        }
        // only my own packet's notice (the first) opens details
        text.performClick();
        // The row was last bound to the third notice, so tapping must not open details left over
        // from the first.
        assertNull(shadowOf(chat).getNextStartedActivity());
        // a notice decoded without content has no summary
        assertNull(new JrmfOpenPacketMessageProvider().getContentSummary(new JrmfOpenPacketInsertMessage("{}".getBytes())));
    }

    @Test
    public void recordsShowReceivedAndSentByYearTwentyAPage() throws Exception {
        // 21 single-share packets of 0.01 from 10002, each grabbed by 10001, plus one packet sent
        // by 10001.
        for (int i = 0; i < 21; i++) grab("10001", launch("10002", 10, "0.01", 1, "第" + i + "个"));
        launch("10001", 20, "2.00", 2, "发出");
        EnBrowserV3Activity records = Robolectric.buildActivity(EnBrowserV3Activity.class).setup().get();
        // 21 × 0.01 = 0.21 received.
        waitFor(() -> text(records, R.id.price).equals("0.21"));
        assertEquals("张三共收到", text(records, R.id.remark));
        assertEquals("收到红包21个", text(records, R.id.tip));
        assertEquals("手气最佳0个", text(records, R.id.tip1));
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((RecyclerView) records.findViewById(R.id.mRecyclerView)).getAdapter();
        // The first page holds 20 rows; loading more adds the 21st and ends.
        assertEquals(20, rows.getData().size());
        rows.getLoadMoreModule().loadMoreToLoading();
        waitFor(() -> rows.getData().size() == 21);
        assertEquals(LoadMoreStatus.End, rows.getLoadMoreModule().getLoadMoreStatus());
        // 发出: the year's sends and their total
        records.findViewById(R.id.tv_right).performClick();
        choose("发出");
        waitFor(() -> text(records, R.id.remark).equals("张三共发出"));
        // The year's sends total 2.00 over one packet.
        assertEquals("2.00", text(records, R.id.price));
        assertEquals("发出红包总数1个", text(records, R.id.tip));
        assertEquals(1, rows.getData().size());
        // the year before: nothing sent
        records.findViewById(R.id.textView).performClick();
        // The year is computed from the calendar so the test does not depend on today's date.
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        choose(lastYear + "年");
        waitFor(() -> text(records, R.id.tip).equals("发出红包总数0个"));
        // The chosen year appears with an arrow mark, and that year has no sends.
        assertEquals(lastYear + "年>", text(records, R.id.textView));
        assertEquals(0, rows.getData().size());
    }

    @Test
    public void recordsOfTwentyEndWhenTheSecondPageIsEmpty() throws Exception {
        // Exactly 20 fill the first page, so the end is known only when the second page comes back
        // empty.
        for (int i = 0; i < 20; i++) grab("10001", launch("10002", 10, "0.01", 1, "第" + i + "个"));
        EnBrowserV3Activity records = Robolectric.buildActivity(EnBrowserV3Activity.class).setup().get();
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((RecyclerView) records.findViewById(R.id.mRecyclerView)).getAdapter();
        waitFor(() -> rows.getData().size() == 20);
        rows.getLoadMoreModule().loadMoreToLoading();
        waitFor(() -> rows.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
        assertEquals(20, rows.getData().size());
    }

    /** Clicks the entry of the pop-up menu shown last. */
    static void choose(String entry) {
        // The latest popup's content children are TextViews; the first whose text matches is
        // clicked, and an AssertionError names the entry if none matches.
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (((TextView) menu.getChildAt(i)).getText().toString().equals(entry)) {
                menu.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no " + entry);
    }
}
