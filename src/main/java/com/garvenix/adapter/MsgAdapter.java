/*
 * Binds message rows for comment or like notices, chosen by isComment at construction. The
 * headline is worded by whether the current user, AppGlobals.userId, sent the message. The detail
 * line joins info and create time with a separator, and an unread dot can show on the avatar.
 */
package com.garvenix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvenix.R;
import com.garvenix.bean.MsgBean;
import com.garvenix.glide.GlideUtil;
import com.garvenix.util.AppGlobals;
import com.garvenix.widget.BadgeImageView;

public class MsgAdapter extends BaseQuickAdapter<MsgBean, BaseViewHolder> {

    private boolean isComment;
    public MsgAdapter( boolean isComment) {
        super(R.layout.layout_msg_item, null);
        this.isComment = isComment;
    }

    @Override
    protected void convert(BaseViewHolder holder, MsgBean item) {
        holder.setText(R.id.tv_msg, String.format("%s", formatComment(item)))
        .setText(R.id.tv_msg_content, String.format("%s%s", item.getInfo(), " | " + item.getCreate_time()));
        BadgeImageView iv_head = (BadgeImageView) holder.getView(R.id.iv_head);

        // The dot needs both is_read equal to "0" and a sender other than the current user, so the
        // user's own sent messages never show it.
        if("0".equals(item.getIs_read()) && !item.getSend_id().equals(AppGlobals.userId)){
            iv_head.showCirclePointBadge();
        }else{
            iv_head.hiddenBadge();
        }
        GlideUtil.loadCircleImage(mContext, item.getSend_header(), iv_head);
    }

    private String formatComment(MsgBean item) {

        // The user's own messages get a first-person phrase, and others get the sender's name
        // followed by the received-notice phrase; isComment picks the comment or the like wording.
        return item.getSend_id().equals(AppGlobals.userId) ? "您" + (isComment ? "发出了一条评论了" : "发出了一个点赞") : item.getSend_name() + (isComment ? "  给您评论了" : "  给您点赞了");
    }
}
