/*
 * Lists the members of the group passed as "target_id", fetched from the mention manager's group
 * member provider, in a multiple-choice list. The title bar's right button returns the user ids of
 * the checked rows as "id_list" with RESULT_OK. The members field and the list rows share one
 * order, which is how checked positions map back to user ids.
 */
package cn.rongcloud.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import cn.rongcloud.im.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择群成员（专属红包的领取人）：extra "target_id" 为群 id，确定后返回选中的用户 id（"id_list"）
 */
public class SelectGroupMemberActivity extends TitleBaseActivity {

    private ListView listView;
    /**
     * Row i of the list shows members.get(i); the confirm handler relies on this to turn checked
     * positions into ids.
     */
    private final List<UserInfo> members = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_group_member);
        getTitleBar().setTitle("选择群成员");
        listView = findViewById(R.id.select_group_member_list);
        getTitleBar().setOnBtnRightClickListener("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> ids = new ArrayList<>();
                // Checked positions index members directly, since showMembers fills members and
                // builds the row names from the same list in the same order.
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                // Pressing confirm before any members arrive loops zero times and returns an empty
                // list with RESULT_OK.
                for (int i = 0; i < members.size(); i++) {
                    if (checked.get(i)) {
                        ids.add(members.get(i).getUserId());
                    }
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("id_list", ids));
                finish();
            }
        });
        // With no provider the list stays empty.
        if (RongMentionManager.getInstance().getGroupMembersProvider() != null) {
            // The provider answers through a callback, so rows appear only once the members have
            // been delivered.
            RongMentionManager.getInstance().getGroupMembersProvider().getGroupMembers(getIntent().getStringExtra("target_id"), new RongIM.IGroupMemberCallback() {
                @Override
                public void onGetGroupMembersResult(List<UserInfo> userInfos) {
                    // A null result leaves the list empty and confirm then returns no ids.
                    if (userInfos != null) {
                        showMembers(userInfos);
                    }
                }
            });
        }
    }

    private void showMembers(List<UserInfo> userInfos) {
        members.addAll(userInfos);
        List<String> names = new ArrayList<>();
        for (UserInfo userInfo : userInfos) {
            names.add(userInfo.getName());
        }
        // Rows use the platform multiple-choice layout, which draws a check mark beside each name.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
    }
}
