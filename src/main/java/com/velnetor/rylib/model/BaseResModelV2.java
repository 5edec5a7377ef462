/*
 * Response of the wallet API. A response counts as successful only when Type is 200.
 */
package com.velnetor.rylib.model;

/**
 * 钱包接口的返回：{"Type": int, "Content": string, ...}，Type为200表示成功
 */
public class BaseResModelV2 {

    /**
     * These defaults stay when the fields are absent, so a response without them reads as failed
     * and carries the default message.
     */
    private int Type = -1;
    private String Content = "数据获取失败";

    public boolean isSuc() {
        return Type == 200;
    }

    public String getContent() {
        return Content;
    }
}
