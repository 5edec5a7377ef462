/*
 * Retrofit endpoints for the client version check, a file download from any address, and the
 * discovery chat room list.
 */
package cn.rongcloud.im.net.service;

import androidx.lifecycle.LiveData;

import cn.rongcloud.im.model.ChatRoomResult;
import cn.rongcloud.im.model.Result;
import cn.rongcloud.im.model.VersionInfo;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface AppService {

    /**
     * 获取更新版本的接口
     * @return
     */
    @GET("misc/client_version")
    LiveData<VersionInfo> getNewVersion();

    /**
     * 下载最新版本
     * @param url
     * @return
     */
    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String url);

    /**
     * 获取发现聊天室列表
     * @return
     */
    @POST("api/Admin/RY_ChatRoom/RY_ChatRoomGetAll")
    LiveData<Result<List<ChatRoomResult>>> getDiscoveryChatRoom();
}
