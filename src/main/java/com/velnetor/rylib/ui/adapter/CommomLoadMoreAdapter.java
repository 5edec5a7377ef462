/*
 * A generic quick adapter that also implements LoadMoreModule. Both constructors call
 * initLoadMore, which passes the adapter to addLoadMoreModule. convert binds nothing, so a
 * subclass has to override it to fill item views.
 */
package com.velnetor.rylib.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CommomLoadMoreAdapter<T, VT extends BaseViewHolder> extends BaseQuickAdapter<T, VT> implements LoadMoreModule {
    public CommomLoadMoreAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
        initLoadMore();
    }

    public CommomLoadMoreAdapter(int layoutResId) {
        super(layoutResId);
        initLoadMore();
    }

    private void initLoadMore() {
        addLoadMoreModule(this);
    }

    /**
     * Left empty, so rows show only their inflated layout unless a subclass overrides this.
     */
    @Override
    protected void convert(@NotNull VT holder, T item) {
        //ignore
    }
}
