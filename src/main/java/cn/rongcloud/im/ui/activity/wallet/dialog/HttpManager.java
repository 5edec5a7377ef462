/*
 * Static helpers that send the wallet, red-packet, bank-card, news and account requests through
 * the service from HttpClientManager.getFishService() and hand results to caller callbacks. Most
 * methods enqueue a Retrofit call, so results arrive later in a Callback. On success they pass the
 * body, or a value taken from it, to an OnCommomDataCallBack. On failure they show a toast, or for
 * the OnSucceedCallback-based methods leave handling to that class. Some methods also show and
 * dismiss a progress dialog around the call. request发红包 is the one blocking call and must run off
 * the main thread.
 */
package cn.rongcloud.im.ui.activity.wallet.dialog;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.rongcloud.im.SealApp;
import cn.rongcloud.im.db.model.FriendShipInfo;
import cn.rongcloud.im.db.model.UserInfo;
import cn.rongcloud.im.model.Resource;
import cn.rongcloud.im.model.fish.BankCardResult;
import cn.rongcloud.im.model.fish.Certification;
import cn.rongcloud.im.model.fish.FishResultListMap;
import cn.rongcloud.im.model.fish.FishResultListStr;
import cn.rongcloud.im.model.fish.FishResultMap;
import cn.rongcloud.im.model.fish.UserGrabRedPacketRecord;
import cn.rongcloud.im.model.fish.news.New;
import cn.rongcloud.im.model.fish.news.NewType;
import cn.rongcloud.im.net.HttpClientManager;
import cn.rongcloud.im.net.RetrofitUtil;
import cn.rongcloud.im.ui.BaseActivity;
import cn.rongcloud.im.ui.activity.wallet.base.OnCommomDataCallBack;
import cn.rongcloud.im.utils.ToastUtils;
import cn.rongcloud.im.utils.ad.ADUtils;
import cn.rongcloud.im.utils.log.SLog;
import cn.rongcloud.im.viewmodel.UserInfoViewModel;

import com.velnetor.rylib.util.ToastUtil;
import com.velnetor.rylib.widget.CommonProgressDialog;

import io.rong.imkit.RongIM;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no state; every method is static, and the only data the methods share is the
 * application-wide user info and current activity read from SealApp.
 */
public class HttpManager {
    /**
     * Calls back only when the HTTP status is 2xx and the body reports isSucceed; a non-success
     * reply produces neither a callback nor a toast, and only a transport failure reaches
     * onFailure's toast.
     */
    public static void request获取当前余额(OnCommomDataCallBack<FishResultMap> commomDataCallBack) {
        HttpClientManager.getFishService().GetRYAmount().enqueue(new Callback<FishResultMap>() {
            @Override
            public void onResponse(Call<FishResultMap> call, Response<FishResultMap> response) {
                if (response.isSuccessful() && response.body().isSucceed()) {
                    commomDataCallBack.onData(response.body());
                }
            }

            @Override
            public void onFailure(Call<FishResultMap> call, Throwable t) {
                ToastUtils.showToast("网络异常请稍后重试");
            }
        });
    }

    /**
     * Non-success replies are sent into onFailure with the response message wrapped in an
     * IllegalAccessError, which only prints a stack trace here, so the caller gets no callback and
     * the user sees nothing.
     */
    public static void request实名认证(OnCommomDataCallBack<Certification> commomDataCallBack) {
        HttpClientManager.getFishService().GetIsCertification().enqueue(new Callback<Certification>() {
            @Override
            public void onResponse(Call<Certification> call, Response<Certification> response) {
                if (response.isSuccessful() && response.body().isSucceed()) {
                    commomDataCallBack.onData(response.body());
                } else {
                    onFailure(call, new IllegalAccessError(response.message()));
                }
            }

            @Override
            public void onFailure(Call<Certification> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Overload that hands the caller's OnSucceedCallback straight to enqueue, so that callback is
     * itself a Retrofit Callback and does all parsing and error handling.
     */
    public static void request实名认证(OnSucceedCallback<Certification, Certification.CertificationInner> callback) {
        HttpClientManager.getFishService().GetIsCertification().enqueue(callback);
    }


    /**
     * Serves the user info cached on SealApp when present and otherwise loads it through
     * UserInfoViewModel, caching the first non-null result so later calls return at once.
     */
    public static void 获取当前手机号(final AppCompatActivity activity, final OnCommomDataCallBack<UserInfo> onCommomDataCallBack) {

        if (SealApp.getApplication().getUserInfo() != null) {
            onCommomDataCallBack.onData(SealApp.getApplication().getUserInfo());
        } else {
            // The observer is bound to the activity's lifecycle, so it stops at destruction. It
            // may fire more than once, and every emission with non-null data refreshes the cache
            // and calls back again.
            ViewModelProviders.of(activity).get(UserInfoViewModel.class).getUserInfo().observe(activity, new Observer<Resource<UserInfo>>() {
                @Override
                public void onChanged(Resource<UserInfo> resource) {
                    SLog.d("ss_update", "userInfo == " + resource.data);
                    // Emissions without data, such as a loading state, are skipped so the callback
                    // never receives null from this path.
                    if (resource.data != null) {
                        SealApp.getApplication().setUserInfo(resource.data);
                        onCommomDataCallBack.onData(SealApp.getApplication().getUserInfo());
                    }

                }
            });
        }
    }


    /**
     * Reduces the reply to a Boolean, so the callback learns only whether the reported Status
     * equals 1.
     */
    public static void request是否已经设置过支付密码(OnCommomDataCallBack<Boolean> commomDataCallBack) {
        HttpClientManager.getFishService().GetPayPwdStatus().enqueue(new Callback<FishResultMap>() {
            @Override
            public void onResponse(Call<FishResultMap> call, Response<FishResultMap> response) {
                if (response.isSuccessful() && response.body().isSucceed()) {
                    // Appending the empty string turns the value into text, with null becoming the
                    // text "null". So Status 1 gives "1" and true, while a missing Status gives
                    // "null" and false.
                    commomDataCallBack.onData((response.body().getValue("Status") + "").equals("1"));
                } else {
                    // Routes non-success replies into onFailure so they show the same toast as a
                    // network failure.
                    onFailure(call, new IllegalAccessError(response.message()));
                }
            }

            @Override
            public void onFailure(Call<FishResultMap> call, Throwable t) {
                ToastUtils.showToast("网络异常请稍后重试");
            }
        });


    }

    /**
     * The loading dialog is shown on the given activity before the call and dismissed in both
     * outcomes, so the caller must pass an activity that is still showing.
     */
    public static void request实名认证提交(Map<String, Object> map, final OnCommomDataCallBack<FishResultMap> commomDataCallBack, final BaseActivity realNameActivity) {
        realNameActivity.showLoadingDialog("");
        HttpClientManager.getFishService().Certification(RetrofitUtil.createJsonRequest(map)).enqueue(new Callback<FishResultMap>() {
            @Override
            public void onResponse(Call<FishResultMap> call, Response<FishResultMap> response) {
                // Dismissed before the branch because the else path may throw while reading the
                // error body and never reach onFailure.
                realNameActivity.dismissLoadingDialog();
                if (response.isSuccessful() && response.body().isSucceed()) {
                    commomDataCallBack.onData(response.body());
                } else {
                    // If reading the error body throws IOException, the exception is only printed;
                    // the dialog is already closed, and neither a toast nor a callback follows.
                    try {
                        // a successful response that reports failure has no error body
                        onFailure(call, new IllegalAccessError(response.errorBody() != null ? response.errorBody().string() : response.message()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<FishResultMap> call, Throwable t) {
                // Runs twice when the else branch calls onFailure directly, after the first
                // dismissal at the start of onResponse.
                realNameActivity.dismissLoadingDialog();
                ToastUtils.showToast("网络异常请稍后重试");
            }
        });
    }

    /**
     * Same pattern as the bank-type request: a successful body goes to the callback, while any
     * non-success or transport failure ends in a toast.
     */
    public static void request银行卡列表(final OnCommomDataCallBack<BankCardResult> commomDataCallBack) {
        HttpClientManager.getFishService().GetBankList().enqueue(new Callback<BankCardResult>() {

            @Override
            public void onResponse(Call<BankCardResult> call, Response<BankCardResult> response) {
                if (response.isSuccessful() && response.body().isSucceed()) {
                    commomDataCallBack.onData(response.body());
                } else {
                    // Reuses onFailure so HTTP errors and server-reported failures look the same
                    // to the user as a dropped connection.
                    onFailure(call, new IllegalAccessError(response.message()));
                }
            }


            @Override
            public void onFailure(Call<BankCardResult> call, Throwable t) {
                ToastUtils.showToast("网络异常请稍后重试");
            }
        });
    }

    public static void request银行卡类型列表(final OnCommomDataCallBack<BankCardResult> commomDataCallBack) {
        HttpClientManager.getFishService().GetBankTypeList().enqueue(new Callback<BankCardResult>() {

            @Override
            public void onResponse(Call<BankCardResult> call, Response<BankCardResult> response) {
                if (response.isSuccessful() && response.body().isSucceed()) {
                    commomDataCallBack.onData(response.body());
                } else {
                    onFailure(call, new IllegalAccessError(response.message()));
                }
            }


            @Override
            public void onFailure(Call<BankCardResult> call, Throwable t) {
                ToastUtils.showToast("网络异常请稍后重试");
            }
        });
    }

    /**
     * The map is serialized to a JSON request body by RetrofitUtil.createJsonRequest before being
     * sent.
     */
    public static void request绑定新银行卡(Map<String, Object> map, final OnCommomDataCallBack<FishResultMap> commomDataCallBack) {
        HttpClientManager.getFishService().Add_Bank(RetrofitUtil.createJsonRequest(map)).enqueue(new Callback<FishResultMap>() {
            @Override
            public void onResponse(Call<FishResultMap> call, Response<FishResultMap> response) {
                if (response.isSuccessful() && response.body().isSucceed()) {
                    commomDataCallBack.onData(response.body());
                } else {
                    onFailure(call, new IllegalAccessError(response.message()));
                }
            }

            @Override
            public void onFailure(Call<FishResultMap> call, Throwable t) {
                ToastUtils.showToast("网络异常请稍后重试");
            }
        });
    }

    /**
     * Runs the call synchronously with execute. Android forbids network work on the main thread,
     * so callers must invoke this from a background thread.
     */
    public static FishResultMap request发红包(Map<String, Object> map) {
        try {
            // Retrofit returns a null body for non-2xx replies, so null comes back both for those
            // and, via the catch, for an IOException.
            return HttpClientManager.getFishService().LunchRedPacket(RetrofitUtil.createJsonRequest(map)).execute().body();
        } catch (IOException e) {
            return null;
        }
    }


    /**
     * Every reply that reaches onResponse gives the callback a String: a fixed text when the body
     * is null, otherwise either the GrabedRedPacketAmount value or the body's content.
     */
    public static void request拆红包(Map<String, Object> map, final OnCommomDataCallBack<String> onCommomDataCallBack, final CommonProgressDialog commonProgressDialog) {
        // Any exception from showing the dialog is swallowed so the grab request is still sent.
        try {
            commonProgressDialog.show();
        } catch (Exception e) {

        }
        HttpClientManager.getFishService().GrabRedPacket(RetrofitUtil.createJsonRequest(map)).enqueue(new Callback<FishResultMap>() {
            @Override
            public void onResponse(Call<FishResultMap> call, Response<FishResultMap> response) {
                // Dismissed first in both callbacks so the dialog closes whatever the outcome.
                commonProgressDialog.dismiss();
                if (response.body() == null) {
                    onCommomDataCallBack.onData("红包领取失败");
                } else if (!response.isSuccessful() || response.body().isSucceed()) {
                    onCommomDataCallBack.onData(response.body().getValue("GrabedRedPacketAmount"));
                } else {
                    onCommomDataCallBack.onData(response.body().getContent());
                }
            }

            @Override
            public void onFailure(Call<FishResultMap> call, Throwable t) {
                commonProgressDialog.dismiss();
                ToastUtils.showToast("网络异常请稍后重试");
            }
        });
    }

    /** Toasts a non-2xx reply's code and the text of its error body. */
    private static void showHttpError(Response<?> response) {
        try {
            // string() consumes the error body stream, so it can be read only once per response.
            ToastUtil.showToast(SealApp.getApplication(), "出错了\n" + response.code() + "\n" + response.errorBody().string());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses safeShow rather than show. Each reply ends in one of three ways: the record data goes
     * to the callback, a non-2xx status is toasted with its error text, or the server's content
     * message is toasted.
     */
    public static void request获取红包领取详情(Map<String, Object> map, final OnCommomDataCallBack<UserGrabRedPacketRecord.UserGrabRedPacketRecordInner> onCommomDataCallBack, final CommonProgressDialog commonProgressDialog) {
        commonProgressDialog.safeShow();
        HttpClientManager.getFishService().GetUserGrabRedPacketRecord(RetrofitUtil.createJsonRequest(map)).enqueue(new Callback<UserGrabRedPacketRecord>() {
            @Override
            public void onResponse(Call<UserGrabRedPacketRecord> call, Response<UserGrabRedPacketRecord> response) {
                commonProgressDialog.dismiss();
                // The three-way branch checks the HTTP status before isSucceed, so showHttpError
                // only sees responses that carry an error body.
                if (response != null && response.isSuccessful() && response.body().isSucceed()) {
                    onCommomDataCallBack.onData(response.body().getData());
                } else if (!response.isSuccessful()) {
                    showHttpError(response);
                } else {
                    ToastUtil.showToast(SealApp.getApplication(), response.body().getContent());
                }
            }

            @Override
            public void onFailure(Call<UserGrabRedPacketRecord> call, Throwable t) {
                commonProgressDialog.dismiss();
                ToastUtils.showToast("网络异常请稍后重试");
            }
        });
    }

    /**
     * Same flow as the grab-detail request, but fetches the sent-packet report into the same
     * record type.
     */
    public static void request红包历史记录这是发送(Map<String, Object> map, final OnCommomDataCallBack<UserGrabRedPacketRecord.UserGrabRedPacketRecordInner> onCommomDataCallBack, final CommonProgressDialog commonProgressDialog) {
        commonProgressDialog.safeShow();
        HttpClientManager.getFishService().GetSendRedPacketReport(RetrofitUtil.createJsonRequest(map)).enqueue(new Callback<UserGrabRedPacketRecord>() {
            @Override
            public void onResponse(Call<UserGrabRedPacketRecord> call, Response<UserGrabRedPacketRecord> response) {
                commonProgressDialog.dismiss();
                if (response != null && response.isSuccessful() && response.body().isSucceed()) {
                    onCommomDataCallBack.onData(response.body().getData());
                } else if (!response.isSuccessful()) {
                    showHttpError(response);
                } else {
                    ToastUtil.showToast(SealApp.getApplication(), response.body().getContent());
                }
            }

            @Override
            public void onFailure(Call<UserGrabRedPacketRecord> call, Throwable t) {
                commonProgressDialog.dismiss();
                ToastUtils.showToast("网络异常请稍后重试");
            }
        });
    }

    /**
     * Same flow again, against the received-packet report endpoint.
     */
    public static void request红包历史记录这是收到(Map<String, Object> map, final OnCommomDataCallBack<UserGrabRedPacketRecord.UserGrabRedPacketRecordInner> onCommomDataCallBack, final CommonProgressDialog commonProgressDialog) {
        commonProgressDialog.safeShow();
        HttpClientManager.getFishService().GetGrabRedPacketReport(RetrofitUtil.createJsonRequest(map)).enqueue(new Callback<UserGrabRedPacketRecord>() {
            @Override
            public void onResponse(Call<UserGrabRedPacketRecord> call, Response<UserGrabRedPacketRecord> response) {
                commonProgressDialog.dismiss();
                if (response != null && response.isSuccessful() && response.body().isSucceed()) {
                    onCommomDataCallBack.onData(response.body().getData());
                } else if (!response.isSuccessful()) {
                    showHttpError(response);
                } else {
                    ToastUtil.showToast(SealApp.getApplication(), response.body().getContent());
                }
            }

            @Override
            public void onFailure(Call<UserGrabRedPacketRecord> call, Throwable t) {
                commonProgressDialog.dismiss();
                ToastUtils.showToast("网络异常请稍后重试");
            }
        });
    }

    /**
     * Has no progress dialog, but otherwise splits replies the same way: data, HTTP error toast,
     * or the server's content message.
     */
    public static void request获取费率(Map<String, Object> map, final OnCommomDataCallBack<FishResultMap> onCommomDataCallBack) {
        HttpClientManager.getFishService().GetWithdrawalFeeAmount(RetrofitUtil.createJsonRequest(map)).enqueue(new Callback<FishResultMap>() {
            @Override
            public void onResponse(Call<FishResultMap> call, Response<FishResultMap> response) {
                if (response != null && response.isSuccessful() && response.body().isSucceed()) {
                    onCommomDataCallBack.onData(response.body());
                } else if (!response.isSuccessful()) {
                    showHttpError(response);
                } else {
                    ToastUtil.showToast(SealApp.getApplication(), response.body().getContent());
                }
            }

            @Override
            public void onFailure(Call<FishResultMap> call, Throwable t) {
                ToastUtils.showToast("网络异常请稍后重试");
            }
        });
    }

    /**
     * Same handling as the fee-rate request, against the withdrawal-content endpoint with the
     * given JSON parameters.
     */
    public static void request提现说明(Map<String, Object> map, final OnCommomDataCallBack<FishResultMap> onCommomDataCallBack) {
        HttpClientManager.getFishService().GetWithdrawalContent(RetrofitUtil.createJsonRequest(map)).enqueue(new Callback<FishResultMap>() {
            @Override
            public void onResponse(Call<FishResultMap> call, Response<FishResultMap> response) {
                if (response != null && response.isSuccessful() && response.body().isSucceed()) {
                    onCommomDataCallBack.onData(response.body());
                } else if (!response.isSuccessful()) {
                    showHttpError(response);
                } else {
                    ToastUtil.showToast(SealApp.getApplication(), response.body().getContent());
                }
            }

            @Override
            public void onFailure(Call<FishResultMap> call, Throwable t) {
                ToastUtils.showToast("网络异常请稍后重试");
            }
        });
    }

    /**
     * Fetches a document list by type and shows only the first entry's Title and Content through
     * ADUtils. The current activity is cast to FragmentActivity, so it must be one when the reply
     * arrives.
     */
    public static void request用户协议(String docType) {
        HttpClientManager.getFishService().GetSysDoc(docType).enqueue(new OnSucceedCallback<FishResultListMap, List<Map<String, String>>>(true) {
            @Override
            protected void onSucceed(List<Map<String, String>> data) {
                // A null or empty list shows nothing.
                if (data != null && data.size() > 0)
                    ADUtils.autoShowAD((FragmentActivity) SealApp.getApplication().getCurrentActivity(), data.get(0).get("Title"), data.get(0).get("Content"));
            }
        });
    }

    /**
     * Uses a raw OnSucceedCallback so it can be passed to enqueue whatever the declared call type
     * is.
     */
    public static void request客服() {

        OnSucceedCallback callback = new OnSucceedCallback<FishResultListStr, List<String>>(true) {
            @Override
            protected void onSucceed(List<String> data) {
                // The break makes this open a private chat with the first returned id only; an
                // empty list opens nothing.
                for (String userChatNo : data) {
                    RongIM.getInstance().startPrivateChat(SealApp.getApplication().getCurrentActivity(), userChatNo, "在线客服");
                    break;
                }
            }

        };
        HttpClientManager.getFishService().AddRYKeFuFriend().enqueue(callback);
    }

    /**
     * Keeps the body's content in tip so the alert can show the server's message rather than the
     * parsed map.
     */
    public static void request投诉(Map map) {

        OnSucceedCallback callback = new OnSucceedCallback<FishResultMap, Map<String, String>>(true) {
            String tip;

            @Override
            protected Map<String, String> praseResponse(retrofit2.Response<FishResultMap> response) {
                Map<String, String> map = super.praseResponse(response);
                tip = response.body().getContent();
                return map;
            }

            @Override
            protected void onSucceed(Map data) {
                DialogManager.simpleAlert("提示", tip, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing the alert finishes whichever activity SealApp reports as
                        // current at that moment.
                        SealApp.getApplication().getCurrentActivity().finish();
                    }
                });
            }

        };
        HttpClientManager.getFishService().AddTipUser(RetrofitUtil.createJsonRequest(map)).enqueue(callback);
    }

    /**
     * Sends FriendId as a plain parameter map, not a JSON body, and on success hands that same map
     * back so the caller knows which friend record was removed.
     */
    public static void request删除邀请朋友记录(FriendShipInfo friendShipInfo, final OnCommomDataCallBack onCommomDataCallBack) {

        Map params = new HashMap<>();
        params.put("FriendId", friendShipInfo.getUser().getRy_UserId());
        OnSucceedCallback callback = new OnSucceedCallback<FishResultMap, Map<String, String>>(true) {
            @Override
            protected void onSucceed(Map data) {
                // params is captured by the anonymous callback; it is the request map, not the
                // server's reply.
                onCommomDataCallBack.onData(params);
            }

        };
        HttpClientManager.getFishService().DelRY_UserFriendMsgList(params).enqueue(callback);
    }

    /**
     * Passes the parsed config map through unchanged; the callback is raw, so callers must cast it
     * themselves.
     */
    public static void request系统配置(final OnCommomDataCallBack onCommomDataCallBack) {

        OnSucceedCallback callback = new OnSucceedCallback<FishResultMap, Map<String, String>>(true) {
            @Override
            protected void onSucceed(Map data) {
                onCommomDataCallBack.onData(data);
            }

        };
        HttpClientManager.getFishService().GetSysConfigInfo().enqueue(callback);
    }

    /**
     * Pays from the balance with a JSON body, forwarding the parsed reply map as-is.
     */
    public static void request余额支付(Map map, final OnCommomDataCallBack onCommomDataCallBack) {
        OnSucceedCallback callback = new OnSucceedCallback<FishResultMap, Map<String, String>>(true) {
            @Override
            protected void onSucceed(Map data) {
                onCommomDataCallBack.onData(data);
            }

        };
        HttpClientManager.getFishService().Pay(RetrofitUtil.createJsonRequest(map)).enqueue(callback);
    }

    /**
     * Replaces null data with an empty list so the callback never receives null; otherwise
     * forwards the channel list.
     */
    public static void request新闻列表类型(final OnCommomDataCallBack onCommomDataCallBack) {
        OnSucceedCallback callback = new OnSucceedCallback<NewType, NewType.NewTypeInner>(true) {
            @Override
            protected void onSucceed(NewType.NewTypeInner data) {
                if (data == null) {
                    onCommomDataCallBack.onData(new ArrayList<>());
                } else {
                    onCommomDataCallBack.onData(data.getChannelList());
                }
            }

        };
        HttpClientManager.getFishService().GetNewTypeList().enqueue(callback);
    }

    /**
     * Built with false rather than the true used by most other callbacks here. A null inner result
     * becomes an empty list before it is forwarded.
     */
    public static void request新闻列表(Map<String, String> map, final OnCommomDataCallBack<List<New.NewInner.ContentlistBean>> onCommomDataCallBack) {
        OnSucceedCallback callback = new OnSucceedCallback<New, New.NewInner>(false) {
            @Override
            protected void onSucceed(New.NewInner data) {
                if (data == null) {
                    onCommomDataCallBack.onData(new ArrayList<>());
                } else {
                    onCommomDataCallBack.onData(data.getContentlist());
                }
            }

        };
        HttpClientManager.getFishService().GetNewList(map).enqueue(callback);

    }

    /**
     * Calls back with true only on success; this code adds no callback for failure, so callers
     * learn of failures only through whatever OnSucceedCallback itself does.
     */
    public static void request注销账号(Map<String, String> map, final OnCommomDataCallBack<Boolean> onCommomDataCallBack) {

        OnSucceedCallback callback = new OnSucceedCallback<FishResultMap, Map<String, String>>(false) {
            @Override
            protected void onSucceed(Map data) {
                onCommomDataCallBack.onData(true);
            }
        };
        HttpClientManager.getFishService().LogoutUser(map).enqueue(callback);
    }
}
