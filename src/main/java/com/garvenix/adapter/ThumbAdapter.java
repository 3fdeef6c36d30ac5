/*
 * Binds user rows showing avatar, nickname, a gender icon and a signature. An empty signature is
 * replaced by a fixed placeholder sentence.
 */
package com.garvenix.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.ThumbBean;
import com.garvenix.glide.GlideUtil;

public class ThumbAdapter extends BaseQuickAdapter<ThumbBean, BaseViewHolder> {

    public ThumbAdapter() {
        super(R.layout.layout_want_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThumbBean item) {
        // TextUtils.isEmpty treats both null and "" as empty, so either shows the placeholder.
        helper.setText(R.id.tv_slogin, TextUtils.isEmpty(item.getSign()) ? "这个家伙很懒，什么都没有留下" : item.getSign());
        // The avatar URL is used as given, with no size suffix, and loaded through the
        // circular-image helper.
        GlideUtil.loadCircleImage(mContext, item.getHeader_img(), (ImageView) helper.getView(R.id.iv_head));
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(item.getNickname());
        // Sex "1" and "2" select the male and female icons; any other value passes 0, which clears
        // the right drawable on recycled views.
        tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, "1".equals(item.getSex()) ? R.mipmap.home_icon_male :
                "2".equals(item.getSex()) ? R.mipmap.home_icon_female : 0, 0);
    }
}
