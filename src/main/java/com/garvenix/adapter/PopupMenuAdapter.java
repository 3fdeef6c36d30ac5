/*
 * Binds popup menu rows, each a title with an optional leading icon. A divider is drawn between
 * rows but not after the last one.
 */
package com.garvenix.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.MenuBean;

import java.util.List;

public class PopupMenuAdapter extends BaseQuickAdapter<MenuBean, BaseViewHolder> {

    public PopupMenuAdapter(List<MenuBean> data) {
        super(R.layout.item_popup_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuBean item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(item.getTitle());
        // A resource id of zero or below becomes 0, which clears the left drawable on a recycled
        // view rather than keeping an old icon.
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(item.getResId() > 0 ? item.getResId() : 0, 0, 0, 0);
        // The divider is hidden only on the final row, e.g. with 3 items only layout position 2
        // hides it.
        helper.setVisible(R.id.div_View, helper.getLayoutPosition() != getData().size() - 1);
    }
}
