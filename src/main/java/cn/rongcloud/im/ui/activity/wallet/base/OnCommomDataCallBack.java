/*
 * Single-method callback delivering one asynchronously obtained result.
 */
package cn.rongcloud.im.ui.activity.wallet.base;

public interface OnCommomDataCallBack<T> {
    public void onData(T data);
}
