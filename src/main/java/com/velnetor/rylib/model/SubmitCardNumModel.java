/*
 * Card number response holding the bank and identity details returned after a card is submitted.
 */
package com.velnetor.rylib.model;

/**
 * 提交银行卡号的返回
 */
public class SubmitCardNumModel extends BaseResModel {

    /** "0"：未实名，需要填写姓名、身份证号 */
    public String isAuthentication;
    public String bankName;
    public String bankCardNo;
    /** 银行编号 */
    public String bankNo;
    public String realName;
    public String identityNo;
}
