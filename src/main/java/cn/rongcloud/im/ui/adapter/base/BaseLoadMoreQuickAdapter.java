/*
 * Generic BaseQuickAdapter base that implements LoadMoreModule: the constructor routes the
 * library's load-more listener to the overridable onLoadMore. Subclasses override onLoadMore and
 * convert instead of registering listeners themselves.
 */
package cn.rongcloud.im.ui.adapter.base;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adapter with load-more; the module's load-more event goes to onLoadMore(). convert binds nothing.
 */
public class BaseLoadMoreQuickAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> implements LoadMoreModule {

    public BaseLoadMoreQuickAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
        // getLoadMoreModule() returns a module because this class implements LoadMoreModule;
        // setting the listener in the constructor means it exists before the list first scrolls to
        // its end.
        getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                BaseLoadMoreQuickAdapter.this.onLoadMore();
            }
        });
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, T item) {
    }

    /**
     * Does nothing by default; subclasses override it to fetch the next page when the module
     * reports the end of the list.
     */
    public void onLoadMore() {
    }
}
