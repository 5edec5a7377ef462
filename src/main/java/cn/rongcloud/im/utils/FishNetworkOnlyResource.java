/*
 * Runs one network request and publishes its progress as a LiveData of FishResource. init sets a
 * loading value on the main thread, then fetchFromNetwork subscribes to the LiveData that the
 * subclass returns from createCall. A response of the IFishResult or Result shape whose status is
 * not 200 becomes an error. Otherwise the response is converted and saved on a worker thread and
 * then posted as success. Subclasses must implement createCall and may override
 * transformRequestType and saveCallResult, while callers observe asLiveData.
 */
package cn.rongcloud.im.utils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import cn.rongcloud.im.common.ErrorCode;
import cn.rongcloud.im.common.LogTag;
import cn.rongcloud.im.common.ThreadManager;
import cn.rongcloud.im.model.FishResource;
import cn.rongcloud.im.model.Result;
import cn.rongcloud.im.model.fish.i.IFishResult;
import cn.rongcloud.im.utils.log.SLog;

/**
 * 网络请求结果处理类
 *
 * @param <ResultType>  返回结果类型
 * @param <RequestType> 请求类型
 */
public abstract class FishNetworkOnlyResource<ResultType, RequestType> {
    /**
     * Single mediator that carries every state this request emits; asLiveData hands out this same
     * instance.
     */
    private final MediatorLiveData<FishResource<ResultType>> result = new MediatorLiveData<>();
    private final ThreadManager threadManager = ThreadManager.getInstance();

    @MainThread
    public FishNetworkOnlyResource() {
        // setValue and addSource must run on the main thread, so when constructed elsewhere init
        // is posted to the UI thread and the loading value appears later.
        if (threadManager.isInMainThread()) {
            init();
        } else {
            threadManager.runOnUIThread(() -> init());
        }
    }

    private void init() {
        // Loading is set before the call is created so observers see it before any response.
        result.setValue(FishResource.loading(null));
        fetchFromNetwork();
    }

    // 从网络中获取数据
    private void fetchFromNetwork() {
        final LiveData<RequestType> call = createCall();
        result.addSource(call, response -> {
            // Removing the source at once means only the first emitted response is handled; later
            // emissions from the same call are ignored.
            result.removeSource(call);
            if (response != null) {
                if (response instanceof IFishResult) {
                    int type = ((IFishResult) response).getType();
                    String content = ((IFishResult) response).getContent();
                    // For IFishResult the type is the status; e.g. type 500 gives an error
                    // resource with code 500 and the content as msg, and processing stops here.
                    if (type != 200) {
                        FishResource errorResource = FishResource.error(type, null);
                        errorResource.code = type;
                        errorResource.msg = content;
                        result.setValue(errorResource);
                        return;
                    }
                } else if (response instanceof Result) {
                    int code = ((Result) response).getCode();
                    if (code != 200) {
                        // Joins code and server message with a newline, e.g. code 401 and message
                        // "expired" give "401\nexpired".
                        String message = code + "\n" + ((Result<?>) response).message;
                        FishResource errorResource = FishResource.error(code, null, message);
                        errorResource.code = code;
                        errorResource.msg = message;
                        result.setValue(errorResource);
                        return;
                    }
                }

                // Conversion and saving run off the main thread, so the results below are
                // published with postValue rather than setValue.
                threadManager.runOnWorkThread(() -> {
                    // 验证结果类型是否转换
                    ResultType transformData = transformRequestType(response);
                    // A null from the subclass hook falls back to transformDefault, which unwraps
                    // Result.result or passes an IFishResult through unchanged.
                    if (transformData == null) {
                        transformData = transformDefault(response);
                    }

                    try {
                        saveCallResult(transformData);
                    } catch (Exception e) {
                        // A failed save is only logged; the converted data is still posted
                        // afterwards.
                        SLog.e(LogTag.DB, "saveCallResult failed:" + e.toString());
                    }

                    if (transformData instanceof IFishResult) {
                        // 通过判断回传状态，通知主线成请求结果
                        FishResource successResource = FishResource.success(transformData);
                        successResource.msg = ((IFishResult) transformData).getContent();
                        successResource.code = ((IFishResult) transformData).getType();
                        result.postValue(successResource);
                    } else {
                        // Null here means neither conversion produced data, e.g. a Result whose
                        // result field is null, and it is reported as error -1.
                        if (transformData == null) {
                           result.postValue(FishResource.error(-1, transformData, "保存失败"));
                        }else {
                            result.postValue(FishResource.success(transformData));
                        }
                    }
                });
            } else {
                // A null response from the call yields the generic API_ERR_OTHER error code.
                result.setValue(FishResource.error(ErrorCode.API_ERR_OTHER.getCode(), null));
            }
        });
    }

    // 创建一个请求
    @MainThread
    @NonNull
    protected abstract LiveData<RequestType> createCall();

    // 保存网络请求结果
    @WorkerThread
    protected void saveCallResult(@NonNull ResultType item) {

    }

    /**
     * 转换请求为可处理类型 子类可按需复写实现 参数不为空
     *
     * @param request 请求结果
     * @return 返回结果类型
     */
    @WorkerThread
    protected ResultType transformRequestType(RequestType request) {
        // Returning null makes fetchFromNetwork fall back to transformDefault.
        return null;
    }

    /**
     * 强转请求结果类型为返回结果类型
     *
     * @param request 请求结果
     */
    @WorkerThread
    private ResultType transformDefault(RequestType request) {
        if (request instanceof Result) {
            Object result = ((Result) request).result;
            if (result != null) {
                return (ResultType) result;
            }
            return null;
        } else if (request instanceof IFishResult) {
            IFishResult result = (IFishResult) request;
            if (result != null) {
                return (ResultType) result;
            }
            return null;
        } else {
            // Any other response type gives null, which fetchFromNetwork reports as error -1.
            return null;
        }
    }

    // 返回一个请求结果
    public LiveData<FishResource<ResultType>> asLiveData() {
        return result;
    }

}
