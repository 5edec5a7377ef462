/*
 * Builds the bottom option popups for a conversation-list item. buildMultiDialog offers two
 * choices for one conversation. The first toggles its pinned state. The second asks for
 * confirmation, then removes the conversation and clears its history through IMManager.
 * buildSingleDialog offers only a delete item. It removes every conversation of the item's
 * conversation type, then drops the matching row from the list adapter, which reflectAdapter reads
 * out of the fragment's mAdapter field. Every RongIM call here is asynchronous, and each onError
 * handler is empty.
 */
package cn.rongcloud.im.im.pop;

import android.view.View;
import android.widget.Toast;

import cn.rongcloud.im.R;
import cn.rongcloud.im.im.IMManager;
import cn.rongcloud.im.ui.activity.wallet.dialog.DialogManager;

import com.facebook.stetho.common.ReflectionUtil;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.lang.reflect.Field;
import java.util.List;

public class CustomPopItems {
    public void buildMultiDialog(UIConversation uiConversation, ConversationListFragment fragment){
        // 底部弹窗
        String[] items = new String[2];
        // The first label follows the current pin state, so the same slot reads "cancel top" for a
        // pinned conversation and "set top" for an unpinned one.
        if (uiConversation.isTop()) {
            items[0] = RongContext.getInstance().getString(R.string.rc_conversation_list_dialog_cancel_top);
        } else {
            items[0] = RongContext.getInstance().getString(R.string.rc_conversation_list_dialog_set_top);
        }
        items[1] = RongContext.getInstance().getString(R.string.rc_conversation_list_dialog_remove);

        OptionsPopupDialog.newInstance(fragment.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                if (which == 0) {
                    // Sends the negation of the current state: isTop() true sends false and
                    // unpins, false sends true and pins.
                    RongIM.getInstance().setConversationToTop(uiConversation.getConversationType(), uiConversation.getConversationTargetId(), !uiConversation.isTop(), new RongIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            // The toast text comes from uiConversation.isTop() as read when the
                            // callback runs; a true value shows the cancel-top text, anything else
                            // the set-top text.
                            if (uiConversation.isTop()) {
                                Toast.makeText(RongContext.getInstance(), RongContext.getInstance().getString(R.string.rc_conversation_list_popup_cancel_top), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(RongContext.getInstance(), RongContext.getInstance().getString(R.string.rc_conversation_list_dialog_set_top), Toast.LENGTH_LONG).show();
                            }

                        }

                        // A failed toggle shows nothing to the user and leaves the list as it was.
                        @Override
                        public void onError(RongIMClient.ErrorCode e) {

                        }
                    });

                } else if (which == 1) {
                    // Removal runs only from the alert's click listener, so nothing is deleted
                    // until the user confirms.
                    DialogManager.simpleAlert("提示","删除后，将清空改聊天的消息记录",new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            RongIM.getInstance().removeConversation(uiConversation.getConversationType(), uiConversation.getConversationTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean aBoolean) {
                                    // History is cleared only when removal reports true; a false
                                    // result keeps the messages.
                                    if(aBoolean){
                                        IMManager.getInstance().cleanHistoryMessage(uiConversation.getConversationType(),uiConversation.getConversationTargetId());
                                    }

                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode e) {

                                }
                            });
                        }
                    });


                }
            }
        }).show();
    }

    /**
     * Any tap on the single item removes all conversations of uiConversation's type, not only this
     * one, and then takes the gathered row for that type out of the fragment's adapter.
     */
    public void buildSingleDialog(UIConversation uiConversation, ConversationListFragment fragment){
        String[] items = new String[1];
        items[0] = RongContext.getInstance().getString(R.string.rc_conversation_list_dialog_remove);
        OptionsPopupDialog.newInstance(fragment.getContext(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
            @Override
            public void onOptionsItemClicked(int which) {
                // The fetch is limited to the conversation type passed as the last argument. Each
                // returned conversation is removed with a null callback, so individual results are
                // not observed, and a null or empty list removes nothing.
                RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                    @Override
                    public void onSuccess(List<Conversation> conversations) {
                        if (conversations != null && conversations.size() > 0) {
                            for (Conversation c : conversations) {
                                RongIM.getInstance().removeConversation(c.getConversationType(), c.getTargetId(), null);
                            }

                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {

                    }
                }, uiConversation.getConversationType());

                // These adapter steps run straight after the fetch is started, not after it
                // finishes, so the row leaves the list before the SDK removals complete. Each of
                // the three calls repeats the reflective lookup.
                int index = reflectAdapter(fragment).findGatheredItem(uiConversation.getConversationType());
                reflectAdapter(fragment).remove(index);
                reflectAdapter(fragment).notifyDataSetChanged();
            }
        }).show();

    }

    // 反射获取adapter
    public ConversationListAdapter reflectAdapter(ConversationListFragment fragment){
        // Searches the fragment's runtime class first, then only its direct superclass. If neither
        // declares mAdapter, field stays null and the setAccessible call throws a
        // NullPointerException.
        Class clz = fragment.getClass();
        Field field = ReflectionUtil.tryGetDeclaredField(clz, "mAdapter");
        if(field == null){
            field = ReflectionUtil.tryGetDeclaredField(clz.getSuperclass(), "mAdapter");
        }
        // setAccessible lets the field be read from outside its declaring class; the value is then
        // cast to ConversationListAdapter.
        field.setAccessible(true);
       return (ConversationListAdapter) ReflectionUtil.getFieldValue(field, fragment);

    }
}
