package com.velnetor.rylib.model;

/**
 * 支付的返回
 */
public class PayResModel extends BaseResModel {
}
