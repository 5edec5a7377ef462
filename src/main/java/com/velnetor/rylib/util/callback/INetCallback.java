package com.velnetor.rylib.util.callback;

/**
 * 异步网络任务的回调接口，由ProcessTask在各阶段调用
 */
public interface INetCallback {

	/** 异步执行前（主线程） */
	void onPreExecute(int reqCode);

	/** 后台线程执行的任务，返回值交给onPostExecute */
	Object doInBackground(int reqCode, Object... values);

	/** 进度更新（主线程） */
	void onProgressUpdate(int reqCode, Object... values);

	/** 用户取消 */
	void onRespCancel(int reqCode);

	/** 任务完成（主线程） */
	void onPostExecute(int reqCode, Object result);
}
