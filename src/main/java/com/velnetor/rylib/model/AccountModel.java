/*
 * Serializable bank card account; it has no fields of its own.
 */
package com.velnetor.rylib.model;

import java.io.Serializable;

/**
 * 银行卡账户（RedEnvelopeModel.myBankcards的元素）
 */
public class AccountModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
