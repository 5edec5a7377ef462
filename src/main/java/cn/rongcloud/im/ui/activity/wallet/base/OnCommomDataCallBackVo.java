/*
 * Callback that takes a value and returns a derived result.
 */
package cn.rongcloud.im.ui.activity.wallet.base;

public interface OnCommomDataCallBackVo<Q, R> {
    public R onDoing(Q data);
}
