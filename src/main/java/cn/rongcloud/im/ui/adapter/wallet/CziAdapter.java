/*
 * Shows a list of strings as selectable chips, one highlighted at a time: setSelectPosition stores
 * the chosen row and redraws all rows, and convert paints the matching row blue with white text
 * and every other row gray with black text.
 */
package cn.rongcloud.im.ui.adapter.wallet;

import android.widget.TextView;

import cn.rongcloud.im.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CziAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CziAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }
    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    int selectPosition = 0;

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.text, item);
        TextView text = helper.getView(R.id.text);
        if(selectPosition == helper.getLayoutPosition()) {
            text.setBackgroundResource(R.drawable.shape_corners_bule);
            text.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            text.setBackgroundResource(R.drawable.shape_corners_gray);
            text.setTextColor(getContext().getResources().getColor(R.color.text_black));

        }
    }
}
