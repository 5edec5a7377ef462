/*
 * Shared constants: string keys, integer type codes and endpoint strings for the envelope, wallet,
 * payment, card and password flows. Every field of an interface is implicitly public static final,
 * so any class can read them by name or by implementing it.
 */
package com.velnetor.rylib.util;

public interface ConstantUtil {
    /**
     * JRMF_BASE_URL, JRMF_PARTNER_NAME and isVailPwd are all defined as this constant, so changing
     * it changes each of them.
     */
    String EMPTY = "";
    String ENVELOPES_TYPE = "envelopestype";
    String AMOUNT = "amount";
    String NUMBER = "number";
    /**
     * The envelope type codes 0, 1 and 2 go with the ENVELOPES_TYPE key; they must stay distinct,
     * or code comparing them cannot tell the types apart.
     */
    int ENVELOPES_TYPE_NORMAL = 0;
    int ENVELOPES_TYPE_PIN = 1;
    int ENVELOPES_TYPE_SINGLE = 2;
    String RY_TATGET_ID = "TargetId";
    String JRMF_BASE_URL = EMPTY;
    String H5_WALLET = "http://api.velnetor.com/h5/v1/redEnvelope/wallets/index.shtml";

    String JRMF_PARTNER_NAME = EMPTY;

    /**
     * This holds only a relative path fragment, not a full endpoint, and the full endpoint strings
     * below contain the same fragment after their host.
     */
    String JRMF_PARTNER_URL = "api/v1/rongcloud/";
    String GROUP_NUM = "group_num";
    String JRMF_GET_RONGCLOUD_TOKEN_BY_YLCY = "http://api.velnetor.com/api/v1/rongcloud/findThirdUserToken.shtml";
    String JRMF_GET_TOKEN = "http://api.velnetor.com/api/v1/rongcloud/findUserToken.shtml";
    String JRMF_GET_WEB_TOKEN = "http://api.velnetor.com/api/v1/rongcloud/getWebToken.shtml";
    String LAST_PAY_TYPE = "lastPayType";
    String LAST_CARD_NUM = "lastCardNum";
    /**
     * The pay type codes run from 0 to 5, one per name, so changing or reusing a number makes two
     * pay types compare equal.
     */
    int PAY_TYPE_CHANGE = 0;
    int PAY_TYPE_OLD_CARD = 1;
    int PAY_TYPE_ALIPAY = 2;
    int PAY_TYPE_WE_CHAT = 3;
    int PAY_TYPE_NEW_CARD = 4;
    int PAY_TYPE_JD = 5;
    String H5_OPEN_ENVELOPE = "http://api.velnetor.com/h5/v1/redEnvelope/index.shtml";
    String JRMF_SEND_SINGLE_ENVELOPES = "http://api.velnetor.com/api/v1/rongcloud/single.shtml";
    String JRMF_SEND_GROUP_ENVELOPES = "http://api.velnetor.com/api/v1/rongcloud/group.shtml";
    String isVailPwd = EMPTY;
    String JRMF_PAY = "http://api.velnetor.com/api/v1/rongcloud/pay.shtml";
    String JRMF_JD_GET_CODE = "http://api.velnetor.com/api/v1/rongcloud/jdpaySign.shtml";
    String JRMF_BIND_CARD = "http://api.velnetor.com/api/v1/rongcloud/bindCardVailCode.shtml";
    String JRMF_BANK_LIST = "http://api.velnetor.com/api/v1/rongcloud/banklist.shtml";
    String JRMF_VAIL_BANK_INFO = "http://api.velnetor.com/api/v1/rongcloud/vailBankInfo.shtml";
    String JRMF_SEND_CODE = "http://api.velnetor.com/api/v1/rongcloud/vailCardSendCode.shtml";
    String JRMF_UPDATE_USER_INFO = "http://api.velnetor.com/api/v1/rongcloud/updateUserInfo.shtml";
    String JRMF_SETTING_PSWD = "http://api.velnetor.com/api/v1/rongcloud/setTranPwd.shtml";
    String JRMF_SET_PSWD_CODE = "http://api.velnetor.com/api/v1/rongcloud/resetTranPwdSendCode.shtml";
    String JRMF_SET_PSWD_SUBMIT = "http://api.velnetor.com/api/v1/rongcloud/resetTranPwd.shtml";

    // 协议地址
    String H5_PROTOCOL_URL = "http://api.velnetor.com/static/protocol/agreement.html";


    /**
     * 实名认证接口
     */
    String JRMF_REALNAME_IDENTIFYNO = "http://api.velnetor.com/api/v1/rongcloud/certify.shtml";


    /**
     * 设置支付密码
     */
    String JRMF_SETTING_PSWD_V2 = "http://im.example:5558/api/Admin/ApiWallet/SetPayPwd";


    /**
     * 设置支付密码提交
     */
    String JRMF_SET_PSWD_SUBMIT_V2 = "http://im.example:5558/api/Admin/ApiWallet/UpdatePayPwdBySms";

    /**
     * These modifiers add nothing, because interface fields are already public static final; the
     * value is the same string as JRMF_BANK_LIST, so either name reaches the same endpoint.
     */
    public static final String JRMF_BANK_LIST_V2 = "http://api.velnetor.com/api/v1/rongcloud/banklist.shtml";


}
