/*
 * Adapter for grabbed red-packet record beans that implements LoadMoreModule. Unlike
 * CommomLoadMoreAdapter, its constructor does not call addLoadMoreModule.
 */
package com.velnetor.rylib.ui.adapter;

import cn.rongcloud.im.model.fish.UserGrabRedPacketRecord;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LoadMoreAdapter extends BaseQuickAdapter<UserGrabRedPacketRecord.UserGrabRedPacketRecordInner.GrabRedPacketRecordsBean, BaseViewHolder>
        implements LoadMoreModule {
    public LoadMoreAdapter(int layoutResId, @Nullable List<UserGrabRedPacketRecord.UserGrabRedPacketRecordInner.GrabRedPacketRecordsBean> data) {
        super(layoutResId, data);
    }

    /**
     * No fields of the record bean are bound here, so each row shows only the inflated layout.
     */
    @Override
    protected void convert(@NotNull BaseViewHolder holder, UserGrabRedPacketRecord.UserGrabRedPacketRecordInner.GrabRedPacketRecordsBean item) {

    }
}
