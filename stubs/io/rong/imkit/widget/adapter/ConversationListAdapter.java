// Stand-in for the IM kit's ConversationListAdapter: the conversation-list rows, in-process.
package io.rong.imkit.widget.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends BaseAdapter {
    private final List<UIConversation> items = new ArrayList<>();

    public void setItems(List<UIConversation> rows) {
        items.clear();
        items.addAll(rows);
        notifyDataSetChanged();
    }

    /** The position of the gathered row of this type, or -1. */
    public int findGatheredItem(Conversation.ConversationType type) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isGathered() && items.get(i).getConversationType() == type) {
                return i;
            }
        }
        return -1;
    }

    /** A position outside the rows removes nothing. */
    public void remove(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row is a plain TextView of title and summary, unlike the kit's adapter, which draws
        // rows through conversation providers.
        TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
        UIConversation row = items.get(position);
        view.setText(row.getTitle() + "\n" + (row.getSummary() == null ? "" : row.getSummary()));
        return view;
    }
}
