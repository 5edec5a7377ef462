package com.velnetor.rylib.util.callback;

/**
 * No-op adapter for INetCallback. Every hook is empty, so a subclass overrides only the steps it
 * needs.
 */
public class INetCallbackImpl implements INetCallback {
	/**
	 * 异步执行前操作需要实现的接口
	 * 
	 * @param reqCode
	 *            每次执行任务时，定义的requestCode
	 */
	@Override
	public void onPreExecute(int reqCode) {

	}

	/**
	 * 异步任务需要实现的接口
	 * 
	 * @param values
	 *            调用时传入的参数
	 * @param reqCode
	 *            每次执行任务时，定义的requestCode
	 */
	@Override
	public Object doInBackground(int reqCode, Object... values) {
		// Without an override the background step yields null, and onPostExecute receives null as
		// the result.
		return null;
	}

	/**
	 * 异步执行中更新了进度的接口
	 * 
	 * @param values
	 *            调用时传入的参数
	 * @param reqCode
	 *            每次执行任务时，定义的requestCode
	 */
	@Override
	public void onProgressUpdate(int reqCode, Object... values) {
	}

	/**
	 * 异步任务中用户取消情况下需要实现的接口
	 * 
	 * @param reqCode
	 *            每次执行任务时，定义的requestCode
	 */
	@Override
	public void onRespCancel(int reqCode) {
	}

	/**
	 * 异步任务执行完成需要实现的接口
	 * 
	 * @param result
	 *            返回的数据对象
	 * @param reqCode
	 *            每次执行任务时，定义的requestCode
	 */
	@Override
	public void onPostExecute(int reqCode, Object result) {
	}
}
