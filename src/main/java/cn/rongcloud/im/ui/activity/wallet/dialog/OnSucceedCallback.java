/*
 * A Retrofit callback base for responses whose body is an IFishResult, wrapping each call in a
 * loading indicator and error toasts. A constructor calls onStart to show the indicator, and
 * onfinish hides it after success, error or failure. When the HTTP status is a success and the
 * body reports success, the body's data goes to onSucceed. Otherwise a toast shows the server's
 * message or a text looked up from the code. The host activity or fragment is held through weak
 * references, and a CommonProgressDialog on the application's current activity is used when
 * neither host is given.
 */
package cn.rongcloud.im.ui.activity.wallet.dialog;

import android.text.TextUtils;

import cn.rongcloud.im.SealApp;
import cn.rongcloud.im.model.fish.i.IFishResult;
import cn.rongcloud.im.ui.BaseActivity;
import cn.rongcloud.im.ui.fragment.BaseFragment;

import com.velnetor.rylib.util.ToastUtil;
import com.velnetor.rylib.widget.CommonProgressDialog;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every constructor calls onStart, so an override of onStart runs before the subclass's own fields
 * are initialized.
 */
public abstract class OnSucceedCallback<T extends IFishResult<R>,R>  implements Callback<T> {
    private boolean showLoading;
    private WeakReference<BaseActivity> activityWeakReference;
    private WeakReference<BaseFragment> baseFragmentWeakReference;

    public OnSucceedCallback(BaseActivity activity, boolean showLoading){
        this.showLoading=showLoading;
        activityWeakReference=new WeakReference<>(activity);
        onStart();
    }
    public OnSucceedCallback(BaseFragment fragment, boolean showLoading){
        this.showLoading=showLoading;
        baseFragmentWeakReference=new WeakReference<>(fragment);
        onStart();
    }
    /**
     * With no host, onStart falls through to the CommonProgressDialog branch when showLoading is
     * true.
     */
    public OnSucceedCallback(boolean showLoading){
        this.showLoading=showLoading;
        onStart();
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {//成功
            if (response.body().isSucceed()){
                try {
                    onSucceed(praseResponse(response));
                } catch (Exception e) {
                   // Exceptions from praseResponse or onSucceed go to onFailure, which calls
                   // onfinish itself.
                   onFailure(call,e);
                   return;
                }
            }else {
                // A failed body's type is used as the error code and its content as the message,
                // so a blank content still gets a text from getErrorMsgByCode.
                showErrorByCode(response.body().getType(),response.body().getContent());
            }
        } else {
            showErrorByCode(response.code());
        }

        onfinish();
    }
    protected void showErrorByCode(int code){
        showErrorByCode(code,"");
    }
    /**
     * A non-empty message wins over the code: code 404 with message "x" toasts "x", and code 404
     * with "" toasts the 404 text.
     */
    protected void showErrorByCode(int code,String message){
        ToastUtil.showToast(TextUtils.isEmpty(message)?getErrorMsgByCode(code):message);

    }

    /**
     * Subclasses can override this to unwrap the body differently; the result is what onSucceed
     * receives.
     */
    protected R praseResponse(Response<T> response) {
        return response.body().getData();
    }
    public OnSucceedCallback onSucceedCallback;
    protected abstract void onSucceed(R r) ;
    /**
     * Picks the host in the same order as onStart (activity, then fragment, then the
     * current-activity dialog) so the indicator shown there is the one dismissed.
     */
    public void onfinish(){
        if (showLoading){
            if (activityWeakReference!=null&&activityWeakReference.get()!=null){
                activityWeakReference.get().dismissLoadingDialog();
            }else if (baseFragmentWeakReference!=null&&baseFragmentWeakReference.get()!=null){
                baseFragmentWeakReference.get().dismissLoadingDialog();
            }else if (SealApp.getApplication().getCurrentActivity()!=null&&dialog!=null&&!SealApp.getApplication().getCurrentActivity().isFinishing()){
                try {
                    dialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
    }
    /**
     * 对话框
     */
    CommonProgressDialog dialog;

    protected void onStart(){
        if (showLoading){
            if (activityWeakReference!=null&&activityWeakReference.get()!=null){
                activityWeakReference.get().showLoadingDialog("");
            }else if (baseFragmentWeakReference!=null&&baseFragmentWeakReference.get()!=null){
                baseFragmentWeakReference.get().showLoadingDialog("");
            }else if (SealApp.getApplication().getCurrentActivity()!=null){
                if (dialog==null){
                    dialog = new CommonProgressDialog(SealApp.getApplication().getCurrentActivity());
                }
                try {
                    if (!SealApp.getApplication().getCurrentActivity().isFinishing()){
                        dialog.show();
                    }
                }catch (Exception e){
                }
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable e) {
        // The exception message is appended to a fixed prefix, so a null message shows as the text
        // "null".
        ToastUtil.showToast("数据解析异常"+e.getMessage());
        e.printStackTrace();
        onfinish();
    }
    /**
     * 错误翻译
     */
    public static String getErrorMsgByCode(int code) {
        String errorMsg;
        // Codes 401 and 403 share one text, and any code not listed here gets the generic
        // network-error text.
        if (code == 403) {
            errorMsg = "当前用户无权限，请联系管理员,或者重新登录。";
        } else if (code == 401) {
            errorMsg = "当前用户无权限，请联系管理员,或者重新登录。";
        } else if (code == 503) {
            errorMsg = "服务器可能在重启中，请稍后";
        } else if (code == 404) {
            errorMsg = "当前接口，或者网页找不到";
        } else if (code == 405) {
            errorMsg = "GET 或者 POST 写的不对，请看看代码";
        } else if (code == 400) {
            errorMsg = "服务器参数异常";

        } else {
            errorMsg = "网络异常，请稍后重试";
        }
        return errorMsg;
    }
}
