/*
 * Shows each news item in one layout_top_news row. The title, creation time and browse count go
 * into three text views. The image view is shown and loaded through GlideUtil only when the item
 * has a non-empty image string; otherwise it is hidden.
 */
package com.garvenix.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.TopNewsBean;
import com.garvenix.glide.GlideUtil;

public class TopNewsAdapter extends BaseQuickAdapter<TopNewsBean, BaseViewHolder> {

    /**
     * 初始化布局
     */
    public TopNewsAdapter() {
        super(R.layout.layout_top_news, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopNewsBean item) {
        helper.setText(R.id.tv_content, item.getTitle())
                .setText(R.id.tv_time, item.getCreate_time())
                .setText(R.id.tv_browse, item.getBrowse());
        ImageView ivImage = helper.getView(R.id.iv_image);
        // Visibility is set in both branches because rows are recycled, so a row that showed an
        // image before could otherwise keep it.
        if (!TextUtils.isEmpty(item.getImg())) {
            ivImage.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(mContext, item.getImg(), ivImage);
        } else {
            ivImage.setVisibility(View.GONE);
        }
    }
}
