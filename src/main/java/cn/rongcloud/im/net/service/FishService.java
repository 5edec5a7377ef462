/*
 * Retrofit endpoints for the wallet, recharge and withdrawal, bank cards, real-name checks, red
 * packets, news, friend messages and shop payment. Most methods return a Call, which runs once
 * through execute or enqueue and must be cloned to retry. SendSMSCode returns LiveData instead,
 * and so needs a call adapter that produces it; its twin SendSMSCodeV posts to the same path as a
 * Call. Request data goes in as a caller-built RequestBody, a query map or single query values. A
 * POST with no @Body sends an empty body, and the registered converter parses replies into the
 * Fish result wrappers.
 */
package cn.rongcloud.im.net.service;

import androidx.lifecycle.LiveData;

import cn.rongcloud.im.model.fish.BankCardResult;
import cn.rongcloud.im.model.fish.Certification;
import cn.rongcloud.im.model.fish.FishResultListMap;
import cn.rongcloud.im.model.fish.FishResultListMapPage;
import cn.rongcloud.im.model.fish.FishResultListStr;
import cn.rongcloud.im.model.fish.FishResultMap;
import cn.rongcloud.im.model.fish.UserGrabRedPacketRecord;
import cn.rongcloud.im.model.fish.news.New;
import cn.rongcloud.im.model.fish.news.NewType;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface FishService {

    /****************************** user 用户相关 ********************************************/
    @POST("/api/Admin/ApiWallet/GetWithdrawalList")
    Call<FishResultListMapPage> ApiWallet(@Query("ChangeType")String changeType, @Body Object object);

    /**发送短信**/
    @POST("/api/Admin/ApiWallet/SendSMSCode")
    Call<FishResultMap> SendSMSCodeV(@Body RequestBody body);

    /**发送短信**/
    @POST("/api/Admin/ApiWallet/SendSMSCode")
    LiveData<FishResultMap> SendSMSCode(@Body RequestBody body);

    /**退出登录认证接口**/
    @GET("/api/Admin/ApiWallet/LogoutUser")
    Call<FishResultMap> LogoutUser(@QueryMap Map<String, String> options);
    /**修改登录密码**/
    @POST("/api/Admin/ApiWallet/UpdateLoginPwd")
    Call<FishResultMap> ResetPasswordPhone(@Body RequestBody body);
    /**新闻列表**/
    @GET("/api/Admin/ApiWallet/GetNewList")
    Call<New> GetNewList(@QueryMap Map<String, String> options);
    /**新闻类型**/
    @GET("/api/Admin/ApiWallet/GetNewTypeList")
    Call<NewType> GetNewTypeList();
    /**删除好友消息列表**/
    @GET("/api/Admin/RY_UserFriend/DelRY_UserFriendMsgList")
    Call<FishResultMap> DelRY_UserFriendMsgList(@QueryMap Map<String, String> options);


    /****************************** fish 充值和提现相关 ********************************************/
    /**充值**/
    @POST("/api/Admin/ApiWallet/AddAmountRecharge")
    Call<FishResultMap> AddAmountRecharge(@Body RequestBody body);
    /**添加客服好友**/
    @GET("/api/Admin/ApiWallet/AddRYKeFuFriend")
    Call<FishResultListStr> AddRYKeFuFriend();
    /**提成收益赠送**/
    @POST("/api/Admin/ApiWallet/AddTipUser")
    Call<FishResultMap> AddTipUser(@Body RequestBody body);
    /**添加提现申请**/
    @POST("/api/Admin/ApiWallet/AddWithdrawal")
    Call<FishResultMap> AddWithdrawal(@Body RequestBody body);
    /**添加银行卡**/
    @POST("/api/Admin/ApiWallet/Add_Bank")
    Call<FishResultMap> Add_Bank(@Body RequestBody body);
    /**实名认证**/
    @POST("/api/Admin/ApiWallet/Certification")
    Call<FishResultMap> Certification(@Body RequestBody body);
    /**获取银行卡列表**/
    @GET("/api/Admin/ApiWallet/GetBankList")
    Call<BankCardResult> GetBankList();
    /**获取银行类型**/
    @POST("/api/Admin/ApiWallet/GetBankTypeList")
    Call<BankCardResult> GetBankTypeList();
    /**获取是否实名认证**/
    @POST("/api/Admin/ApiWallet/GetIsCertification")
    Call<Certification> GetIsCertification();
    /**获取是否实名认证**/
    @POST("/api/Admin/ApiWallet/GetIsCertification")
    Call<ResponseBody> GetIsCertification(@Body RequestBody body);
    /**获取支付密码状态**/
    @POST("/api/Admin/ApiWallet/GetPayPwdStatus")
    Call<FishResultMap> GetPayPwdStatus();
    /**获取余额**/
    @POST("/api/Admin/ApiWallet/GetRYAmount")
    Call<FishResultMap> GetRYAmount();
    /**获取提现费用**/
    @POST("/api/Admin/ApiWallet/GetWithdrawalFeeAmount")
    Call<FishResultMap> GetWithdrawalFeeAmount(@Body RequestBody body);
    /**获取系统配置信息**/
    @GET("/api/SysApi/GetSysConfigInfo")
    Call<FishResultMap> GetSysConfigInfo();
    /**获取系统文档**/
    @GET("/api/Admin/ApiWallet/GetSysDoc")
    Call<FishResultListMap> GetSysDoc(@Query("docType") String docType);
    /**获取实名认证信息**/
    @GET("/api/Admin/SkSys/GetUserRealNameInfo")
    Call<FishResultMap> GetUserRealNameInfo();
    /**获取视频内容**/
    @POST("/api/Admin/ApiWallet/GetVideoContent")
    Call<FishResultMap> GetVideoContent(@Body RequestBody body);
    /**获取提现内容列表**/
    @POST("/api/Admin/ApiWallet/GetWithdrawalContent")
    Call<FishResultMap> GetWithdrawalContent(@Body RequestBody body);
    /**上传认证图片**/
    @POST("/api/Admin/ApiWallet/UploadAuthImg")
    Call<FishResultListMap> UploadAuthImg(@Body RequestBody body);
    /**修改支付密码**/
    @POST("/api/admin/ApiWallet/UpdatePayPwdBySms")
    Call<FishResultMap> UpdatePayPwdBySms(@Body RequestBody body);

    /****************************** red packet 红包相关********************************************/
    /**抢红包**/
    @POST("/api/admin/RedPackets/GrabRedPacket")
    Call<FishResultMap> GrabRedPacket(@Body RequestBody body);
    /**发起红包**/
    @POST("/api/admin/RedPackets/LunchRedPacket")
    Call<FishResultMap> LunchRedPacket(@Body RequestBody body);
    /**获取用户发布红包的记录**/
    @POST("/api/admin/RedPacketReport/GetSendRedPacketReport")
    Call<UserGrabRedPacketRecord> GetSendRedPacketReport(@Body RequestBody body);
    /**获取用户抢红包的记录**/
    @POST("/api/admin/RedPacketReport/GetGrabRedPacketReport")
    Call<UserGrabRedPacketRecord> GetGrabRedPacketReport(@Body RequestBody body);
    /**获取用户的抢到红包记录**/
    @POST("/api/admin/RedPackets/GetUserGrabRedPacketRecord")
    Call<UserGrabRedPacketRecord> GetUserGrabRedPacketRecord(@Body RequestBody body);

    /****************************** shop 商城********************************************/
    @POST("/api/Admin/ShopMall/Pay")
    Call<FishResultMap> Pay(@Body RequestBody body);
}
