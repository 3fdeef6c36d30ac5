/*
 * Builds the message screen from a ListView. Its header holds three entries for comments, likes
 * and notices, and the rows below are IM conversations from the current YWIMKit. A local broadcast
 * receiver for login, IM login, logout and fetch actions, along with onHiddenChanged, re-runs
 * showState, which either shows the guest prompt or loads conversations and fetches unread counts.
 * The fragment listens on one kit at a time, tracked in listenedKit, and drops that listener and
 * the receiver in onDestroyView. Unread counts come from fetchMsg or from MsgActivity's result,
 * and bindPush caches them and broadcasts action_unread.
 */
package com.garvenix.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.garvenix.R;
import com.garvenix.activity.MsgActivity;
import com.garvenix.bean.PushBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.BaseService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.JsonUtil;
import com.garvenix.widget.BadgeImageView;
import com.garvenix.widget.refreshlayout.OnRefreshListener;
import com.garvenix.widget.refreshlayout.PullToRefreshLayout;
import com.garvenix.ywim.ConversationAdapter;
import com.garvenix.ywim.IMManager;

/**
 * 消息：评论、点赞、通知的入口和云旺IM会话列表。Guests see a sign-in prompt instead.
 */
public class ConversationFragment extends BaseFragment implements OnRefreshListener, View.OnClickListener,
        IYWConversationListener {

    /**
     * Request code used when opening MsgActivity; onActivityResult reacts only to this code
     * together with RESULT_OK.
     */
    private static final int REQUEST_MSG = 2;

    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;
    @BindView(R.id.lv_conversation)
    ListView lvConversation;
    @BindView(R.id.layout_guest)
    LinearLayout layoutGuest;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_do)
    TextView tvDo;
    @BindView(R.id.refreshLayout)
    PullToRefreshLayout refreshLayout;

    private ConversationAdapter conversationAdapter;
    private BadgeImageView ivComment, ivThumb, ivNotice;
    private TextView tvCommentDesc, tvCommentTime, tvThumbDesc, tvThumbTime, tvNoticeDesc, tvNoticeTime;
    private BroadcastReceiver receiver;
    // 已注册会话监听的IMKit
    private YWIMKit listenedKit;

    public static ConversationFragment newInstance() {
        Bundle args = new Bundle();
        ConversationFragment fragment = new ConversationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_conversation;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Inflated with the ListView as parent but not attached, then added as a header before
        // setAdapter, so it scrolls with the conversations and occupies list position 0.
        View header = getLayoutInflater().inflate(R.layout.layout_conversation_header, lvConversation, false);
        ivComment = header.findViewById(R.id.iv_comment);
        ivThumb = header.findViewById(R.id.iv_thumb);
        ivNotice = header.findViewById(R.id.iv_notice);
        tvCommentDesc = header.findViewById(R.id.tv_comment_desc);
        tvCommentTime = header.findViewById(R.id.tv_comment_time);
        tvThumbDesc = header.findViewById(R.id.tv_thumb_desc);
        tvThumbTime = header.findViewById(R.id.tv_thumb_time);
        tvNoticeDesc = header.findViewById(R.id.tv_notice_desc);
        tvNoticeTime = header.findViewById(R.id.tv_notice_time);
        header.findViewById(R.id.layout_comment).setOnClickListener(this);
        header.findViewById(R.id.layout_thumb).setOnClickListener(this);
        header.findViewById(R.id.layout_notice).setOnClickListener(this);
        lvConversation.addHeaderView(header);
        // Starts with no data; loadConversations fills it from the kit's conversation list.
        conversationAdapter = new ConversationAdapter(getActivity(), null);
        lvConversation.setAdapter(conversationAdapter);
        lvConversation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // id是会话的位置，头部的id为-1
                if (id < 0) return;
                // Because id is the conversation's position in the adapter, it indexes the adapter
                // directly. Example: with the single header, list position 3 gives id 2, which is
                // the third conversation.
                YWConversation conversation = conversationAdapter.getItem((int) id);
                // Only one-to-one conversations open a chat, using the contact's user id; other
                // conversation bodies are ignored.
                if (conversation.getConversationBody() instanceof YWP2PConversationBody) {
                    IMManager.getInstance().startChat(getActivity(),
                            ((YWP2PConversationBody) conversation.getConversationBody()).getContact().getUserId());
                }
            }
        });
        // Pull-to-refresh only: loading more is turned off and onLoadMore stays empty.
        refreshLayout.setCanLoad(false);
        refreshLayout.setOnRefreshListener(this);
        tvDo.setOnClickListener(this);

        // Any of the four actions re-runs showState, so signing in or out elsewhere updates this
        // screen without recreating it.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showState();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_login");
        filter.addAction("action_login_ywim");
        filter.addAction("action_logout");
        filter.addAction("action_fetch_msg");
        // Registered here and unregistered in onDestroyView, so it lives exactly as long as the
        // view.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
        // The initial state is applied only after the header, adapter and receiver are in place,
        // because showState uses all of them.
        showState();
    }

    /**
     * 游客显示登录提示，已登录显示消息入口和会话
     */
    private void showState() {
        // isGuest is called with false here, unlike the true passed from the sign-in button in
        // onClick.
        if (application.isGuest(false, getActivity())) {
            layoutGuest.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            ivImage.setImageResource(R.mipmap.default_message);
            tvDesc.setText("登录后才能查看消息哦");
            tvDo.setVisibility(View.VISIBLE);
            tvDo.setText(R.string.click_login);
            // Conversation rows are cleared so that a guest sees none behind the prompt.
            conversationAdapter.setData(null);
        } else {
            layoutGuest.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            loadConversations();
            fetchMsg();
        }
    }

    private void loadConversations() {
        // When getIMKit returns null nothing loads; a later broadcast, refresh or return to
        // visibility calls this again.
        YWIMKit kit = IMManager.getInstance().getIMKit();
        if (kit == null) return;
        // Moves the listener only when the kit instance changes, so it is never added twice to the
        // same kit. Example: while listening on kit A, receiving kit B removes A's listener, adds
        // B's and stores B; a second call with B changes nothing.
        if (kit != listenedKit) {
            if (listenedKit != null) listenedKit.getConversationService().removeConversationListener(this);
            kit.getConversationService().addConversationListener(this);
            listenedKit = kit;
        }
        // Replaces the whole list on every call rather than updating single rows.
        conversationAdapter.setData(kit.getConversationService().getConversationList());
    }

    private void fetchMsg() {
        // Bound to DESTROY_VIEW, like the receiver. onCallback ends the refresh indicator, and
        // onFail does nothing, so the previous counts stay on screen.
        NetUtils.subscribe4(ApiClient.getInstance().create(BaseService.class).fetchMsg(AppGlobals.userId),
                lifeCycleSubject, LifeCycleEvent.DESTROY_VIEW, new HttpObserver<PushBean>(getActivity()) {
                    @Override
                    public void onSuccess(String msg, PushBean data) {
                        bindPush(data);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                    }

                    @Override
                    public void onCallback() {
                        refreshLayout.stopRefresh(true);
                    }
                });
    }

    /**
     * 显示评论、点赞、通知的未读情况，缓存后通知首页刷新未读数
     */
    private void bindPush(PushBean pushBean) {
        if (pushBean == null) return;
        // The whole PushBean is cached as JSON under msg_content before the header views are
        // updated.
        application.getConfigUtil().putValue("msg_content", JsonUtil.toJson(pushBean));
        showCount(ivComment, pushBean.getComments());
        showCount(ivThumb, pushBean.getPraise());
        // The sender is named only when there are unread comments and a sender is set. Example: 2
        // comments with a sender shows the sender plus the comment phrase, while 0 comments shows
        // 暂无新评论 and clears the time even if a sender exists.
        tvCommentDesc.setText(pushBean.getComments() > 0 && !TextUtils.isEmpty(pushBean.getComment_sender())
                ? pushBean.getComment_sender() + "  给您评论了" : "暂无新评论");
        tvCommentTime.setText(pushBean.getComments() > 0 ? pushBean.getComment_time() : "");
        tvThumbDesc.setText(pushBean.getPraise() > 0 ? pushBean.getPraise() + "人给您点赞了" : "暂无新点赞");
        tvThumbTime.setText(pushBean.getPraise() > 0 ? pushBean.getPraise_time() : "");
        // Notices carry no count: text and time appear whenever they are non-empty, and the notice
        // badge is always hidden.
        tvNoticeDesc.setText(TextUtils.isEmpty(pushBean.getMail()) ? "暂无通知" : pushBean.getMail());
        tvNoticeTime.setText(TextUtils.isEmpty(pushBean.getMail_time()) ? "" : pushBean.getMail_time());
        ivNotice.hiddenBadge();
        // Sent last so that listeners receive the signal after the new counts have been cached
        // under msg_content.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("action_unread"));
    }

    /**
     * Example: 0 or a negative count hides the badge, 5 shows "5", and 150 shows "99+".
     */
    private void showCount(BadgeImageView view, int count) {
        if (count < 1) {
            view.hiddenBadge();
        } else {
            view.getBadgeViewHelper().showTextBadge(count > 99 ? "99+" : String.valueOf(count));
        }
    }

    @Override
    public void onClick(View v) {
        // The three header entries open MsgActivity with types 1, 2 and 3 under REQUEST_MSG, so
        // the updated counts come back through onActivityResult.
        switch (v.getId()) {
            case R.id.tv_do:
                application.isGuest(true, getActivity());
                break;
            case R.id.layout_comment:
                MsgActivity.open(this, 1, REQUEST_MSG);
                break;
            case R.id.layout_thumb:
                MsgActivity.open(this, 2, REQUEST_MSG);
                break;
            case R.id.layout_notice:
                MsgActivity.open(this, 3, REQUEST_MSG);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MSG && resultCode == Activity.RESULT_OK) {
            // MsgActivity returns a PushBean under the data key; bindPush returns early if it is
            // null.
            bindPush((PushBean) data.getParcelableExtra("data"));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment switched by show and hide gets no new view, so becoming visible re-checks
        // guest state and reloads.
        if (!hidden) showState();
    }

    @Override
    public void onItemUpdated() {
        // The reload is posted to the UI thread because it replaces the adapter's data.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadConversations();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads conversations and refetches counts; fetchMsg's onCallback ends
        // the refresh.
        loadConversations();
        fetchMsg();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onDestroyView() {
        // Clearing listenedKit lets the next onActivityCreated and loadConversations register the
        // listener again on the same kit.
        if (listenedKit != null) {
            listenedKit.getConversationService().removeConversationListener(this);
            listenedKit = null;
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroyView();
    }
}
