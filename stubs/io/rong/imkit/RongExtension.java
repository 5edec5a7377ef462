// Stand-in for the IM kit's RongExtension: a conversation's plugin board (one button per plugin), in-process.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

/**
 * Built by an Activity that hands its onActivityResult to onActivityPluginResult. Plugins are asked
 * for by every registered module; their onClick gets no fragment.
 */
public class RongExtension extends LinearLayout {
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private IPluginModule resultPlugin;

    public RongExtension(Activity activity, Conversation.ConversationType conversationType, String targetId) {
        super(activity);
        this.conversationType = conversationType;
        this.targetId = targetId;
        for (IExtensionModule module : RongIM.getExtensionModules()) {
            module.onAttachedToExtension(this);
            for (final IPluginModule plugin : module.getPluginModules(conversationType)) {
                Button button = new Button(activity);
                button.setText(plugin.obtainTitle(activity));
                button.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(activity), null, null);
                button.setOnClickListener(v -> plugin.onClick(null, this));
                addView(button);
            }
        }
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /** Starts the activity from the hosting Activity; its result goes back to this plugin. */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        resultPlugin = plugin;
        ((Activity) getContext()).startActivityForResult(intent, requestCode);
    }

    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        if (resultPlugin != null) {
            resultPlugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (IExtensionModule module : RongIM.getExtensionModules()) {
            module.onDetachedFromExtension();
        }
    }
}
