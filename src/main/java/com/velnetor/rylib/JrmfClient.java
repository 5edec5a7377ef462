/*
 * Opens the wallet screen by starting EnBrowserActivity for a result with request code 52, flagged
 * as wallet and carrying the current user's id, name and icon, then plays a slide-in transition.
 */
package com.velnetor.rylib;

import android.app.Activity;
import android.content.Intent;

import cn.rongcloud.im.R;

import com.velnetor.rylib.extend.UserGet;
import com.velnetor.rylib.ui.EnBrowserActivity;

public class JrmfClient {

    /**
     * 钱包
     */
    public static void intentWallet(Activity activity) {
        Intent intent = new Intent(activity, EnBrowserActivity.class);
        intent.putExtra("isWallet", true);
        intent.putExtra("user_id", UserGet.getUserId());
        intent.putExtra("user_name", UserGet.getName(UserGet.getUserId()));
        intent.putExtra("user_icon", UserGet.getUserIcon());
        activity.startActivityForResult(intent, 52);
        activity.overridePendingTransition(R.anim._slide_right_in, R.anim._slide_left_out);
    }
}
