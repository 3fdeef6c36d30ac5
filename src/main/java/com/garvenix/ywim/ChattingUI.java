/*
 * Customises the chat page look for the IM SDK: bubble backgrounds for two message subtypes, the
 * page background, text colour, default avatar and a custom title bar. The title bar shows the
 * contact name of a one-to-one chat. It falls back first to the profile name from IMManager's
 * contact service and then to the user id. Its back icon finishes the hosting activity.
 */
package com.garvenix.ywim;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.garvenix.R;

public class ChattingUI extends IMChattingPageUI {
    public ChattingUI(Pointcut pointcut) {
        super(pointcut);
    }

    /**********************覆盖重写父类方法*******************/

    //子类型0和2使用自定义气泡，其余返回-1
    @Override
    public int getMsgBackgroundResId(YWConversation conversation, YWMessage message, boolean isRight) {
        // Subtypes 0 and 2 get the right or left bubble by side, e.g. subtype 2 with isRight true
        // gives aliwx_comment_r_bg; any other subtype returns -1.
        int chatType = message.getSubType();

        if (chatType == 0
                || chatType == 2){
            return  isRight ? R.drawable.aliwx_comment_r_bg : R.drawable.aliwx_comment_l_bg;
        }else {
            return  -1;
        }
    }

    /**
     * 聊天页面背景
     */
    @Override
    public int getChattingBackgroundResId() {
        return R.drawable.shape_conversation_bg;
    }

    //自定义文字颜色
    @Override
    public int getCustomTextColor(YWConversation conversation, boolean isRight, int position) {
        // Returns the same colour resource for both sides and every position.
        return R.color.B;
    }

    @Override
    public int getDefaultHeadImageResId() {
        return R.mipmap.login_head;
    }

    /**
     * 聊天界面标题定制
     */
    @Override
    public View getCustomTitleView(Fragment fragment,final Context context, LayoutInflater inflater, YWConversation conversation) {
        // A throwaway parent is passed only so inflate can apply layout params; attachToRoot is
        // false, so the view comes back unattached.
        RelativeLayout parent =new RelativeLayout(context);
        View customView = inflater.inflate(R.layout.layout_navigationbar, parent, false);
        customView.setBackgroundColor(ContextCompat.getColor(context,R.color.W));
        ImageView ivLeft=(ImageView) customView.findViewById(R.id.iv_left);
        TextView tvTitle=(TextView)customView.findViewById(R.id.tv_title);
        ivLeft.setImageResource(R.mipmap.search_icon_return);
        // Conversations that are not one-to-one keep whatever title the layout provides.
        if (conversation.getConversationType() == YWConversationType.P2P) {
            YWP2PConversationBody body = (YWP2PConversationBody) conversation.getConversationBody();
            String showName = null;
            // The name is taken in this order: the contact's show name, then the profile show
            // name, then the user id.
            if (!TextUtils.isEmpty(body.getContact().getShowName())) {
                showName = body.getContact().getShowName();
            } else {
                //取昵称
                IYWContact contact = IMManager.getInstance().getIMKit().getContactService().getContactProfileInfo(body.getContact().getUserId(), body.getContact().getAppKey());
                if (contact != null && !TextUtils.isEmpty(contact.getShowName())) {
                    showName = contact.getShowName();
                }
            }
            // e.g. an empty show name and no profile leave the user id as the title.
            String titleWithTribeName = String.format("%s", TextUtils.isEmpty(showName) ? body.getContact().getUserId() : showName);
            tvTitle.setText(titleWithTribeName);
        }

        // The context is cast to Activity, and the click finishes it to leave the chat.
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)context).finish();
            }
        });
        return customView;
    }


}
