/*
 * Holds the userId from a registration reply in a single public field.
 */
package cn.rongcloud.im.model;

public class RegisterResult {

    public String userId;

}
