/*
 * Base for server replies, holding the response message and the two status fields that isSuc
 * checks.
 */
package com.velnetor.rylib.model;

import java.io.Serializable;

public class BaseResModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String respmsg;

    public int status;
    public String respstat;

    public boolean isSuc() {
        // Status 1 succeeds outright; otherwise respstat must equal "0000", so status 0 with
        // "0000" succeeds and a null respstat fails.
        if (status == 1) {
            return true;
        } else {
            if (respstat != null && respstat.length() > 0 && respstat.equals("0000")) {
                return true;
            } else {
                return false;
            }
        }
    }
}
