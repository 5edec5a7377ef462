/*
 * Wraps AsyncTask so that an INetCallback receives every lifecycle stage tagged with reqCode,
 * while a waiting dialog covers the run. The constructor picks either a caller-supplied Dialog or
 * a CProgressDialog built from waitingMsg. onPreExecute clears isCanceled, shows the dialog and
 * notifies the callback. doInBackground delegates to the callback on the worker thread, and
 * publish lets the callback push values that arrive in onProgressUpdate. onPostExecute calls the
 * callback and then closes the dialog. A cancel only sets isCanceled and calls onRespCancel; this
 * class never calls cancel() on the task.
 */
package com.velnetor.rylib.util.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.velnetor.rylib.util.callback.INetCallback;
import com.velnetor.rylib.util.callback.IPublishCallback;
import com.velnetor.rylib.widget.CProgressDialog;

/**
 * 带进度条的异步任务类，构造函数中传调用方的Activity作为context
 */
public class ProcessTask extends AsyncTask<Object, Object, Object>
		implements DialogInterface.OnCancelListener, IPublishCallback {

	private CProgressDialog waitingDialog = null; // 进度对话框
	private Dialog customDialog = null; // 自定义对话框
	private String waitingMsg = null; // 等待进度条的提示文字
	protected Context context = null; // 调用方的Activity
	public int reqCode = 0; // 每次执行任务时，定义的requestCode
	public INetCallback callback = null; // 回调执行的任务接口
	/**
	 * Only forwarded to the CProgressDialog constructor.
	 */
	private boolean cancelable = true; // 用户取消后是否不再执行runOnAsync直接弹出

	/**
	 * True only when there is no custom dialog and waitingMsg is non-empty, as decided in the full
	 * constructor.
	 */
	private boolean isShowWaitingDialog = false; // 是否显示进度条，默认为false不显示
	// 是否取消，用户取消后为true，任务开始执行时重置为false
	public boolean isCanceled = false;

	/**
	 * 有进度条对话框的构造函数，用户取消后不再执行
	 * @param context 调用方的Activity
	 * @param waitingMsg 等待进度条的提示文字
	 * @param callback 回调执行的任务接口
	 */
	public ProcessTask(Context context, String waitingMsg, INetCallback callback) {
		this(context, 0, waitingMsg, callback);
	}

	public ProcessTask(Context context, int reqCode, String waitingMsg, INetCallback callback) {
		// This path shows the built-in progress dialog (cancelable true), provided waitingMsg is
		// non-empty.
		this(context, reqCode, waitingMsg, true, callback, null);
	}

	public ProcessTask(Context context, int reqCode, INetCallback callback, Dialog customDialog) {
		// No message is given, so only customDialog can appear; if it is null, no dialog shows at
		// all.
		this(context, reqCode, null, false, callback, customDialog);
	}

	public ProcessTask(Context context, INetCallback callback, Dialog customDialog) {
		this(context, 0, null, false, callback, customDialog);
	}

	/**
	 * 有进度条对话框的构造函数
	 * 
	 * @param context
	 *            调用方的Activity
	 * @param reqCode
	 *            每次执行任务时，定义的requestCode
	 * @param waitingMsg
	 *            等待进度条的提示文字
	 * @param cancelable
	 *            用户取消后是否不再执行runOnAsync直接弹出，true继续执行，false不再执行
	 * @param callback
	 *            回调执行的任务接口
	 * @param customDialog
	 *            自定义的Dialog对象
	 */
	public ProcessTask(Context context, int reqCode, String waitingMsg, boolean cancelable, INetCallback callback,
			Dialog customDialog) {
		this.context = context;
		this.reqCode = reqCode;
		this.waitingMsg = waitingMsg;
		this.callback = callback;
		this.cancelable = cancelable;
		this.customDialog = customDialog;

		// Example: a custom dialog plus the message "Loading" gives false, so the custom dialog
		// wins and the message is ignored.
		if (customDialog == null && !TextUtils.isEmpty(waitingMsg)) {
			isShowWaitingDialog = true;
		} else {
			isShowWaitingDialog = false;
		}
		// Built eagerly; showWaitingDialog rebuilds it if closeWaitingDialog has nulled it.
		initWaitingDialog();
	}

	/** 刷新进度框提示文字 */
	public void refreshWaitingMsg(String waitingMsg) {
		// Updates only while the built-in dialog is visible; a call made earlier is dropped and
		// waitingMsg keeps its old value.
		if (customDialog != null || !isShowWaitingDialog || waitingDialog == null || !waitingDialog.isShowing())
			return;
		this.waitingMsg = waitingMsg;
		waitingDialog.setMessage(waitingMsg);
	}

	/** 显示进度条 */
	public void showWaitingDialog() {
		// Casts context to Activity, so context must be an Activity or null.
		if (context == null || ((Activity) context).isFinishing())
			return;
		// A custom dialog that is already showing is left as is. The else branch cannot run then,
		// because isShowWaitingDialog is false whenever customDialog is set.
		if (customDialog != null && !customDialog.isShowing()) {
			customDialog.show();
		} else if (isShowWaitingDialog) {
			initWaitingDialog();
			if (!waitingDialog.isShowing()) {
				waitingDialog.show();
			}
		}
	}

	/** 关闭进度条 */
	public void closeWaitingDialog() {
		if (context == null || ((Activity) context).isFinishing())
			return;
		if (customDialog != null && customDialog.isShowing()) {
			customDialog.dismiss();
		} else if (waitingDialog != null && waitingDialog.isShowing()) {
			waitingDialog.close();
			// Dropping the instance makes the next showWaitingDialog build a fresh dialog with the
			// current waitingMsg.
			waitingDialog = null;
		}
	}

	/** 初始化进度条 */
	private void initWaitingDialog() {
		if (waitingDialog != null || !isShowWaitingDialog)
			return;
		// The dialog's cancel response mirrors onCancel: it sets the flag and notifies the
		// callback with reqCode.
		waitingDialog = new CProgressDialog(context, cancelable) {
			@Override
			public void responseCancel() {
				ProcessTask.this.isCanceled = true;
				if (ProcessTask.this.callback != null)
					ProcessTask.this.callback.onRespCancel(ProcessTask.this.reqCode);
			}
		};
		waitingDialog.setMessage(waitingMsg);
	}

	@Override
	public final void publish(Object... values) {
		// A null array is ignored; otherwise the values travel through AsyncTask to
		// onProgressUpdate on the UI thread.
		if (values == null)
			return;
		publishProgress(values);
	}

	/**
	 * 后台线程执行回调任务
	 * 
	 * @param params
	 * @return 回调返回的结果，无回调时为null
	 */
	@Override
	public Object doInBackground(Object... params) {
		if (callback != null) {
			return callback.doInBackground(reqCode, params);
		}
		return null;
	}

	@Override
	public void onPreExecute() {
		isCanceled = false;
		showWaitingDialog();
		if (callback != null) {
			callback.onPreExecute(reqCode);
		}
	}

	@Override
	public void onProgressUpdate(Object... values) {
		if (callback != null) {
			callback.onProgressUpdate(reqCode, values);
		}
	}

	@Override
	public void onPostExecute(Object result) {
		// The callback sees the result while the dialog is still up; the dialog closes afterwards.
		if (callback != null) {
			callback.onPostExecute(reqCode, result);
		}
		closeWaitingDialog();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Fires only if a caller registers this task as a dialog's cancel listener; this class
		// does not do so itself.
		isCanceled = true;
		if (callback != null) {
			callback.onRespCancel(reqCode);
		}
	}

	public final boolean isCanceled() {
		return isCanceled;
	}

}
