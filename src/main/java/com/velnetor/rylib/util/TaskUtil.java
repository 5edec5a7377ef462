/*
 * On API 11 and later, runs the task on AsyncTask.THREAD_POOL_EXECUTOR so it can run in parallel,
 * rather than using the serial default executor.
 */
package com.velnetor.rylib.util;

import android.os.AsyncTask;
import android.os.Build;

public class TaskUtil {

    public static <Params, Progress, Result> void excuteAsyncTask(AsyncTask<Params,Progress,Result> task,Params... params){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            task.execute(params);
        }
    }
}
