/*
 * Runs a network task with a waiting dialog and reports failures to the callback. doInBackground
 * skips the work when the context is not a live Activity. It publishes ERROR_NET when no network
 * is connected and ERROR_ALL when the callback's background work throws. onProgressUpdate catches
 * ERROR_NET on the UI thread, stores it in errorCode and shows a toast. onPostExecute then hands
 * the callback an ErrorInfo instead of the result. onPreExecute resets errorCode before each run,
 * so a stale code cannot leak into the result.
 */
package com.velnetor.rylib.util.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.velnetor.rylib.util.callback.INetCallback;

public class NetProcessTask extends ProcessTask {

	private final int ERROR_ALL = 101; // 错误
	private final int ERROR_NET = 100; // 网络错误

	private int errorCode = -1;
	private boolean showTip = true;

	/** 
	 * 有进度条对话框的构造函数，用户取消后不再执行
	 * @param context 调用方的Activity
	 * @param reqCode 每次执行任务时，定义的requestCode
	 * @param waitingMsg 等待进度条的提示文字
	 * @param callback 回调执行的任务接口
	 */
	public NetProcessTask(Context context, int reqCode, String waitingMsg, INetCallback callback) {
		super(context, reqCode, waitingMsg, callback);
	}

	/**
	 * 有进度条对话框的构造函数，requestCode为0
	 * @param context 调用方的Activity
	 * @param waitingMsg 等待进度条的提示文字
	 * @param callback 回调执行的任务接口
	 */
	public NetProcessTask(Context context, String waitingMsg, INetCallback callback) {
		super(context, 0, waitingMsg, callback);
	}

	/**
	 * 有进度条对话框的构造函数
	 * @param context 调用方的Activity
	 * @param reqCode 每次执行任务时，定义的requestCode
	 * @param waitingMsg 等待进度条的提示文字
	 * @param cancelable 用户取消后是否不再执行runOnAsync直接弹出，true继续执行，false不再执行
	 * @param callback 回调执行的任务接口
	 * @param customDialog 自定义的Dialog对象
	 */
	public NetProcessTask(Context context, int reqCode, String waitingMsg, boolean cancelable, INetCallback callback,
			Dialog customDialog) {
		super(context, reqCode, waitingMsg, cancelable, callback, customDialog);
	}

	/**
	 * 没进度条对话框的构造函数，用户取消后不再执行
	 * @param context 调用方的Activity
	 * @param callback 回调执行的任务接口
	 * @param customDialog 自定义的Dialog对象
	 */
	public NetProcessTask(Context context, INetCallback callback, Dialog customDialog) {
		super(context, callback, customDialog);
	}

	/**
	 * 没进度条对话框的构造函数
	 * @param context
	 * @param reqCode
	 * @param callback
	 * @param customDialog
	 */
	public NetProcessTask(Context context, int reqCode, INetCallback callback, Dialog customDialog) {
		super(context, reqCode, callback, customDialog);
	}

	@Override
	public void onPreExecute() {
		// Resetting to -1 keeps the errorCode > 0 test in onPostExecute false unless ERROR_NET is
		// recorded during this run.
		errorCode = -1;
		super.onPreExecute();
	}

	@Override
	public Object doInBackground(Object... params) {

		// 如果Activity不存在，则不执行后续的网络任务
		if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
			// No progress is published on this path, so errorCode stays -1 and the callback's
			// onPostExecute receives plain null, not an ErrorInfo.
			return null;
		}

		Object bgObject = null;

		// 判断网络是否已连接，若无网络连接，将errorCode设置为ERROR_NET，并返回null
		if (!isNetworkAvailable(context)) {
			// onProgressUpdate runs later on the UI thread and records ERROR_NET in errorCode,
			// which onPostExecute then turns into ErrorInfo(100).
			publishProgress(ERROR_NET);
			return null;
		}
		try {
			bgObject = super.doInBackground(params);
		} catch (Throwable e) {
			e.getMessage();
			// 其他异常，调用ERROR_ALL
			publishProgress(ERROR_ALL);
			// ERROR_ALL (101) is not intercepted in onProgressUpdate, so it reaches
			// callback.onProgressUpdate as a single Integer, while onPostExecute receives null.
			return null;
		}

		return bgObject;
	}

	@Override
	public void onProgressUpdate(Object... values) {
		// Only a single Integer argument equal to ERROR_NET is consumed here. For example,
		// publish(100, "x") has two values and goes on to the callback unchanged.
		if (values != null && values.length == 1) {
			if (values[0] instanceof Integer) {
				int code = (Integer) values[0];
				if (code == ERROR_NET) {
					errorCode = code;
					Toast.makeText(context, "网络未连接", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
		super.onProgressUpdate(values);
	}

	/**
	 * 判断网络是否连接
	 * @param context 调用方的Activity
	 * @return 已连接返回true，否则返回false
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Returns true as soon as any network reports CONNECTED. It returns false when there is no
		// manager or no networks; context must be non-null.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo[] info = manager.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onPostExecute(Object result) {
		// errorCode is only ever set to ERROR_NET (100), so the callback receives ErrorInfo(100)
		// in that case. The parent then closes the dialog.
		super.onPostExecute((errorCode > 0) ? new ErrorInfo(errorCode) : result);
	}

	/**
	 * 异常，和错误信息
	 */
	public static class ErrorInfo {

		/**
		 * Carries the code chosen in onPostExecute; from this class it is always ERROR_NET.
		 */
		private int errorCode = -1;

		public ErrorInfo(int errorCode) {
			this.errorCode = errorCode;
		}

		public int getErrorCode() {
			return errorCode;
		}

		public void setErrorCode(int errorCode) {
			this.errorCode = errorCode;
		}

	}

}
