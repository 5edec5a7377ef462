/*
 * Token response holding the user and web tokens and the money limit.
 */
package com.velnetor.rylib.model;

/**
 * 获取红包token的返回
 */
public class TokenModel extends BaseResModel {

    public String userToken;
    public String webToken;
    /** 最大限额（元） */
    public String maxLimitMoney;
}
