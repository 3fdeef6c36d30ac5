/*
 * Binds notice rows with time, title and content text. A "new" marker appears only for notices
 * whose status is "1".
 */
package com.garvenix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.NoticeBean;

public class NoticeAdapter extends BaseQuickAdapter<NoticeBean, BaseViewHolder> {

    public NoticeAdapter() {
        // Starts empty; rows arrive later through the base adapter's data methods.
        super(R.layout.layout_notice_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeBean item) {
        helper.setText(R.id.tv_time, item.getCreate_time())
                .setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_content, item.getContent())
                .setVisible(R.id.tv_new, "1".equals(item.getStatus()));
    }
}
