// Stand-in for the IM kit's ConversationListFragment: the stored conversations as a plain list, in-process.
package io.rong.imkit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.activity.ConversationActivity;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One row per conversation, except that the conversations of a gathered type share one row. The rows
 * follow the store while the view exists; a tap on a single row opens the conversation.
 */
public class ConversationListFragment extends Fragment {
    private ConversationListAdapter mAdapter = new ConversationListAdapter();
    private final List<Conversation.ConversationType> gatheredTypes = new ArrayList<>();
    private final Runnable reload = this::reload;

    public void setGatheredTypes(Conversation.ConversationType... types) {
        gatheredTypes.clear();
        gatheredTypes.addAll(Arrays.asList(types));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getContext());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            UIConversation row = mAdapter.getItem(position);
            // A tap on a gathered row does nothing in this stub, whereas the kit opens a sub-list
            // of that type's conversations.
            if (!row.isGathered()) {
                startActivity(new Intent(getContext(), ConversationActivity.class)
                        .putExtra(ConversationActivity.EXTRA_CONVERSATION_TYPE, row.getConversationType())
                        .putExtra(ConversationActivity.EXTRA_TARGET_ID, row.getConversationTargetId())
                        .putExtra(ConversationActivity.EXTRA_TITLE, row.getTitle()));
            }
        });
        RongIMClient.getInstance().addStoreListener(reload);
        reload();
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RongIMClient.getInstance().removeStoreListener(reload);
    }

    private void reload() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                List<UIConversation> rows = new ArrayList<>();
                List<Conversation.ConversationType> gathered = new ArrayList<>();
                for (Conversation conversation : conversations) {
                    Conversation.ConversationType type = conversation.getConversationType();
                    boolean gather = gatheredTypes.contains(type);
                    if (!gather || !gathered.contains(type)) {
                        rows.add(new UIConversation(conversation, gather));
                        if (gather) {
                            gathered.add(type);
                        }
                    }
                }
                mAdapter.setItems(rows);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }
}
