/*
 * View model that exposes the logged-in user from the in-memory cache in SealApp, wrapped in a
 * Resource. No network or database call is made, so the result is ready as soon as the method
 * returns.
 */
package cn.rongcloud.im.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.rongcloud.im.SealApp;
import cn.rongcloud.im.common.ErrorCode;
import cn.rongcloud.im.db.model.UserInfo;
import cn.rongcloud.im.model.Resource;

/**
 * 当前登录用户的信息，取自 SealApp 的缓存
 */
public class UserInfoViewModel extends AndroidViewModel {

    public UserInfoViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 有缓存时为 SUCCESS，否则为 ERROR
     */
    public LiveData<Resource<UserInfo>> getUserInfo() {
        // A new LiveData is built on each call, so it carries a single snapshot and does not
        // follow later changes to the cache.
        MutableLiveData<Resource<UserInfo>> userInfo = new MutableLiveData<>();
        UserInfo cached = SealApp.getApplication().getUserInfo();
        // setValue must run on the main thread, which makes this method main-thread only. A
        // missing cache becomes ERROR with API_ERR_OTHER and no data.
        userInfo.setValue(cached != null ? Resource.success(cached) : Resource.error(ErrorCode.API_ERR_OTHER.getCode(), null));
        return userInfo;
    }
}
