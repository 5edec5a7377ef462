/*
 * Verification code response that adds the mobileToken field to BaseResModel.
 */
package com.velnetor.rylib.model;

/**
 * 发送验证码的返回，mobileToken用于提交验证码
 */
public class CodeModel extends BaseResModel {

    public String mobileToken;
}
