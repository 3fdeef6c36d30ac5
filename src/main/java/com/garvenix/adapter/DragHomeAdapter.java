/*
 * Binds home feed entries to one of three layouts chosen by item type. Fields the layouts share
 * are set first: price, comment preview, time, text, place, author, counts and avatar. Then images
 * are bound by type. Type 1 has one large photo, type 3 has one large and two small photos, and
 * any other type has a horizontal PhotoAdapter strip. getComments joins the comments into one
 * preview text block.
 */
package com.garvenix.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.CommentNewBean;
import com.garvenix.bean.DragHomeBean;
import com.garvenix.glide.GlideUtil;
import com.garvenix.util.CommonUtils;

import java.util.List;

public class DragHomeAdapter extends BaseMultiItemQuickAdapter<DragHomeBean, BaseViewHolder> {


    /**
     * Item types 1 to 3 each map to their own layout, and there is no initial data list.
     */
    public DragHomeAdapter() {
        super(null);
        addItemType(1, R.layout.layout_home_1);
        addItemType(2, R.layout.layout_home_2);
        addItemType(3, R.layout.layout_home_3);
    }

    @Override
    protected void convert(BaseViewHolder helper, DragHomeBean item) {
        helper.setText(R.id.tv_price, CommonUtils.formatPriceSpan(mContext, item.getPrice()))
                .setText(R.id.tv_comment, getComments(item.getComments()))
                .setText(R.id.tv_time, item.getCreate_time())
                .setText(R.id.tv_content, item.getTitle() + "  " + item.getIntroduce())
                .setText(R.id.tv_address, item.getCity() + "  " + item.getArea())
                .setVisible(R.id.viewComment, !TextUtils.isEmpty(getComments(item.getComments())));
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(item.getNickname());
        TextView tvCount = helper.getView(R.id.tv_count);
        tvCount.setText("点赞" + item.getThumb() + "  ·  留言" + item.getComment());
        // The gender icon goes in the end (right) drawable slot. A sex of "1" picks the male icon,
        // and any other value, including null, picks the female icon.
        tvName.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                "1".equals(item.getSex()) ? R.mipmap.home_icon_male : R.mipmap.home_icon_female,
                0);

        GlideUtil.loadCircleImage(mContext, item.getHeader_img(), helper.getView(R.id.iv_head));

        switch (item.getItemType()) {
            case 1:
                List<DragHomeBean.ImagesBean> images = item.getImages();
                // With no images, no photo is loaded for this row.
                if (images == null || images.isEmpty()) {
                    break;
                }
                String photoUrl = images.get(0).getImage();
                if (!TextUtils.isEmpty(photoUrl)) {
                    GlideUtil.loadImage(mContext, photoUrl + "800_600.jpg", helper.getView(R.id.iv_photo));
                }
                break;

            // Also handles type 2 and any type other than 1 or 3. Its place before case 3 does not
            // affect which case matches.
            default:
                RecyclerView recyclerView = helper.getView(R.id.rv_photo);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(linearLayoutManager);
                // The item's image list is passed straight in as the strip adapter's data.
                PhotoAdapter adapter = new PhotoAdapter(item.getImages());
                recyclerView.setAdapter(adapter);
                break;

            case 3:
                // Type 3 expects at least three images; the first loads at 800_600 and the other
                // two at 200_200.
                GlideUtil.loadImage(mContext, item.getImages().get(0).getImage() + "800_600.jpg", helper.getView(R.id.iv_photo_1));
                GlideUtil.loadImage(mContext, item.getImages().get(1).getImage() + "200_200.jpg", helper.getView(R.id.iv_photo_2));
                GlideUtil.loadImage(mContext, item.getImages().get(2).getImage() + "200_200.jpg", helper.getView(R.id.iv_photo_3));
                break;
        }
    }

    /**
     * Joins the comments as "nickname：text", one per line, with no trailing newline; for example,
     * A/"hi" and B/"ok" give "A：hi\nB：ok". A null or empty list gives "".
     */
    private String getComments(List<CommentNewBean> commentsList) {
        StringBuilder sb = new StringBuilder();
        if (commentsList == null || commentsList.isEmpty()) {
            return sb.toString();
        }
        int size = commentsList.size();
        for (int i = 0; i < size; i++) {
            CommentNewBean commentsBean = commentsList.get(i);
            sb.append(commentsBean.getSenter_nickname());
            sb.append("：");
            sb.append(commentsBean.getComments());
            if (i != size - 1) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * One 200_200 thumbnail per image in the horizontal strip.
     */
    static class PhotoAdapter extends BaseQuickAdapter<DragHomeBean.ImagesBean, BaseViewHolder> {
        public PhotoAdapter(List<DragHomeBean.ImagesBean> imageList) {
            super(R.layout.layout_home_photo, imageList);
        }

        @Override
        protected void convert(BaseViewHolder helper, DragHomeBean.ImagesBean item) {

            GlideUtil.loadImage(mContext, item.getImage() + "200_200.jpg", helper.getView(R.id.iv_photo));
        }
    }
}
