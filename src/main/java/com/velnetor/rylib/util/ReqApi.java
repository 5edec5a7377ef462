/*
 * Builds form parameter maps for wallet, red-envelope and payment endpoints, posts them, and
 * parses the JSON replies into model objects. Every map starts from spellBaseUidParams, which sets
 * partnerId. Each method then adds its own fields and posts them through JsonLoadUtil.post or
 * postJson, mapping the returned string with GsonMapper. getBankList and sendResetPswdCodeV
 * instead call HttpClientManager's Retrofit service with a blocking execute() and return null on
 * IOException. Apart from init, which queues device reporting on ThreadManager, each method reads
 * its reply directly from the call's return value, so callers should run them off the main thread.
 */
package com.velnetor.rylib.util;

import android.content.Context;

import cn.rongcloud.im.model.fish.BankCardResult;
import cn.rongcloud.im.model.fish.FishResultMap;
import cn.rongcloud.im.net.HttpClientManager;
import cn.rongcloud.im.net.RetrofitUtil;

import com.velnetor.rylib.manager.DeviceUUIDManager;
import com.velnetor.rylib.manager.SPManager;
import com.velnetor.rylib.manager.ThreadManager;
import com.velnetor.rylib.model.BaseResModel;
import com.velnetor.rylib.model.BaseResModelV2;
import com.velnetor.rylib.model.CodeModel;
import com.velnetor.rylib.model.PayResModel;
import com.velnetor.rylib.model.RedEnvelopeModel;
import com.velnetor.rylib.model.SubmitCardNumModel;
import com.velnetor.rylib.model.TokenModel;
import com.velnetor.rylib.ui.BaseActivity;

import io.rong.imlib.common.DeviceUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:网络请求 HttpUrl拼接
 */
public class ReqApi {
    private static final String TAG = "ReqApi";
    /**
     * Form-field keys shared by several requests. Some methods use their own literals for the same
     * data: sendCode sends "realName" where bindCard sends REAL_NAME ("realname"). So renaming a
     * key changes what only that one endpoint receives.
     */
    private static final String TRAN_PSWD = "aesTranPwd";//交易密码
    private static final String TOKEN = "userToken";//Token

    private static final String BANKNO = "bankno";
    private static final String ACCOUNT_ID = "accountId";//账户ID
    private static final String PEAK_ID = "envelopeId";
    private static final String CODE = "code";//短信验证码
    private static final String REAL_NAME = "realname";//真实姓名
    private static final String MONEY = "money";//金额
    private static final String SUMMARY = "summary";//备注
    private static final String IDENTIVNO = "identityno";//身份证
    private static final String MOBILETELNO = "mobiletelno";//手机号


    /**
     * 微信 获取预支付订单
     */
    public static String getWxData() {
        String wexinUrl = "http://wxpay.weixin.qq.com/pub_v2/app/app_pay.php?plat=android";
        // Only partnerId is sent, and the reply string is returned without parsing, so callers
        // must handle the raw text themselves.
        Map<String, Object> map = spellBaseUidParams();
        return JsonLoadUtil.post(wexinUrl, map);
    }

    /**
     * 获取token
     */
    public static TokenModel getToken(String rongCloudToken, String custUid, String nickName, String avatarUrl, boolean isWebToken) {
        // isWebToken only swaps the endpoint; the parameters sent are identical for both.
        String url = ConstantUtil.JRMF_GET_TOKEN;
        if (isWebToken)
            url = ConstantUtil.JRMF_GET_WEB_TOKEN;
        Map<String, Object> map = spellBaseUidParams();
        LogUtil.i("http", avatarUrl);
        // encodedToken starts empty so the field is still present if encoding throws. UTF-8 is a
        // standard charset on every Java platform.
        String encodedToken = "";
        try {
            encodedToken = URLEncoder.encode(rongCloudToken, "UTF-8").toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        map.put("rongCloudToken", encodedToken);
        map.put("custUid", custUid);

        // nickName is added only when it has non-whitespace content, because isNotEmpty trims
        // first.
        if (StringUtil.isNotEmpty(nickName))
            map.put("nickName", nickName);

        if (StringUtil.isNotEmpty(avatarUrl) && avatarUrl.startsWith("http://")) {
            String encodedAvatarUrl = Base64.encode(avatarUrl.getBytes());
            map.put("avatarUrl", encodedAvatarUrl);
            // Decodes the value just encoded and logs it, so the log shows the original URL rather
            // than the Base64 text.
            LogUtil.i("httpavatar", new String(Base64.decode(encodedAvatarUrl)));
        }

        String json = JsonLoadUtil.post(url, map);
        // The reply is mapped straight to TokenModel; a parse failure surfaces from GsonMapper
        // here.
        return GsonMapper.getInstance().fromJson(json, TokenModel.class);
    }


    /**
     * 发送单聊红包
     *
     * @param token    红包token
     * @param money    红包金额（元）
     * @param summary  备注信息
     * @param receiver 接收人用户ID
     */
    public static RedEnvelopeModel sendSinglePeak(String token, String money, String summary, String receiver) {
        String url = ConstantUtil.JRMF_SEND_SINGLE_ENVELOPES;
        Map<String, Object> map = spellBaseUidParams();
        map.put(TOKEN, token);
        map.put("envelopeName", "星语红包");
        map.put("receiveUserid", receiver);
        map.put(SUMMARY, summary);
        // money is a yuan amount string converted to whole cents. It is rounded half-up to two
        // places and then shifted two digits: "12.345" becomes 12.35 and then 1235, and "0.1"
        // becomes 10. A non-numeric string makes BigDecimal throw NumberFormatException. intValue
        // keeps only the low 32 bits for amounts beyond Integer.MAX_VALUE cents.
        BigDecimal bigDecimal = new BigDecimal(money);
        int cents = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).movePointRight(2).intValue();
        map.put(MONEY, String.valueOf(cents));
        String json = JsonLoadUtil.post(url, map);
        return GsonMapper.getInstance().fromJson(json, RedEnvelopeModel.class);
    }

    /**
     * 发送群聊红包
     *
     * @param token    红包token
     * @param number   数量
     * @param money    红包金额（元）
     * @param summary  备注信息
     * @param type     红包类型
     * @param groupID  群ID
     */
    public static RedEnvelopeModel sendGroupPeak(String token, String number, String money, String summary, int type, String groupID) {
        // Uses the same yuan-to-cents conversion as sendSinglePeak. number and groupID are passed
        // through as given, and type is sent as its decimal string.
        String url = ConstantUtil.JRMF_SEND_GROUP_ENVELOPES;
        Map<String, Object> map = spellBaseUidParams();
        map.put(TOKEN, token);
        map.put("envelopeName", "星语红包");
        map.put("number", number);//数量
        map.put("groupId", groupID);
        map.put(SUMMARY, summary);
        map.put("redEnvelopeType", String.valueOf(type));
        BigDecimal bigDecimal = new BigDecimal(money);
        int cents = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).movePointRight(2).intValue();
        map.put(MONEY, String.valueOf(cents));
        String json = JsonLoadUtil.post(url, map);
        return GsonMapper.getInstance().fromJson(json, RedEnvelopeModel.class);
    }

    /**
     * 提交支付
     *
     * @param token    红包token
     * @param payType  支付类型
     * @param peakID   红包ID
     * @param cardId   银行卡号
     * @param pswd     交易密码或京东支付验证码
     * @param tradeId  京东支付交易ID
     */
    public static PayResModel exePay(String token, int payType, String peakID, String cardId,
                                     String pswd, String tradeId) {
        String url = ConstantUtil.JRMF_PAY;
        Map<String, Object> map = spellBaseUidParams();
        map.put(TOKEN, token);
        map.put(PEAK_ID, peakID);
        map.put("bankCardNo", cardId);
        // payType 1 does not send 1. It sends ConstantUtil.PAY_TYPE_JD and puts pswd into
        // trade_code next to tradeId, without DesUtil. Every other payType is sent as given, and
        // pswd is DES-encrypted into the aesTranPwd field instead.
        if (payType == 1) {//京东钱包支付
            map.put("paytype", String.valueOf(ConstantUtil.PAY_TYPE_JD));
            map.put("trade_id", tradeId);
            map.put("trade_code", pswd);
        } else {//交易密码支付
            map.put("paytype", String.valueOf(payType));
            String aesTranPwd = DesUtil.encrypt(pswd, "des-key-placeholder");
            map.put(TRAN_PSWD, aesTranPwd);
        }
        String json = JsonLoadUtil.post(url, map);
        return GsonMapper.getInstance().fromJson(json, PayResModel.class);
    }

    /**
     * 京东钱包支付获取验证码
     */
    public static CodeModel jdGetCode(String paymentToken, String payId, String cardId, String tradeId) {
        String url = ConstantUtil.JRMF_JD_GET_CODE;
        Map<String, Object> map = spellBaseUidParams();
        map.put(TOKEN, paymentToken);
        map.put("paytype", String.valueOf(ConstantUtil.PAY_TYPE_JD));
        map.put(PEAK_ID, payId);
        map.put("bankCardNo", cardId);
        // trade_id is omitted when tradeId is null or empty, so this request can be made before
        // any trade id exists.
        if (null != tradeId && tradeId.length() > 0) {
            map.put("trade_id", tradeId);
        }
        String json = JsonLoadUtil.post(url, map);
        return GsonMapper.getInstance().fromJson(json, CodeModel.class);
    }

    /**
     * 绑定银行卡 获取验证码
     *
     * @param token  红包token
     * @param realname    真实姓名
     * @param identityno  身份证号码
     * @param bankno 银行编号
     * @param cardid 银行卡号
     * @param mobiletelno 银行绑定手机号码
     */
    public static CodeModel sendCode(String token, String realname, String identityno, String bankno,
                                     String cardid, String mobiletelno) {
        String url = ConstantUtil.JRMF_SEND_CODE;
        Map<String, Object> map = spellBaseUidParams();
        map.put(TOKEN, token);
        // These camelCase keys differ from the lowercase ones bindCard uses for the same person
        // and card data.
        map.put("realName", realname);
        map.put("identityNo", identityno);
        map.put("bankNo", bankno);
        map.put("bankCardNo", cardid);
        map.put("mobileNo", mobiletelno);
        String json = JsonLoadUtil.post(url, map);
        return GsonMapper.getInstance().fromJson(json, CodeModel.class);
    }

    /**
     * 绑定银行卡
     * @param mobileToken 手机号token
     * @param token       红包token
     * @param realname    真实姓名
     * @param identityno  身份证号码
     * @param bankno 银行编号
     * @param cardid 银行卡号
     * @param mobiletelno 手机号
     * @param phonecode   短信验证码
     */
    public static BaseResModel bindCard(String mobileToken, String token, String realname,
                                        String identityno, String bankno, String cardid, String mobiletelno, String phonecode) {
        String url = ConstantUtil.JRMF_BIND_CARD;
        Map<String, Object> map = spellBaseUidParams();
        // mobileToken and phoneCode are sent along with the full identity and card data that
        // sendCode sent.
        map.put("mobileToken", mobileToken);
        map.put(TOKEN, token);
        map.put(REAL_NAME, realname);
        map.put(IDENTIVNO, identityno);
        map.put(BANKNO, bankno);
        map.put("bankCardNo", cardid);
        map.put(MOBILETELNO, mobiletelno);
        map.put("phoneCode", phonecode);
        String json = JsonLoadUtil.post(url, map);
        return GsonMapper.getInstance().fromJson(json, BaseResModel.class);
    }

    /**
     * 银行列表
     */
    public static BankCardResult getBankList() {
        try {
            // execute() blocks until the response arrives. response.body() is null for an
            // unsuccessful HTTP status, so callers see null both for that and for an IOException.
            retrofit2.Response<BankCardResult> response = HttpClientManager.getFishService().GetBankTypeList().execute();
            return response.body();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 提交姓名，身份证号码
     */
    public static BaseResModel submitNameAndIdentityno(String token,
                                                       String realname, String identityno) {
        String url = ConstantUtil.JRMF_REALNAME_IDENTIFYNO;
        Map<String, Object> map = spellBaseUidParams();
        map.put(TOKEN, token);
        map.put("realName", realname);
        map.put("identityNo", identityno);
        String json = JsonLoadUtil.post(url, map);
        return GsonMapper.getInstance().fromJson(json, BaseResModel.class);
    }

    /**
     * 提交银行卡号
     */
    public static SubmitCardNumModel submitCardno(String token, String bankCardNo) {
        String url = ConstantUtil.JRMF_VAIL_BANK_INFO;
        Map<String, Object> map = spellBaseUidParams();
        map.put(TOKEN, token);
        map.put("bankCardNo", bankCardNo);
        String json = JsonLoadUtil.post(url, map);
        return GsonMapper.getInstance().fromJson(json, SubmitCardNumModel.class);
    }

    /**
     * 设置支付密码
     */
    public static BaseResModel setPswd(String pswd, String token) {
        String url = ConstantUtil.JRMF_SETTING_PSWD;
        Map<String, Object> map = spellBaseUidParams();
        map.put(TOKEN, token);
        // The password is DES-encrypted through DesUtil and sent only as aesTranPwd.
        String encrypt = DesUtil.encrypt(pswd, "des-key-placeholder");
        map.put(TRAN_PSWD, encrypt);
        String json = JsonLoadUtil.post(url, map);
        return GsonMapper.getInstance().fromJson(json, BaseResModel.class);
    }
    /**
     * 设置支付密码
     */
    public static BaseResModelV2 setPswdV2(String pswd, String token) {
        // Unlike setPswd, this posts JSON to a fixed address. The user token goes into the body
        // map under the key "Bearer", with the "Bearer " prefix already added, alongside payPwd
        // and aesTranPwd.
        String url = "http://im.app.example:5558/api/Admin/ApiWallet/SetPayPwd";
        Map<String, Object> map = spellBaseUidParams();
        map.put("payPwd", pswd);
        map.put("Bearer", "Bearer "+ token);
        String encrypt = DesUtil.encrypt(pswd, "des-key-placeholder");
        map.put(TRAN_PSWD, encrypt);
        String json = JsonLoadUtil.postJson(url, map);
        return GsonMapper.getInstance().fromJson(json, BaseResModelV2.class);
    }


    /**
     * 发送重置支付密码验证码
     */
    public static FishResultMap sendResetPswdCodeV(Map params) {
        try {
            // RetrofitUtil turns the raw params map into a JSON request body. As in getBankList, a
            // failed status or an IOException yields null.
            retrofit2.Response<FishResultMap> response = HttpClientManager.getFishService().SendSMSCodeV(RetrofitUtil.createJsonRequest(params)).execute();
            return response.body();
        } catch (IOException e) {
            return null;
        }
    }
    /**
     * 发送重置支付密码验证码
     */
    public static CodeModel sendResetPswdCode(String token, String realname, String identityno, String mobileno) {
        String url = ConstantUtil.JRMF_SET_PSWD_CODE;
        Map<String, Object> map = spellBaseUidParams();
        map.put(TOKEN, token);
        map.put("realName", realname);
        map.put("identityNo", identityno);
        map.put("mobileNo", mobileno);
        String json = JsonLoadUtil.post(url, map);
        return GsonMapper.getInstance().fromJson(json, CodeModel.class);
    }

    /**
     * 重置支付密码
     */
    public static BaseResModelV2 reSetPswd(String mobileToken,
                                         String token, String mobileno, String sms, String userToken, String payPwd) {
        // Two tokens travel here. token goes under TOKEN, whose key is "userToken", while the
        // userToken parameter goes into the "Bearer" field. Swapping the arguments sends each
        // token under the other key.
        String url = "http://im.app.example:5558/api/Admin/ApiWallet/UpdatePayPwdBySms";
        Map<String, Object> map = spellBaseUidParams();
        map.put(TOKEN, token);
        map.put("mobileToken", mobileToken);
        map.put("mobiletelno", mobileno);
        map.put("phoneCode", sms);
        map.put("Bearer", "Bearer "+ userToken);
        String encrypt = DesUtil.encrypt(payPwd, "des-key-placeholder");
        map.put(TRAN_PSWD, encrypt);
        String json = JsonLoadUtil.postJson(url, map);
        return GsonMapper.getInstance().fromJson(json, BaseResModelV2.class);
    }

    /**
     * 第三方用户----融云token
     */
    public static TokenModel getRongCloudByYlcf(String userName, String userId, String portraitUri) {
        // Unlike getToken, the values go in unencoded, and the portrait URI is sent whatever its
        // scheme.
        String url = ConstantUtil.JRMF_GET_RONGCLOUD_TOKEN_BY_YLCY;
        Map<String, Object> map = spellBaseUidParams();
        map.put("username", userName);//用户名
        map.put("userID", userId);//UID
        map.put("portrait", portraitUri);//图像URI
        String json = JsonLoadUtil.post(url, map);
        return GsonMapper.getInstance().fromJson(json, TokenModel.class);
    }

    /**
     * 更新用户信息
     */
    public static String updateUserInfo(String userId, String nickName, String avatarUrl) {
        String url = ConstantUtil.JRMF_UPDATE_USER_INFO;
        Map<String, Object> map = spellBaseUidParams();
        map.put("custUid", userId);
        if (StringUtil.isNotEmpty(nickName))
            map.put("nickName", nickName);

        if (StringUtil.isNotEmpty(avatarUrl) && avatarUrl.startsWith("http://")) {
            String encodedAvatarUrl = Base64.encode(avatarUrl.getBytes());
            map.put("avatar", encodedAvatarUrl);
        }

        return JsonLoadUtil.post(url, map);
    }

    /**
     * 拼接请求的User参数
     */
    protected static Map<String, Object> spellBaseUidParams() {
        // Returns a new HashMap on each call, so every request can add its own fields without
        // affecting others.
        Map<String, Object> map = new HashMap<>();
        // isEmpty trims, so a whitespace-only appKey also falls back to the stored "appkey"
        // preference. If neither is set, partnerId is sent as an empty string.
        if (StringUtil.isEmpty(BaseActivity.appKey))
            map.put("partnerId", SPManager.getInstance().getString(Utils.getApp(),"appkey",""));
        else
            map.put("partnerId", BaseActivity.appKey);
        return map;
    }

    /**
     * 首次启动SDK，上报设备信息
     */
    public static void init(final Context context) {
        // All device lookups and the post run on ThreadManager's worker. The Context stays
        // referenced until the task finishes, and the post's reply is discarded.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String url = "http://api-collection.velnetor.com/api/v1/mobileDate/collectData.shtml";

                // Each value comes from RequireInfoUtil or platform helpers. getLocation may
                // return "", a fixed message text, or "longitude:latitude".
                String deviceImei = DeviceUtils.getDeviceIMEI(context);
                String model = RequireInfoUtil.getMobileModel();
                String sysVersion = RequireInfoUtil.getMobileSystemVersion(context);
                String sdkversion = RequireInfoUtil.getSdkVersion(context);
                String appName = RequireInfoUtil.getApplicationName(context);
                String location = RequireInfoUtil.getLocation(context);
                // partnerId here comes from manifest meta-data, not from spellBaseUidParams, so it
                // can differ from the partnerId the other requests send.
                String partnerId = RequireInfoUtil.getPartnerId(context);
                String custUid = RequireInfoUtil.getUserId(context);
                DeviceUUIDManager uuidManager = new DeviceUUIDManager(context);
                String deviceUUID = uuidManager.getDeviceUUID();


                Map<String, Object> map = new HashMap<>();
                map.put("deviceIMEI", deviceImei);
                map.put("deviceType", model);
                map.put("sysVersion", sysVersion);
                map.put("sdkVersion", sdkversion);
                map.put("appName", appName);
                map.put("location", location);
                map.put("partnerId", partnerId);
                map.put("custUid", custUid);
                map.put("deviceuuid", deviceUUID);
                map.put("sdkName", "红包SDk");
                JsonLoadUtil.post(url, map);

            }
        });
    }
}
