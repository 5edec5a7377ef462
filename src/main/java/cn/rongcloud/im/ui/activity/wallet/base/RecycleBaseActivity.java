/*
 * Base screen for a refreshable list. A subclass supplies the layout ids, the title, item binding,
 * the Retrofit Call and the success and failure handlers. initView builds the adapter over the
 * shared datas list, wires pull-to-refresh and fires the first request. Each request routes a body
 * of type 200 to onSucceed and any other outcome to onFailure. A network error is turned into a
 * synthetic error response first. With load-more enabled, the page counter grows and
 * onLoadMore(page) is left to the subclass.
 */
package cn.rongcloud.im.ui.activity.wallet.base;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.rongcloud.im.R;
import cn.rongcloud.im.model.fish.i.IFishResult;
import cn.rongcloud.im.ui.activity.TitleBaseActivity;
import cn.rongcloud.im.utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.velnetor.rylib.ui.adapter.CommomLoadMoreAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RecycleBaseActivity<T extends IFishResult, C> extends TitleBaseActivity
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private int index;

    public BaseQuickAdapter getmBaseQuickAdapter() {
        return mBaseQuickAdapter;
    }

    /**
     * Returns the list the adapter was built over, so a subclass changing it changes what the list
     * shows.
     */
    public List<C> getDatas() {
        return datas;
    }

    public SwipeRefreshLayout getmSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    public RecyclerView getmRecyclerView() {
        return mRecyclerView;
    }

    //列表
    private RecyclerView mRecyclerView;
    //刷新
    private SwipeRefreshLayout mSwipeRefreshLayout;
    //数据源
    private List<C> datas = new ArrayList<>();

    private BaseQuickAdapter mBaseQuickAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(bindLayoutId());
        // Must follow setContentView, since initView looks up views by id from that layout.
        initView();
        getTitleBar().setTitle(bindTitle());
    }


    /**
     * Starts at 1, goes back to 1 on every refresh, and only load-more raises it.
     */
    private int page = 1;

    public int getPage() {
        return page;
    }

    public void initView() {
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Read once here, so an override must give its answer before initView runs.
        if (enableLoadMore()) {

            mBaseQuickAdapter = new CommomLoadMoreAdapter(bindRecycleItemLayoutId(), datas) {
                @Override
                protected void convert(@NotNull BaseViewHolder baseViewHolder, Object item) {
                    super.convert(baseViewHolder, item);
                    // The item arrives as Object and is cast unchecked to C before binding.
                    doConvert(baseViewHolder, (C) item, mActivity);
                }
            };

            mBaseQuickAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Incremented before the call, so after a refresh the first load-more asks for
                    // page 2.
                    page++;
                    RecycleBaseActivity.this.onLoadMore(page);
                }
            });

            mBaseQuickAdapter.getLoadMoreModule().setAutoLoadMore(true);
        } else {

            mBaseQuickAdapter = new BaseQuickAdapter<C, BaseViewHolder>(bindRecycleItemLayoutId(), datas) {
                @Override
                protected void convert(BaseViewHolder baseViewHolder, C item) {
                    doConvert(baseViewHolder, item, mActivity);
                }
            };
        }
        mBaseQuickAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty, null));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mBaseQuickAdapter);

        // The first request fires here, inside onCreate and before the title is set, so
        // getServiceCall must already work at that point.
        onRefresh();
    }

    public boolean enableLoadMore() {
        return false;
    }

    public void onLoadMore(int n) {
    }

    public int bindLayoutId() {
        return R.layout.activity_base_recycle;
    }

    public abstract int bindRecycleItemLayoutId();

    protected abstract void doConvert(BaseViewHolder baseViewHolder, C t, Activity activity);

    protected abstract String bindTitle();

    @Override
    public void onRefresh() {
        page = 1;
        // The spinner is cleared at once rather than held until the response arrives.
        mSwipeRefreshLayout.setRefreshing(false);
        request();
    }

    public void request() {

        // A fresh Call is needed each time, because a Retrofit Call can be enqueued only once.
        getServiceCall().enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                getmSwipeRefreshLayout().setRefreshing(false);
                try {
                    // A null body or an exception thrown inside onSucceed is caught below and also
                    // ends in onFailure.
                    if (response.body().getType() == 200) {
                        onSucceed(call, response);
                    } else {
                        RecycleBaseActivity.this.onFailure(call, response);
                    }

                } catch (Exception e) {
                    RecycleBaseActivity.this.onFailure(call, response);
                }

            }

            @Override
            public void onFailure(Call<T> call, final Throwable t) {
                getmSwipeRefreshLayout().setRefreshing(false);
                // All failure handling runs inside the Runnable given to dismissLoadingDialog.
                dismissLoadingDialog(new Runnable() {
                    @Override
                    public void run() {


                        IFishResult iFishResult = new IFishResult<T>() {
                            @Override
                            public String getContent() {
                                return Log.getStackTraceString(t);
                            }

                            @Override
                            public T getData() {
                                return null;
                            }

                            @Override
                            public int getType() {
                                return 888;
                            }
                        };

                        iFishResult.setContent(Log.getStackTraceString(t));
                        iFishResult.setType(888);
                        iFishResult.setData(null);

                        // The stack trace and type 888 are serialized with Gson as the JSON error
                        // body.
                        HashMap map = new HashMap();
                        map.put("Content", Log.getStackTraceString(t));
                        map.put("Type", "888");
                        map.put("Data", null);

                        String json = new Gson().toJson(map);
                        // Retrofit's Response.error gives a null body(), so onFailure must read
                        // this JSON through errorBody().
                        Response errorResponse = Response.error(888, ResponseBody.create(MediaType.get("application/json"), json));

                        RecycleBaseActivity.this.onFailure(call, errorResponse);

                        // The toast comes after the subclass's onFailure has run.
                        ToastUtils.showToast("网络异常，请稍后重试");


                    }
                });

            }
        });
    }


    protected abstract void onSucceed(Call<T> call, Response<T> response);

    /**
     * Receives both non-200 API responses with a body and synthetic error responses without one.
     */
    protected abstract void onFailure(Call<T> call, Response<T> response);

    @Override
    public void onClick(View v) {

    }

    /**
     * Called anew on each request, including the first one made during initView.
     */
    public abstract Call<T> getServiceCall();

    /**
     * Nothing is reloaded on resume; data refreshes only at creation or on a pull.
     */
    @Override
    protected void onResume() {
        super.onResume();


    }
}
