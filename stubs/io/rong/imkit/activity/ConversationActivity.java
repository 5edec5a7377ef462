// Stand-in for the IM kit's conversation screen: the stored messages drawn by their templates, and the
// plugin board; in-process, no server.
package io.rong.imkit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Extras: EXTRA_CONVERSATION_TYPE (Conversation.ConversationType), EXTRA_TARGET_ID, EXTRA_TITLE (shown at
 * the top; the target id when absent). The rows follow the store while the screen exists.
 */
public class ConversationActivity extends FragmentActivity {
    public static final String EXTRA_CONVERSATION_TYPE = "conversationType";
    public static final String EXTRA_TARGET_ID = "targetId";
    public static final String EXTRA_TITLE = "title";

    private Conversation.ConversationType conversationType;
    private String targetId;
    private final List<Message> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();
    private RongExtension extension;
    private final Runnable reload = this::reload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        conversationType = (Conversation.ConversationType) getIntent().getSerializableExtra(EXTRA_CONVERSATION_TYPE);
        targetId = getIntent().getStringExtra(EXTRA_TARGET_ID);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(title != null ? title : targetId);
        root.addView(titleView);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Message message = messages.get(position);
            IContainerItemProvider.MessageProvider<MessageContent> provider = RongIM.getMessageTemplate(message.getContent().getClass());
            if (provider != null) {
                provider.onItemClick(view, position, message.getContent(), new UIMessage(message));
            }
        });
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            Message message = messages.get(position);
            IContainerItemProvider.MessageProvider<MessageContent> provider = RongIM.getMessageTemplate(message.getContent().getClass());
            if (provider != null) {
                provider.onItemLongClick(view, position, message.getContent(), new UIMessage(message));
            }
            return provider != null;
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        extension = new RongExtension(this, conversationType, targetId);
        root.addView(extension);
        setContentView(root);
        RongIMClient.getInstance().addStoreListener(reload);
        reload();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        extension.onActivityPluginResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        RongIMClient.getInstance().removeStoreListener(reload);
        super.onDestroy();
    }

    private void reload() {
        messages.clear();
        messages.addAll(RongIMClient.getInstance().getMessages(conversationType, targetId));
        adapter.notifyDataSetChanged();
    }

    /** Each row is made by its template's newView and filled by bindView; a content without template shows its class name. */
    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Message getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getMessageId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Message message = messages.get(position);
            IContainerItemProvider.MessageProvider<MessageContent> provider = RongIM.getMessageTemplate(message.getContent().getClass());
            if (provider == null) {
                TextView view = new TextView(ConversationActivity.this);
                view.setText(message.getContent().getClass().getSimpleName());
                return view;
            }
            // Rows are never recycled here: convertView is ignored, so newView runs for every row,
            // unlike the kit's adapter, which calls newView only when convertView is null. The
            // template's view is also shown bare, without the portrait and name the kit puts
            // around it, so the @ProviderTag flags have no effect.
            View view = provider.newView(ConversationActivity.this, parent);
            provider.bindView(view, position, message.getContent(), new UIMessage(message));
            return view;
        }
    }
}
