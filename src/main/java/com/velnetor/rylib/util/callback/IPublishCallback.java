/*
 * Lets a background task hand progress values to its caller.
 */
package com.velnetor.rylib.util.callback;

/**
 * 后台任务发布进度
 */
public interface IPublishCallback {

	void publish(Object... values);
}
