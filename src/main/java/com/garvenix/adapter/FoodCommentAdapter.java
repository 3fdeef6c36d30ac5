package com.garvenix.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.FoodCommentBean;
import com.garvenix.glide.GlideUtil;
import com.garvenix.util.DensityUtil;

/**
 * Food and travel reviews. In the user's own list (isMine) each row shows a delete button, whose
 * taps reach the child click listener.
 */
public class FoodCommentAdapter extends BaseQuickAdapter<FoodCommentBean, BaseViewHolder> {

    private boolean isMine;

    public FoodCommentAdapter() {
        this(false);
    }

    public FoodCommentAdapter(boolean isMine) {
        super(R.layout.layout_food_comment_item, null);
        this.isMine = isMine;
    }

    @Override
    protected void convert(BaseViewHolder helper, FoodCommentBean item) {
        GlideUtil.loadCircleImage(mContext, item.getHeader_img(), (ImageView) helper.getView(R.id.iv_head));
        // The score must be a numeric string, like the star values of the other lists.
        helper.setText(R.id.tv_name, item.getNickname())
                .setText(R.id.tv_time, item.getCreate_time())
                .setText(R.id.tv_content, item.getContent())
                .setRating(R.id.ratingBar, Float.parseFloat(item.getScore()))
                .setVisible(R.id.tv_del, isMine)
                .addOnClickListener(R.id.tv_del);

        RecyclerView rvPhoto = helper.getView(R.id.rv_photo);
        boolean hasImages = item.getImages() != null && !item.getImages().isEmpty();
        helper.setVisible(R.id.rv_photo, hasImages);
        if (hasImages) {
            // Three cells a row, the screen width less four 12dp gaps split three ways.
            int margins = DensityUtil.dip2px(mContext, 6);
            int size = (DensityUtil.getScreenWith(mContext) - DensityUtil.dip2px(mContext, 12) * 4) / 3;
            rvPhoto.setLayoutManager(new GridLayoutManager(mContext, 3));
            rvPhoto.setAdapter(new PhotoAdapter(item.getImages(), size, margins));
        }
    }
}
