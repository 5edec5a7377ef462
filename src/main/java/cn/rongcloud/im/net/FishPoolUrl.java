/*
 * Relative endpoint paths for the app's server API, each a constant string that begins with a
 * slash and carries no host. Casing varies between entries (admin and Admin, sksys and SkSys), and
 * a few paths carry fixed query parameters, so copy each path exactly when adding or editing one.
 */
package cn.rongcloud.im.net;

/**
 *  接口地址
 */

public class FishPoolUrl {
    public static final     String DOMAIN                        = "";
    /**
     * Login-password update under ApiWallet; ChangePassword below targets a different controller,
     * Identity, so the two are separate endpoints.
     */
    public static final String resetPassword = "/api/Admin/ApiWallet/UpdateLoginPwd";
    public static final String GET_TOKEN = "/api/Identity/AppToken";
    public static final String GET_USER_INFO = "/api/Admin/SkSys/GetUserInfo";
    public static final String GetSKHelpDoc = "/api/Admin/SkSys/GetSKHelpDoc";
    /**
     * The name differs from the path: this constant points at GetTasks.
     */
    public static final String INDEX_RANDOM = "/api/Admin/SkSys/GetTasks";
    public static final String SetWxAccount = "/api/Admin/SkSys/SetWxAccount";
    public static final String PlaceTask = "/api/Admin/SkSys/PlaceTask";
    public static final String GetPlacedTasks = "/api/Admin/SkSys/GetPlacedTasks";
    public static final String GetTuiGuangData = "/api/Admin/SkSys/GetTuiGuangData";
    public static final String GetTuiGuangMethods = "/api/Admin/SkSys/GetTuiGuangMethods";
    /**
     * CERTIFICATION further down uses the sksys controller instead of ApiWallet, so the two
     * constants reach different endpoints despite their matching names.
     */
    public static final String Certification = "/api/Admin/ApiWallet/Certification";//实名认证
    public static final String ChangePassword = "/api/Identity/ChangePassword";//修改登录密码
    public static final String DelRY_UserFriendMsgList = "/api/Admin/RY_UserFriend/DelRY_UserFriendMsgList";
    /**
     * The fixed query parameter taskOperationTypeEnum=10 is part of the constant, so any further
     * parameters must be appended with an ampersand, not a question mark.
     */
    public static final String GetTaskOperationRecord = "/api/Admin/SkSys/GetTaskOperationRecord?taskOperationTypeEnum=10";
    /**
     * Despite its name, this constant is the GetWithdrawalList path, not the root of the ApiWallet
     * controller.
     */
    public static final String ApiWallet = "/api/Admin/ApiWallet/GetWithdrawalList";//提现接口
    public static final String AddWithdrawal = "/api/Admin/ApiWallet/AddWithdrawal";//申请提现
    public static final String TipShangJia = "/api/Admin/sksys/TipShangJia";//提醒商家付款
    public static final String CERTIFICATION = "/api/Admin/sksys/Certification";
    public static final String GetPointRecord = "/api/admin/SkSys/GetPointRecord";
    public static final String GetPointExchangeRule = "/api/admin/SkSys/GetPointExchangeRule";
    public static final String ExchangePoint = "/api/admin/SkSys/ExchangePoint";//积分兑换
    public static final String GetRYAmount = "/api/Admin/ApiWallet/GetRYAmount";//获取融云余额
    public static final String AddAmountRecharge = "/api/Admin/ApiWallet/AddAmountRecharge";//充值
    public static final String AddRYKeFuFriend = "/api/Admin/ApiWallet/AddRYKeFuFriend";//客服
    public static final String GetPayPwdStatus = "/api/Admin/ApiWallet/GetPayPwdStatus";
    public static final String Add_Bank = "/api/Admin/ApiWallet/Add_Bank";//添加 / 编辑 银行卡
    public static final String GetBankList = "/api/Admin/ApiWallet/GetBankList";//获取银行卡列表
    public static final String GetBankTypeList = "/api/Admin/ApiWallet/GetBankTypeList";
    public static final String GetSendRedPacketReport = "/api/admin/RedPacketReport/GetSendRedPacketReport";//用户发包统计
    public static final String GetGrabRedPacketReport = "/api/admin/RedPacketReport/GetGrabRedPacketReport";//用户抢包统计
    /**
     * GetSysConfigInfo on the next line has the same comment but sits under SysApi rather than
     * Sys, so it is a separate endpoint; both lie outside /api/Admin.
     */
    public static final String GetSysConfig = "/api/Sys/GetSysConfig";//获取配置信息
    public static final String GetSysConfigInfo = "/api/SysApi/GetSysConfigInfo";//获取配置信息
    public static final String GetIsCertification = "/api/Admin/ApiWallet/GetIsCertification";
    public static final String Pay = "/api/Admin/ShopMall/Pay";//商圈接口
    /**
     * LunchRedPacket, GetUserGrabRedPacketRecord and GrabRedPacket share the RedPackets
     * controller, while the two report paths above use RedPacketReport.
     */
    public static final String LunchRedPacket = "/api/admin/RedPackets/LunchRedPacket";
    public static final String GetUserRealNameInfo = "/api/Admin/SkSys/GetUserRealNameInfo";
    public static final String GetUserGrabRedPacketRecord = "/api/admin/RedPackets/GetUserGrabRedPacketRecord";
    public static final String GrabRedPacket = "/api/admin/RedPackets/GrabRedPacket";
    public static final String GetVideoContent = "/api/Admin/ApiWallet/GetVideoContent";
    public static final String UploadLocationInfo = "/api/Admin/SkSys/UploadLocationInfo";
    public static final String GetTBAuthUrls = "/api/Admin/SkSys/GetTBAuthUrls";
    /**
     * Same path as GetTBAuthUrls with type=1 fixed in the query string; pick the constant
     * according to whether that query is wanted.
     */
    public static final String GetTBAuthUrlsType1 = "/api/Admin/SkSys/GetTBAuthUrls?type=1";
    public static final String SendSMSCode = "/api/Admin/ApiWallet/SendSMSCode";//忘记密码的短信发送
    public static final String UpdatePayPwdBySms = "/api/admin/ApiWallet/UpdatePayPwdBySms";//忘记密码的重置
    public static final String UploadAuthImg = "/api/Admin/ApiWallet/UploadAuthImg";//实名认证上传图片
    public static final String LogoutUser = "/api/Admin/ApiWallet/LogoutUser";//退出登录
    public static final String GetSysDoc = "/api/Admin/ApiWallet/GetSysDoc";//文档模版
    public static final String GetActivityTasks = "/api/Admin/SkSys/GetActivityTasks";
    public static final String AddTipUser = "/api/Admin/ApiWallet/AddTipUser";//发起请客
    /**
     * This and GetNewTypeList share a comment but name different paths, GetNewList and
     * GetNewTypeList.
     */
    public static final String GetNewList = "/api/Admin/ApiWallet/GetNewList";//系统公告
    public static final String GetNewTypeList = "/api/Admin/ApiWallet/GetNewTypeList";//系统公告
    public static final String ANALYSIS_TB_INFO = "/api/Admin/SkSys/AnalysisTBInfo";//结果解析
    public static final String PlaceActivityTask = "/api/Admin/SkSys/PlaceActivityTask";//发布活动任务
    /**
     * GetWithdrawalFeeAmount and GetWithdrawalContent sit under the same ApiWallet controller as
     * AddWithdrawal.
     */
    public static final String GetWithdrawalFeeAmount = "/api/Admin/ApiWallet/GetWithdrawalFeeAmount";
    public static final String GetWithdrawalContent = "/api/Admin/ApiWallet/GetWithdrawalContent";
    public static final String RY_UserAdd = "/api/Admin/RY_User/RY_UserAdd";
}
