/*
 * Looks up the current user id from the RongCloud client and names or portrait URIs from its
 * user-info cache. Each lookup returns an empty string when the cache has no entry or no value.
 */
package com.velnetor.rylib.extend;

import android.text.TextUtils;

import io.rong.imkit.RongContext;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class UserGet {
    public static String getUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    public static String getName(String id) {
        UserInfo info = RongContext.getInstance().getUserInfoFromCache(id);
        if (info != null) {
            if (info.getName() != null) {
                return info.getName();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Same lookup as getUserIcon(String), but for the current user's id.
     */
    public static String getUserIcon() {
        UserInfo info = RongContext.getInstance().getUserInfoFromCache(getUserId());
        if (info != null) {
            if (info.getPortraitUri() != null) {
                return info.getPortraitUri().toString();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    public static String getUserIcon(String id) {
        UserInfo info = RongContext.getInstance().getUserInfoFromCache(id);
        if (info != null) {
            if (info.getPortraitUri() != null) {
                return info.getPortraitUri().toString();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * 获取一组id对应的人的名字
     *
     * @param ids 多个id用逗号隔开
     */
    public static String getNames(String ids) {
        StringBuffer sb = new StringBuffer();
        // Example: "a,b" gives name(a) + "," + name(b) + "[专属]", "a" alone gives name(a) + "[专属]",
        // and null or "" gives "". Since split drops trailing empty strings, "a," acts like "a",
        // and an uncached id adds an empty name.
        if (ids != null && ids.contains(",")) {
            String[] idsArray = ids.split(",");
            for (int i = 0; i < idsArray.length; i++) {
                sb.append(getName(idsArray[i]));
                if (i == idsArray.length - 1) {
                    sb.append("[专属]");
                } else {
                    sb.append(",");
                }
            }
        } else if (!TextUtils.isEmpty(ids)) {
            sb.append(getName(ids));
            sb.append("[专属]");
        }
        return sb.toString();
    }
}
