/*
 * Backs a BaseQuickAdapter list of strings with the given row layout; convert binds nothing, so
 * each row shows the layout as inflated.
 */
package cn.rongcloud.im.ui.adapter.wallet;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class AAAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public AAAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, String item) {
    }
}
