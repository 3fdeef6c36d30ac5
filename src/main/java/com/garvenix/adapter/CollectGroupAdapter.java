/*
 * Binds collected group posts into one of four layouts, chosen by each GroupBean's item type.
 * Every row gets time, content, origin text, nickname with a sex icon, avatar and a
 * cancel-collection child click. The type then decides whether images load into one view, two
 * views or a nested three-column grid. Grid cell size and margin are computed once in the
 * constructor and reused for every grid's height.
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

public class CollectGroupAdapter extends BaseMultiItemQuickAdapter<GroupBean,BaseViewHolder> {

    private int margins;
    private int size;
    public CollectGroupAdapter(Context context) {
        super(null);

        addItemType(0, R.layout.layout_collect_group_0);
        addItemType(1, R.layout.layout_collect_group_1);
        addItemType(2, R.layout.layout_collect_group_2);
        addItemType(3, R.layout.layout_collect_group_3);

        margins = DensityUtil.dip2px(context,6);
        // Three cells share the screen width minus four 12dp gaps: with width 1080 and 36 per gap
        // this gives (1080 - 144) / 3 = 312.
        size =(DensityUtil.getScreenWith(context) - DensityUtil.dip2px(context,12)*4)/3;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupBean item) {
        helper.setText(R.id.tv_time,item.getCreate_time())
                .setText(R.id.tv_content,item.getContent())
                .setText(R.id.tv_address, String.format(mContext.getString(R.string.from),item.getCity()
                +"  "+item.getArea()))
                .addOnClickListener(R.id.tv_cancel_collection);

        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(item.getNickname());
        // Sex "1" puts the boy icon at the end of the name; any other value puts the girl icon
        // there.
        tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                "1".equals(item.getSex())?R.mipmap.circle_icon_boy:R.mipmap.circle_icon_girl, 0);

        GlideUtil.loadCircleImage(mContext,item.getHeader_img(),(ImageView) helper.getView(R.id.iv_head));
        ImageView ivPhoto;
        switch (item.getItemType()){
            case 0:
                // Type 0 shows text only.
                break;
            case 1:
                // Type 1 loads the first image with an 800_600.jpg suffix. With no images, or with
                // an empty URL, iv_photo is left as it was.
                if(item.getImages() == null || item.getImages().isEmpty()) return;
                String url = item.getImages().get(0).getImage();
                if(!TextUtils.isEmpty(url)){
                    ivPhoto = helper.getView(R.id.iv_photo);
                    GlideUtil.loadImage(mContext,url+"800_600.jpg",ivPhoto);
                }
                break;
            case 2:
                // Type 2 reads images 0 and 1 without checks, so it needs at least two.
                ivPhoto = helper.getView(R.id.iv_photo_1);
                GlideUtil.loadImage(mContext,item.getImages().get(0).getImage()+"200_200.jpg",ivPhoto);

                ivPhoto = helper.getView(R.id.iv_photo_2);
                GlideUtil.loadImage(mContext,item.getImages().get(1).getImage()+"200_200.jpg",ivPhoto);
                break;
            case 3:
                RecyclerView rvPhoto = helper.getView(R.id.rv_photo);
                // A new layout manager and PhotoAdapter are built on every bind, so a recycled
                // grid shows this post's images.
                GridLayoutManager layoutManager = new GridLayoutManager(mContext,3);
                rvPhoto.setLayoutManager(layoutManager);
                PhotoAdapter adapter = new PhotoAdapter(item.getImages(),size,margins);
                rvPhoto.setAdapter(adapter);

                // Exactly 3 images take one row, 4 to 6 take two, and any other count three; each
                // row adds two margins. With size 312 and margins 18, five images give
                // 312*2 + 18*4 = 696.
                int height = 0;
                if(item.getImages().size() == 3) {
                    height = size + margins*2;
                }else if(item.getImages().size() > 3 && item.getImages().size() <= 6){
                    height = size*2 + margins*4;
                }else{
                    height = size*3 + margins*6;
                }

                // Replaces the XML layout params with full width and the computed height.
                rvPhoto.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height));
                break;

        }
    }
}
