/*
 * Binds group posts from GroupBean using four layouts registered for item types 0 to 3, chosen per
 * row by getItemType. Every row gets the text fields, the like icon, the gender icon and a round
 * avatar. Type 1 then loads a single large picture, type 2 two small pictures and type 3 a nested
 * three-column PhotoAdapter grid. The cell size and margin of that grid are computed once in the
 * constructor from the screen width.
 */
package com.garvenix.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.GroupBean;
import com.garvenix.glide.GlideUtil;
import com.garvenix.util.DensityUtil;

/**
 * Group posts. Rows use one of four layouts chosen by the GroupBean item type, 0 to 3, like the
 * collected groups. Taps on the comment and like counts reach the child click listener.
 */
public class GroupAdapter extends BaseMultiItemQuickAdapter<GroupBean, BaseViewHolder> {

    private int margins;
    private int size;

    public GroupAdapter(Context context) {
        super(null);
        addItemType(0, R.layout.layout_group_0);
        addItemType(1, R.layout.layout_group_1);
        addItemType(2, R.layout.layout_group_2);
        addItemType(3, R.layout.layout_group_3);
        margins = DensityUtil.dip2px(context, 6);
        // Screen width less four 12dp gaps, split in three; e.g. if dip2px gives 36px for 12dp on
        // a 1080px screen, size is (1080 - 144) / 3 = 312.
        size = (DensityUtil.getScreenWith(context) - DensityUtil.dip2px(context, 12) * 4) / 3;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupBean item) {
        // R.string.from is used as a format string with city and area joined by two spaces; taps
        // on the comment and like counts go to the child click listener.
        helper.setText(R.id.tv_time, item.getCreate_time())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_address, String.format(mContext.getString(R.string.from), item.getCity()
                        + "  " + item.getArea()))
                .setText(R.id.tv_comment, item.getComment_num())
                .setText(R.id.tv_thumb, item.getPraise())
                .addOnClickListener(R.id.tv_comment)
                .addOnClickListener(R.id.tv_thumb);

        TextView tvThumb = helper.getView(R.id.tv_thumb);
        // A did_praised value of 1 shows the filled like icon; any other value shows the outline
        // one.
        tvThumb.setCompoundDrawablesWithIntrinsicBounds(item.getDid_praised() == 1
                ? R.mipmap.circle_icon_like_click : R.mipmap.circle_icon_like, 0, 0, 0);
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(item.getNickname());
        // Only sex "1" gets the boy icon; any other value, null included, gets the girl icon.
        tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                "1".equals(item.getSex()) ? R.mipmap.circle_icon_boy : R.mipmap.circle_icon_girl, 0);
        GlideUtil.loadCircleImage(mContext, item.getHeader_img(), (ImageView) helper.getView(R.id.iv_head));

        ImageView ivPhoto;
        switch (item.getItemType()) {
            case 1:
                // With no images, type 1 leaves the photo view untouched.
                if (item.getImages() == null || item.getImages().isEmpty()) return;
                String url = item.getImages().get(0).getImage();
                if (!TextUtils.isEmpty(url)) {
                    ivPhoto = helper.getView(R.id.iv_photo);
                    GlideUtil.loadImage(mContext, url + "800_600.jpg", ivPhoto);
                }
                break;
            case 2:
                // Type 2 reads images 0 and 1, so its data needs at least two images.
                ivPhoto = helper.getView(R.id.iv_photo_1);
                GlideUtil.loadImage(mContext, item.getImages().get(0).getImage() + "200_200.jpg", ivPhoto);
                ivPhoto = helper.getView(R.id.iv_photo_2);
                GlideUtil.loadImage(mContext, item.getImages().get(1).getImage() + "200_200.jpg", ivPhoto);
                break;
            case 3:
                RecyclerView rvPhoto = helper.getView(R.id.rv_photo);
                rvPhoto.setLayoutManager(new GridLayoutManager(mContext, 3));
                rvPhoto.setAdapter(new PhotoAdapter(item.getImages(), size, margins));
                // One grid row for 3 images, two for 4 to 6, three otherwise.
                int count = item.getImages().size();
                // Example with size 312 and margins 18: 3 images give 348 px, 5 give 696 and 8
                // give 1044, two margins per row; counts under 3 also fall into the two-row case.
                int height = count == 3 ? size + margins * 2 : count <= 6 ? size * 2 + margins * 4 : size * 3 + margins * 6;
                // The grid's layout params are replaced with LinearLayout ones of full width and
                // this computed height.
                rvPhoto.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                break;
            default:
                break;
        }
    }
}
