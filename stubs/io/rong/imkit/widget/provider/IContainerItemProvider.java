// Stand-in for the IM kit's IContainerItemProvider: chat-row templates, in-process.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider {
    /**
     * Draws one content class: newView makes a row in a FragmentActivity, bindView fills a row that came
     * from newView, getContentSummary (null for none) is the conversation-list text, and the two item
     * calls are a tap and a long press on the row.
     */
    abstract class MessageProvider<T extends MessageContent> {
        public abstract View newView(Context context, ViewGroup group);

        public abstract void bindView(View view, int position, T content, UIMessage message);

        public abstract Spannable getContentSummary(T data);

        public abstract void onItemClick(View view, int position, T content, UIMessage message);

        public abstract void onItemLongClick(View view, int position, T content, UIMessage message);
    }
}
