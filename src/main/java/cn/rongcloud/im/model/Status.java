/*
 * The three states a Resource can carry: success, error or loading.
 */
package cn.rongcloud.im.model;

/**
 * 请求状态
 */
public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
