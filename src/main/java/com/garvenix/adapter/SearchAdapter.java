/*
 * Binds search result rows, showing only each item's title. The adapter starts with no data.
 */
package com.garvenix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.SearchBean;

public class SearchAdapter extends BaseQuickAdapter<SearchBean, BaseViewHolder> {
    public SearchAdapter() {
        super(R.layout.layout_search_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchBean item) {
        // Only the title is bound; the other fields of SearchBean are not shown.
        helper.setText(R.id.tv_name, item.getTitle());
    }
}
