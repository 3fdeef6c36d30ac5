/*
 * Lists options with at most one selected row. Depending on isNeedTag, the selection is shown
 * either by text colour or by a trailing check icon. A divider separates rows but is hidden on the
 * last one.
 */
package com.garvenix.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.MapBean;

import java.util.List;

public class SingleSelectAdapter extends BaseQuickAdapter<MapBean, BaseViewHolder> {

    /**
     * false marks selection by text colour; true marks it with a right-hand drawable and leaves
     * the colour unchanged.
     */
    private boolean isNeedTag;

    /**
     * -1 means nothing is selected, since no row position equals it.
     */
    private int position = -1;

    public SingleSelectAdapter(int layoutResId, List<MapBean> data) {
        super(layoutResId, data);
    }

    public SingleSelectAdapter(int layoutResId, List<MapBean> data, boolean isNeedTag) {
        this(layoutResId, data);
        this.isNeedTag = isNeedTag;
    }

    @Override
    protected void convert(BaseViewHolder helper, MapBean item) {
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(item.getTitle());
        if (!isNeedTag) {
            tvName.setTextColor(mContext.getResources().getColor(position == helper.getPosition() ? R.color.V : R.color.B));
        } else {
            // Only the right drawable slot is set, so the left, top and bottom slots are cleared
            // on every bind.
            tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, position == helper.getPosition() ?
                    R.mipmap.mall_choose_click : R.mipmap.mall_choose, 0);
        }
        // The divider is hidden when the position equals getItemCount() - 1, i.e. the final
        // counted row.
        helper.setVisible(R.id.div, helper.getPosition() != getItemCount() - 1);
    }

    public void setCheckItem(int position) {
        this.position = position;
        // A full redraw updates both the old and the new selected rows.
        notifyDataSetChanged();
    }

}
