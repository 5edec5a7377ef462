/*
 * Response model for red-envelope data: balance, bound cards, password and payment flags,
 * recipient and target IDs, and envelope ID and message.
 */
package com.velnetor.rylib.model;

import java.util.ArrayList;
import java.util.List;

public class RedEnvelopeModel extends BaseResModel {

    public String balance;

    public List<AccountModel> myBankcards;
    public String isVailPwd;
    public String bSetPwd;
    /** 收红包方ID */
    public String RedPacketToKey;
    public String ryTatgetId;

    public String isSupportWeChat;
    public String isSupportAliPay;
    public String isSupportMulCard;
    public String DingXiangIds;

    public String envelopeId;
    /**
     * 红包口令
     */
    public String envelopeMessage;

    public void setDingXiangIds(ArrayList<String> ids) {
        // Joins the IDs with commas between them, e.g. ["a","b","c"] gives "a,b,c"; an empty list
        // gives "" and ids must not be null.
        String dingxiangIds = "";
        for (int i = 0; i < ids.size(); i++) {
            dingxiangIds += ids.get(i);
            if (i != ids.size() - 1) {
                dingxiangIds += ",";
            }
        }
        DingXiangIds = dingxiangIds;
    }

}
