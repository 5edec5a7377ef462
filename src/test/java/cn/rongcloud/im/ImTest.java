/*
 * Drives the app's IM features under Robolectric, with a login before each test and pending work
 * drained after it. It checks the start-up wiring of the extension module and its plugins, and
 * that every custom message content survives JSON encoding and parcelling intact. It also checks
 * what each message provider binds into its bubble and summary, and the flows for deleting a
 * message, managing conversation-list rows and opening the customer service chat. Helpers build a
 * provider view for a content, send a red packet and read the conversation list.
 */
package cn.rongcloud.im;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.velnetor.rylib.extend.JYBriberyMessage;
import com.velnetor.rylib.extend.JrmfOpenPacketInsertMessage;
import com.velnetor.rylib.extend.JrmfOpenPacketMessage;
import com.velnetor.rylib.extend.JrmfRedPacketMessage;
import com.velnetor.rylib.extend.JrmfRedPacketOpenedMessage;
import com.velnetor.rylib.extend.RedGroupEnvelopePlugin;
import com.velnetor.rylib.extend.RedSingleEnvelopePlugin;
import com.velnetor.rylib.manager.SPManager;
import com.velnetor.rylib.modules.JrmfExtensionModule;
import com.velnetor.rylib.ui.BaseActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.rongcloud.im.im.pop.CustomPopItems;
import cn.rongcloud.im.ui.activity.wallet.dialog.HttpManager;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongIM;
import io.rong.imkit.activity.ConversationActivity;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.self.plagin.message.DiySysInfoMessage;

import static io.rong.imlib.model.Conversation.ConversationType.GROUP;
import static io.rong.imlib.model.Conversation.ConversationType.PRIVATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The IM side of the app over the IM kit stand-in (user 10001 张三 is logged in). */
@RunWith(RobolectricTestRunner.class)
public class ImTest {

    /** No reply to this test's requests may reach the next test. */
    @After
    public void drain() throws Exception {
        TestSupport.drain();
    }
    private final RongIMClient im = RongIMClient.getInstance();

    @Before
    public void setUp() throws Exception {
        TestSupport.login("10001");
    }

    @Test
    public void startUpRegistersTheModuleConnectsAndOffersThePlugins() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SealApp);
        List<IExtensionModule> modules = RongIM.getExtensionModules();
        // Exactly one extension module is registered, and it is the Jrmf module.
        assertEquals(1, modules.size());
        IExtensionModule module = modules.get(0);
        assertTrue(module instanceof JrmfExtensionModule);
        // Start-up has stored the wallet app key under appkey in SPManager.
        assertEquals("wallet-app-key", SPManager.getInstance().getString(RuntimeEnvironment.getApplication(), "appkey", null));
        assertEquals("10001", im.getCurrentUserId());
        assertEquals("im-token-10001", BaseActivity.rongCloudToken);
        // Each conversation type gets its own plugin set: one group plugin, one private plugin,
        // and none for either public service type.
        assertEquals(1, module.getPluginModules(Conversation.ConversationType.GROUP).size());
        assertEquals(RedGroupEnvelopePlugin.class, module.getPluginModules(GROUP).get(0).getClass());
        assertEquals(1, module.getPluginModules(PRIVATE).size());
        assertEquals(RedSingleEnvelopePlugin.class, module.getPluginModules(PRIVATE).get(0).getClass());
        assertTrue(module.getPluginModules(Conversation.ConversationType.PUBLIC_SERVICE).isEmpty());
        assertTrue(module.getPluginModules(Conversation.ConversationType.APP_PUBLIC_SERVICE).isEmpty());
        // the members provider the red-packet screens ask for the group's size
        List<UserInfo> members = new ArrayList<>();
        // getGroupMembers hands its list to the callback, which appends it to members, and
        // group001 must yield three.
        RongMentionManager.getInstance().getGroupMembersProvider().getGroupMembers("group001", members::addAll);
        assertEquals(3, members.size());
    }

    @Test
    public void messageContentsTravelWhole() throws Exception {
        JrmfRedPacketMessage packet = JrmfRedPacketMessage.obtain("rp1", "拼手气红包", "恭喜发财", "[拼手气红包] 恭喜发财", "转账");
        // Status 2 is set before encoding, so the copies below must carry a non-default status
        // through the bytes.
        packet.setBribery_Status("2");
        // The older message type is built from the newer type's bytes, so it must read that
        // payload; its status is then changed to 1.
        JYBriberyMessage old = new JYBriberyMessage(packet.encode());
        old.setBribery_Status("1");
        List<MessageContent> contents = Arrays.asList(packet, old,
                JrmfRedPacketOpenedMessage.obtain("10002", "10001", "rp1", "1", "张三"),
                JrmfOpenPacketMessage.obtain("10002", "10001", "你领取了李四的红包"),
                JrmfOpenPacketInsertMessage.obtain("10002", "10001", "你领取了李四的红包"),
                DiySysInfoMessage.obtain("10002", "{\"k\":1}"));
        Gson gson = new Gson();
        for (MessageContent content : contents) {
            // User info is set before the snapshot, so it must survive both routes too.
            content.setUserInfo(new UserInfo("10002", "李四", Uri.parse("http://im.example:5558/portrait/10002.png")));
            // Gson writes every field, so equal JSON means no field was lost or altered.
            String whole = gson.toJson(content);
            // This needs a public byte[] constructor on every content class, and that constructor
            // must rebuild the same fields from encode's output.
            MessageContent carried = content.getClass().getConstructor(byte[].class).newInstance((Object) content.encode());
            assertEquals(whole, gson.toJson(carried));
            Parcel parcel = Parcel.obtain();
            content.writeToParcel(parcel, 0);
            // Rewinds to the start so the CREATOR reads what writeToParcel just wrote.
            parcel.setDataPosition(0);
            // CREATOR is looked up by reflection, so each class needs a public static field of
            // that name.
            Object copy = ((Parcelable.Creator<?>) content.getClass().getField("CREATOR").get(null)).createFromParcel(parcel);
            assertEquals(content.getClass(), copy.getClass());
            assertEquals(whole, gson.toJson(copy));
        }
    }

    @Test
    public void bubblesAndSummariesShowEachCase() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // red packet: side, transfer text, then the status overrides the label and dims the bubble
        JrmfRedPacketMessage packet = JrmfRedPacketMessage.obtain("rp1", "拼手气红包", "恭喜发财", "[拼手气红包] 恭喜发财");
        View view = bubble(activity, packet, Message.MessageDirection.SEND);
        // From the sender's side the target label is the view prompt, while the message and name
        // come straight from the content fields.
        assertEquals("查看红包", text(view, R.id.tv_bri_target));
        assertEquals("恭喜发财", text(view, R.id.tv_bri_mess));
        assertEquals("拼手气红包", text(view, R.id.tv_bri_name));
        assertEquals("领取红包", text(bubble(activity, packet, Message.MessageDirection.RECEIVE), R.id.tv_bri_target));
        packet.setBribery_Extra("转账给李四");
        // A non-empty extra replaces the default label on the receiving side.
        assertEquals("转账给李四", text(bubble(activity, packet, Message.MessageDirection.RECEIVE), R.id.tv_bri_target));
        String[] labels = {"已领取", "已被领完", "非您专属"};
        // Statuses 1 to 3 map to labels[status - 1], so status 2 gives the second label, and every
        // one dims the bubble to half alpha.
        for (int status = 1; status <= 3; status++) {
            packet.setBribery_Status(String.valueOf(status));
            view = bubble(activity, packet, Message.MessageDirection.RECEIVE);
            assertEquals(labels[status - 1], text(view, R.id.tv_bri_target));
            assertEquals(0.5f, view.getAlpha(), 0.001);
        }
        assertEquals("[拼手气红包] 恭喜发财", summary(packet));
        // A content of a single space gives no summary at all.
        packet.setContent(" ");
        assertNull(summary(packet));
        // opened notices, seen by 10001: opener of another's packet, own packet used up, sender, neither
        String[][] notices = {{"10002", "10001", "0", "你领取了李四的红包"}, {"10001", "10001", "1", "你领取了自己的红包，你的红包已被领完"},
                {"10001", "10002", "0", "李四领取了你的红包"}, {"10001", "10003", "1", "王五领取了你的红包，你的红包已被领完"}};
        for (String[] n : notices) {
            // obtain takes the packet sender, then the opener; n[2] equal to 1 marks the packet as
            // used up, which appends the second clause to the text.
            JrmfRedPacketOpenedMessage opened = JrmfRedPacketOpenedMessage.obtain(n[0], n[1], "rp1", n[2], "x");
            assertOrangeTail(n[3], bubble(activity, opened, Message.MessageDirection.RECEIVE));
            assertEquals(n[3], summary(opened));
        }
        // Here 10001 is neither the sender 10002 nor the opener 10003, so the bubble text is empty
        // and there is no summary.
        JrmfRedPacketOpenedMessage others = JrmfRedPacketOpenedMessage.obtain("10002", "10003", "rp1", "0", "王五");
        assertEquals("", text(bubble(activity, others, Message.MessageDirection.RECEIVE), R.id.packet_message));
        assertNull(summary(others));
        // old open notice: the last two characters in orange
        JrmfOpenPacketInsertMessage insert = JrmfOpenPacketInsertMessage.obtain("10002", "10001", "你领取了李四的红包");
        assertOrangeTail("你领取了李四的红包", bubble(activity, insert, Message.MessageDirection.RECEIVE));
        assertEquals("你领取了李四的红包", summary(insert));
        // old red packet: both sides
        JYBriberyMessage old = new JYBriberyMessage(JrmfRedPacketMessage.obtain("rp2", "旧红包", "大吉大利", "[旧红包] 大吉大利").encode());
        assertEquals("查看红包", text(bubble(activity, old, Message.MessageDirection.SEND), R.id.tv_bri_target));
        view = bubble(activity, old, Message.MessageDirection.RECEIVE);
        assertEquals("领取红包", text(view, R.id.tv_bri_target));
        assertEquals("大吉大利", text(view, R.id.tv_bri_mess));
        assertEquals("[旧红包] 大吉大利", summary(old));
    }

    @Test
    public void longPressOnARedPacketDeletesIt() {
        send(GROUP, "group001");
        assertEquals(1, im.getMessages(GROUP, "group001").size());
        // The conversation type and target id reach the chat screen as intent extras.
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, new Intent()
                .putExtra(ConversationActivity.EXTRA_CONVERSATION_TYPE, GROUP).putExtra(ConversationActivity.EXTRA_TARGET_ID, "group001")).setup().get();
        ListView list = findList(chat.getWindow().getDecorView());
        // populateItems makes the shadow list create its child views, so getChildAt(0) is not
        // null.
        shadowOf(list).populateItems();
        assertEquals("查看红包", text(list.getChildAt(0), R.id.tv_bri_target));
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        TestSupport.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The alert's title is the current user's display name, and its first item deletes the
        // message.
        assertEquals("张三", shadowOf(dialog).getTitle().toString());
        assertEquals("删除消息", shadowOf(dialog).getItems()[0].toString());
        shadowOf(dialog).clickOnItem(0);
        TestSupport.idle();
        assertTrue(im.getMessages(GROUP, "group001").isEmpty());
        // Deletion empties both the stored history and the list on screen.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void conversationListMenuPinsRemovesAndClearsGatheredRows() {
        send(GROUP, "group001");
        send(PRIVATE, "10002");
        send(PRIVATE, "10003");
        ConversationListFragment fragment = new ConversationListFragment();
        // Private conversations are gathered into one row, so the group chat and the two private
        // chats make 2 rows.
        fragment.setGatheredTypes(PRIVATE);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestSupport.idle();
        ListView rows = (ListView) fragment.getView();
        assertEquals(2, rows.getAdapter().getCount());
        // pin, then unpin: the first option names the opposite of the state, the toast the outcome
        for (boolean top : new boolean[]{false, true}) {
            new CustomPopItems().buildMultiDialog(row(rows, GROUP), fragment);
            ListView options = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
            assertEquals(top ? "取消置顶" : "置顶会话", options.getAdapter().getItem(0));
            shadowOf(options).performItemClick(0);
            TestSupport.idle();
            // After the click, the row's pinned flag has flipped.
            assertEquals(!top, row(rows, GROUP).isTop());
            assertEquals(top ? "已取消置顶" : "置顶会话", ShadowToast.getTextOfLatestToast());
        }
        // remove: only after the confirm alert, and the history goes with it
        new CustomPopItems().buildMultiDialog(row(rows, GROUP), fragment);
        ListView options = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        assertEquals("删除会话", options.getAdapter().getItem(1));
        shadowOf(options).performItemClick(1);
        TestSupport.idle();
        // The click alone only raises the confirm alert; the row count is still 2.
        assertEquals(2, rows.getAdapter().getCount());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // Confirming removes the row and, as the next check shows, the group's message history.
        assertEquals(1, rows.getAdapter().getCount());
        assertTrue(im.getMessages(GROUP, "group001").isEmpty());
        // the gathered private row: its row leaves the adapter at once, then every private conversation goes
        send(GROUP, "group001");
        TestSupport.idle();
        assertEquals(2, rows.getAdapter().getCount());
        new CustomPopItems().buildSingleDialog(row(rows, PRIVATE), fragment);
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list)).performItemClick(0);
        // Checked before idle: the gathered row has already left the adapter.
        assertEquals(1, rows.getAdapter().getCount());
        TestSupport.idle();
        // After idle the client keeps only the group conversation, so both private chats were
        // removed.
        assertEquals(1, conversations().size());
        assertEquals(GROUP, conversations().get(0).getConversationType());
    }

    @Test
    public void customerServiceOpensAPrivateChatWithTheFirstId() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The test waits for a recorded activity start rather than expecting one at once.
        HttpManager.request客服();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(PRIVATE, chat.getSerializableExtra(ConversationActivity.EXTRA_CONVERSATION_TYPE));
        assertEquals("kefu001", chat.getStringExtra(ConversationActivity.EXTRA_TARGET_ID));
        assertEquals("在线客服", chat.getStringExtra(ConversationActivity.EXTRA_TITLE));
        // Opening the chat also leaves exactly one conversation, the private one with kefu001.
        List<Conversation> conversations = conversations();
        assertEquals(1, conversations.size());
        assertEquals(PRIVATE, conversations.get(0).getConversationType());
        assertEquals("kefu001", conversations.get(0).getTargetId());
    }

    private static View bubble(FragmentActivity activity, MessageContent content, Message.MessageDirection direction) {
        // Looks up the provider registered for the content's class and builds a fresh view with no
        // parent.
        IContainerItemProvider.MessageProvider<MessageContent> provider = RongIM.getMessageTemplate(content.getClass());
        View view = provider.newView(activity, null);
        // The sender id follows the direction, 10001 for SEND and 10002 otherwise, so a provider
        // that compares it with the current user sees a consistent message.
        provider.bindView(view, 0, content, new UIMessage(new Message(1, GROUP, "group001",
                direction == Message.MessageDirection.SEND ? "10001" : "10002", direction, Message.SentStatus.SENT, 1L, content)));
        return view;
    }

    private static String summary(MessageContent content) {
        CharSequence summary = RongIM.getMessageTemplate(content.getClass()).getContentSummary(content);
        // A null summary stays null, so tests can assert that none is shown.
        return summary == null ? null : summary.toString();
    }

    private static void assertOrangeTail(String expected, View view) {
        CharSequence text = ((TextView) view.findViewById(R.id.packet_message)).getText();
        assertEquals(expected, text.toString());
        // Exactly one color span must exist, in the fixed color, starting two characters before
        // the end; for a 9-character text that start is 7.
        ForegroundColorSpan[] spans = ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Color.parseColor("#fa9d3b"), spans[0].getForegroundColor());
        assertEquals(text.length() - 2, ((Spanned) text).getSpanStart(spans[0]));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void send(Conversation.ConversationType type, String targetId) {
        // The callbacks ignore every outcome; callers check the stored messages afterwards
        // instead.
        RongIM.getInstance().sendMessage(type, targetId, JrmfRedPacketMessage.obtain("rp-" + targetId, "红包", "恭喜", "[红包] 恭喜"), null, null,
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    }
                });
        TestSupport.idle();
    }

    private List<Conversation> conversations() {
        List<Conversation> list = new ArrayList<>();
        // If the call reports an error, the list stays empty.
        im.getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                list.addAll(conversations);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        TestSupport.idle();
        return list;
    }

    private static UIConversation row(ListView rows, Conversation.ConversationType type) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            UIConversation row = (UIConversation) rows.getAdapter().getItem(i);
            if (row.getConversationType() == type) return row;
        }
        // Fails the test when no row of that type is present.
        throw new AssertionError("no row of " + type);
    }

    private static ListView findList(View view) {
        // Searches the view tree depth-first, returning the first ListView in child order, or null
        // when there is none.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
