/*
 * Retrofit endpoints that read and change a user's communication privacy flags and the
 * screen-capture notice setting, and that send a screenshot message. Every method returns
 * LiveData, so the Retrofit instance needs a call adapter that produces it.
 */
package cn.rongcloud.im.net.service;

import androidx.lifecycle.LiveData;

import cn.rongcloud.im.model.PrivacyResult;
import cn.rongcloud.im.model.Result;
import cn.rongcloud.im.model.ScreenCaptureResult;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The two privacy calls carry all their data in query parameters on a bodiless POST. In setPrivacy
 * a null Integer is left out of the URL, so only the non-null flags are sent. The screen-capture
 * calls take a caller-built body, and Result<Void> means only the wrapper fields are read from the
 * reply.
 */
public interface PrivacyService {

    /**
     * 请求个人通讯设置
     * @param userId
     * @return
     */
    @POST("api/Admin/RY_User/Get_RYUserPrivacy")
    LiveData<Result<PrivacyResult>> getPrivacy(@Query("userId") String userId);

    /**
     * 修改个人通讯设置
     * @param phoneVerify
     * @param stSearchVerify
     * @param friVerify
     * @param groupVerify
     * @param userId
     * @return
     */
    @POST("api/Admin/RY_User/Set_RYUserPrivacy")
    LiveData<Result> setPrivacy(@Query("phoneVerify") Integer phoneVerify,
                                @Query("stSearchVerify") Integer stSearchVerify,
                                @Query("friVerify") Integer friVerify,
                                @Query("groupVerify") Integer groupVerify,
                                @Query("userId") String userId);

    /**
     * 查询截屏通知状态
     * @param body
     * @return
     */
    @POST("misc/get_screen_capture")
    LiveData<Result<ScreenCaptureResult>> getScreenCapture(@Body RequestBody body);

    /**
     * 设置截屏通知状态
     * @param body
     * @return
     */
    @POST("misc/set_screen_capture")
    LiveData<Result<Void>> setScreenCapture(@Body RequestBody body);

    /**
     * 发送截屏消息
     * @param body
     * @return
     */
    @POST("misc/send_sc_msg")
    LiveData<Result<Void>> sendScreenShotMsg(@Body RequestBody body);
}
