package com.garvenix.ywim;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.kit.common.YWAsyncBaseAdapter;
import com.alibaba.mobileim.ui.chat.widget.YWSmilyMgr;
import com.garvenix.R;
import com.garvenix.glide.GlideUtil;
import com.garvenix.util.TimeFormatUtil;
import com.garvenix.widget.BadgeImageView;

import java.util.List;

public class ConversationAdapter extends YWAsyncBaseAdapter {

    private Context context;
    private List<YWConversation> conversationList;
    private YWSmilyMgr ywSmilyMgr;

    public ConversationAdapter(Context context, List<YWConversation> data) {
        this.conversationList = data;
        this.context = context;
    }

    @Override
    public void loadAsyncTask() {

    }

    @Override
    public int getCount() {
        // A null list shows zero rows.
        return conversationList == null ? 0 : conversationList.size();
    }

    @Override
    public YWConversation getItem(int position) {
        return conversationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids shift whenever the list changes.
        return position;
    }

    public void setData(List<YWConversation> list) {
        // The list is kept by reference, not copied.
        this.conversationList = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        YWConversation conversation = getItem(position);
        ConversationViewHolder viewHolder = null;

        // The holder goes into the view tag on first inflation and is read back for recycled rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_conversation_item, parent, false);
            viewHolder = new ConversationViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ConversationViewHolder) convertView.getTag();
        }

      BadgeImageView ivHead = viewHolder.findView(R.id.iv_head);

        if (conversation.getConversationBody() instanceof YWP2PConversationBody) {
            YWP2PConversationBody body = (YWP2PConversationBody) conversation.getConversationBody();

            IYWContact contact = null;
            // With no show name on the conversation contact, the profile lookup supplies both the
            // name and the avatar.
            if (TextUtils.isEmpty(body.getContact().getShowName())) {
                //取昵称
                contact = IMManager.getInstance().getIMKit().getContactService().getContactProfileInfo(body.getContact().getUserId(), body.getContact().getAppKey());
            } else {
                contact = body.getContact();
            }

            handleUnread(ivHead, conversation.getUnreadCount());

            GlideUtil.loadCircleImage(context,contact.getAvatarPath(),ivHead);

            // The subtype is -1 when there is no latest message, which falls through to the
            // default summary.
            viewHolder.setText(R.id.tv_msg_title,contact.getShowName())
                    .setText(R.id.tv_msg_time,TimeFormatUtil.getRelativeTime(conversation.getLatestTimeInMillisecond()))
                    .setText(R.id.tv_msg_summery,formatSummaryWithMsgType(conversation.getLatestContent(), conversation.getLastestMessage() == null ? -1 : conversation.getLastestMessage().getSubType()));
        }
        return convertView;
    }


    //---------------------------------------------------------------------------------//

    //未读
    private void handleUnread(BadgeImageView targetView, int unread) {
        // Zero or negative hides the badge. Counts above 99 show "99+", e.g. 150 gives "99+".
        if (unread < 1) {
            targetView.hiddenBadge();
        } else {
            targetView.getBadgeViewHelper().showTextBadge(unread > 99 ? "99+" : String.valueOf(unread));
        }
    }

    private CharSequence formatSummaryWithMsgType(String summary, int msgType) {
        CharSequence spannableString = null;
        // Subtypes 1, 2, 8 and 3 map to fixed bracketed labels. Subtype 0 renders the text with
        // emoticons, and anything else gets the generic label.
        switch (msgType) {
            case 1:
                spannableString = "[图片]";
                break;
            case 2:
                spannableString = "[语音]";
                break;
            case 8:
                spannableString = "[位置]";
                break;
            case 3:
                spannableString = "[视频]";
                break;
            case 0:
                // Created once, on the first text summary.
                if (ywSmilyMgr == null) {
                    ywSmilyMgr = new YWSmilyMgr();
                }
                spannableString = ywSmilyMgr.getSmilySpan(context, summary,
                        64);
                break;
            default:
                spannableString = "[您有新消息了！]";
                break;
        }
        return spannableString;
    }
}
