/*
 * Shows a list of titled options, each with a tag icon whose checked or unchecked image comes from
 * an externally supplied map keyed by adapter position. Setting the map redraws every row.
 */
package com.garvenix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.MapBean;

import java.util.HashMap;
import java.util.List;

public class MultiSelectAdapter extends BaseQuickAdapter<MapBean, BaseViewHolder> {

    /**
     * Keyed by row position; it is held by reference rather than copied, so later edits by the
     * caller appear on the next redraw.
     */
    private HashMap<Integer, Boolean> checkMap;

    public MultiSelectAdapter(int layoutResId, List<MapBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MapBean item) {
        helper.setText(R.id.tv_name, item.getTitle());
        // While no map has been set, the tag image is left as the layout defines it.
        if (checkMap != null) {
            helper.setImageResource(R.id.iv_tag, checkMap
                    .get(helper.getPosition()) ? R.mipmap.food_icon_choose_click : R.mipmap.food_icon_choose);
        }
    }

    public void setCheckItems(HashMap<Integer, Boolean> checkMap) {
        this.checkMap = checkMap;
        // A full redraw is needed because any number of rows may have changed state.
        notifyDataSetChanged();
    }
}
