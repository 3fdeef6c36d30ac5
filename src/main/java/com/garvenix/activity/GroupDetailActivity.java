/*
 * Shows one circle post, chosen by the group id in the launching intent, with its author, text,
 * images, praise avatars and a paged comment list. From here the user can praise, comment, reply,
 * share, collect or report the post, or delete it when it is their own. onCreate wires the comment
 * list and the reply box, then loadData records a view and fetches the detail; on success it
 * chains praises and getComments, which both read groupDetailBean. The fields parent_id,
 * senter_nickname, reply_status and parentPosition hold the reply target: comment clicks and
 * onReply set them, and reply reads them and resets them after a send. Every request goes through
 * NetUtils.subscribe4 bound to the DESTROY lifecycle event.
 */
package com.garvenix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvenix.R;
import com.garvenix.adapter.GroupCommentAdapter;
import com.garvenix.adapter.PhotoAdapter;
import com.garvenix.bean.GroupCommentBean;
import com.garvenix.bean.GroupDetailBean;
import com.garvenix.bean.ImagesBean;
import com.garvenix.bean.PraiseBean;
import com.garvenix.bean.UserBean;
import com.garvenix.glide.GlideUtil;
import com.garvenix.net.ApiClient;
import com.garvenix.net.CircleService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.AndroidBug5497Workaround;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.CommonUtils;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.JsonUtil;
import com.garvenix.util.KeyboardUtil;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ToastUtil;
import com.garvenix.util.WantAvatarClickListener;
import com.garvenix.widget.LoadMoreFooterView;
import com.garvenix.widget.ScrollViewEx;
import com.garvenix.widget.SquareImageView;
import com.garvenix.widget.dialog.AlertDialog;
import com.garvenix.widget.dialog.ListDialog;
import com.garvenix.widget.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 圈子详情
 */
public class GroupDetailActivity extends BaseActivity implements TextView.OnEditorActionListener,
        BaseQuickAdapter.RequestLoadMoreListener, GroupCommentAdapter.ReplyListener, AndroidBug5497Workaround.KeyBoardListener {
    /**
     * Intent extra keys written by both start overloads. The rest of the class reads the group id
     * back from getIntent for each request rather than caching it.
     */
    private static final String ARG_GROUP_ID = "group_id";
    private static final String ARG_SCROLL_COMMENTS = "scroll_comments";

    @BindView(R.id.iv_head_top)
    ImageView ivHeadTop;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_view)
    TextView tvView;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_thumb)
    TextView tvThumb;
    @BindView(R.id.tv_comment_count)
    TextView tvCommentCount;

    @BindView(R.id.iv_photo)
    ImageView ivPhoto;

    @BindView(R.id.layout_want_header)
    FrameLayout layoutWantHeader;

    @BindView(R.id.rv_comment)
    RecyclerView rvComment;

    @BindView(R.id.scrollView)
    ScrollViewEx scrollView;

    @BindView(R.id.layout_replay)
    RelativeLayout layoutReplay;

    @BindView(R.id.tv_detail_title)
    TextView tvDetailTitle;

    @BindView(R.id.layout_root)
    RelativeLayout layoutRoot;

    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_want_count)
    TextView tvWantCount;
    @BindView(R.id.iv_photo_first)
    SquareImageView ivPhotoFirst;
    @BindView(R.id.iv_photo_second)
    SquareImageView ivPhotoSecond;
    @BindView(R.id.layout_photo_container)
    LinearLayout layoutPhotoContainer;
    @BindView(R.id.layout_group_header)
    LinearLayout layoutGroupHeader;
    @BindView(R.id.edt_reply)
    EditText edtReply;

    /**
     * Created once in onCreate and used by most requests; praise and doCollected create their own
     * CircleService instances instead.
     */
    private CircleService groupService;

    /**
     * Null until the detail request succeeds. The share and help handlers check it before acting,
     * while praises, getComments and reply dereference it, so those run only after loadData has
     * filled it.
     */
    private GroupDetailBean groupDetailBean;
    private GroupCommentAdapter groupCommentAdapter;
    /**
     * One-based comment page. onLoadMoreRequested increments it before fetching, and a failed
     * later page decrements it so the retry asks for the same page again.
     */
    private int page = 1;
    /**
     * Set when a top-level comment is added or the praise list loads. It gates the result returned
     * through the back icon and through onBackPressed.
     */
    private boolean notifyDataChange;
    /**
     * 1 when the current user has praised the post, otherwise 0. It is read from the detail, sent
     * with each praise request and flipped locally after each successful toggle.
     */
    private int did_praised;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_group_details;
    }

    /**
     * Plain launch. scrollComments asks the first comment page to scroll past the post header once
     * it is shown.
     */
    public static void start(Context context, String groupId, boolean scrollComments) {
        context.startActivity(new Intent(context, GroupDetailActivity.class)
                .putExtra(ARG_GROUP_ID, groupId)
                .putExtra(ARG_SCROLL_COMMENTS, scrollComments));
    }

    /**
     * Same extras, but launched for a result, so the fragment receives the "praise" and "comments"
     * extras on exit or "remove" after a delete.
     */
    public static void start(Fragment fragment, String groupId, boolean checkScroll, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), GroupDetailActivity.class)
                .putExtra(ARG_GROUP_ID, groupId)
                .putExtra(ARG_SCROLL_COMMENTS, checkScroll), requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideNavigationBar();
        DensityUtil.StatusBarLightMode(this);
        DensityUtil.setPaddingToView(this, layoutRoot);

        tvDetailTitle.setText("圈子详情");
        groupService = ApiClient.getInstance().create(CircleService.class);
        // Registers this activity as keyboard listener; its onKeyboardChange callback below is
        // empty.
        new AndroidBug5497Workaround(this).setKeyBoardListener(this);

        rvComment.setLayoutManager(new LinearLayoutManager(this));
        groupCommentAdapter = new GroupCommentAdapter();
        rvComment.setAdapter(groupCommentAdapter);
        // Inflated against the list's parent so it gets matching layout params, with attach set to
        // false so the adapter can hold the view as its empty view.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty_conversation, (ViewGroup) rvComment.getParent(), false);
        groupCommentAdapter.setEmptyView(emptyView);
        groupCommentAdapter.setReplyListener(this);
        groupCommentAdapter.setLoadMoreView(new LoadMoreFooterView());
        // The adapter calls onLoadMoreRequested when the list is scrolled to its end, which drives
        // paging.
        groupCommentAdapter.setOnLoadMoreListener(this, rvComment);
        edtReply.setOnEditorActionListener(this);
        // Clicks inside a top-level comment. The comment body starts a reply to that comment for
        // logged-in users, and the avatar opens the commenter's page.
        rvComment.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                GroupCommentBean commentBean = groupCommentAdapter.getItem(position);
                if (view.getId() == R.id.layout_comment) {
                    if (application.isGuest(true, GroupDetailActivity.this)) {
                        return;
                    }
                    // Records the comment being replied to. Setting reply_status to 2 makes reply
                    // add the server's answer as a child under parentPosition instead of as a new
                    // top-level comment.
                    parentPosition = position;
                    parent_id = commentBean.getComment_id();
                    senter_nickname = commentBean.getUser_nickname();
                    showReplyLayout(commentBean.getUser_id(), senter_nickname);
                    reply_status = 2;
                } else if (view.getId() == R.id.iv_head) {
                    PublishHomeActivity.start(GroupDetailActivity.this, commentBean.getUser_id());
                }
            }
        });
        loadData();
    }

    @OnClick({R.id.iv_back, R.id.iv_share, R.id.iv_help, R.id.iv_photo,
            R.id.tv_thumb,
            R.id.iv_photo_first, R.id.iv_photo_second})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // A result is sent only when something changed and the detail loaded; otherwise
                // the caller gets the default result.
                if (notifyDataChange && groupDetailBean != null) {
                    setResult(RESULT_OK, new Intent().putExtra("praise", did_praised)
                            .putExtra("comments", groupDetailBean.getComment_num()));
                }
                finish();
                break;
            case R.id.iv_share:
                // Share and the help menu both stop when the detail has not loaded or the user is
                // a guest.
                if (groupDetailBean == null || application.isGuest(true, this)) {
                    return;
                }
                showShareDialog();
                break;
            case R.id.iv_help:
                if (groupDetailBean == null || application.isGuest(true, this)) {
                    return;
                }
                showListDialog();
                break;
            case R.id.iv_photo:
                toImageViewer(0);
                break;
            case R.id.tv_thumb:
                if (application.isGuest(true, this)) {
                    return;
                }
                // loadData sets the delete label only on the user's own post. Empty text therefore
                // means praise toggle, and any text means delete after confirmation.
                if (TextUtils.isEmpty(tvThumb.getText().toString())) {
                    UserBean userBean = application.getUserInfo();
                    praise(groupDetailBean.getId(), userBean.getNickname(), userBean.getHeader_img());
                } else {
                    AlertDialog dialog = new AlertDialog(context, "是否删除?", new String[]{
                            getString(R.string.cancel),
                            getString(R.string.sure)});
                    // The post is dropped only when the confirmation callback reports done.
                    dialog.setCallBack(new ResultCallback<Integer>() {
                        @Override
                        public void onResult(boolean done, Integer selected) {
                            if (done) {
                                dropGroup();
                            }
                        }
                    });
                    dialog.show();
                }

                break;
            case R.id.iv_photo_first:
                toImageViewer(0);
                break;
            case R.id.iv_photo_second:
                toImageViewer(1);
                break;
            default:
                break;
        }
    }

    /**
     * Deletes the post on the server. On success it shows the server message, hands "remove" back
     * to the caller and closes; on failure it only shows the message.
     */
    private void dropGroup() {
        NetUtils.subscribe4(groupService.drop(getIntent().getStringExtra(ARG_GROUP_ID)), lifeCycleSubject, LifeCycleEvent.DESTROY,
                new HttpObserver(this) {
                    @Override
                    public void onSuccess(String info, Object data) {
                        handleSuccess(info, (List<String>) data);
                    }

                    public void handleSuccess(String info, List<String> datas) {
                        ToastUtil.showToast(context, info);
                        setResult(RESULT_OK, new Intent().putExtra("remove", true));
                        finish();
                    }

                    @Override
                    public void onCallback() {

                    }

                    @Override
                    public void onFail(int error, String msg) {
                        ToastUtil.showToast(context, msg);
                    }
                });
    }

    /**
     * Collects the image URLs in order and opens the viewer at currentIndex. It does nothing until
     * a detail with an image list has loaded.
     */
    private void toImageViewer(int currentIndex) {
        if (groupDetailBean == null || groupDetailBean.getImages() == null) {
            return;
        }
        ArrayList<String> images = new ArrayList<>();
        for (ImagesBean imagesBean : groupDetailBean.getImages()) {
            images.add(imagesBean.getImage());
        }
        ImageViewerActivity.start(this, currentIndex, images, true);
    }


    /**
     * The receiver id is kept as the EditText tag so onEditorAction can pass it to reply. The hint
     * names the person being answered, or falls back to a generic prompt when the nickname is
     * empty.
     */
    private void showReplyLayout(String receiveId, String nickName) {
        edtReply.setTag(receiveId);
        if (!TextUtils.isEmpty(nickName)) {
            edtReply.setHint(String.format(getString(R.string.reply_some_body), nickName));
        } else {
            edtReply.setHint(getString(R.string.input_some_text));
        }
        edtReply.requestFocus();
        KeyboardUtil.showKeyboard(this, edtReply);
    }

    /**
     * Reply target state. parent_id "0" with reply_status 1 means a new top-level comment on the
     * post; reply restores these values after each successful send.
     */
    private int parentPosition;
    private int reply_status = 1;
    private String parent_id = "0";
    private String senter_nickname;

    /**
     * Builds the comment request. When no receiver tag or sender nickname is set, the post author
     * becomes the receiver. For example, a fresh comment with a null tag and a null
     * senter_nickname sends parent_id "0", receive_id set to the post owner's user_id and
     * receive_nickname set to the owner's nickname.
     */
    private void reply(String receiveId, String comment) {
        if (application.isGuest(true, this)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("parent_id", parent_id);
        params.put("user_id", AppGlobals.userId);
        params.put("user_nickname", application.getUserInfo().getNickname());
        params.put("user_header", application.getUserInfo().getHeader_img());
        params.put("circle_user_id", groupDetailBean.getUser_id());  // 动态发起人的 user_id
        if (!TextUtils.isEmpty(receiveId)) {
            params.put("receive_id", receiveId);
        } else {
            params.put("receive_id", groupDetailBean.getUser_id());
        }
        if (!TextUtils.isEmpty(senter_nickname)) {
            params.put("receive_nickname", senter_nickname);
        } else {
            params.put("receive_nickname", groupDetailBean.getNickname()); // 动态发起人的 name
        }
        params.put("circle_id", getIntent().getStringExtra(ARG_GROUP_ID));
        params.put("comment", comment);
        NetUtils.subscribe4(groupService.reply(params), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {
            @Override
            public void onSuccess(String info, Object data) {
                handleSuccess(info, (String) data);
            }

            // The response data is the created comment as JSON. It is parsed as a top-level
            // comment or as a child bean, according to reply_status.
            public void handleSuccess(String info, String data) {
                if (reply_status == 1) {
                    GroupCommentBean groupCommentBean = JsonUtil.fromJson(data, GroupCommentBean.class);
                    groupCommentAdapter.addData(groupCommentBean);
                    // Only top-level comments bump the shown count and set notifyDataChange. Child
                    // replies leave comment_num unchanged.
                    groupDetailBean.setComment_num(groupDetailBean.getComment_num() + 1);
                    tvCommentCount.setText(String.format("评论·%d", groupDetailBean.getComment_num()));
                    notifyDataChange = true;
                } else if (reply_status == 2) {
                    GroupCommentBean.ChildBean childBean = JsonUtil.fromJson(data, GroupCommentBean.ChildBean.class);
                    groupCommentAdapter.addChildComment(parentPosition, childBean);
                }
                // Back to top-level mode, so the next send comments on the post unless a new reply
                // target is picked.
                parent_id = "0";
                senter_nickname = null;
                reply_status = 1;
                edtReply.setTag(null);
                edtReply.setText("");
                edtReply.setHint(R.string.write_comments);
                // Hides the keyboard for whichever view holds focus, after the field is cleared.
                KeyboardUtil.hideKeyboard(context, getWindow().getCurrentFocus()); // 发送完成收起软键盘
            }

            @Override
            public void onCallback() {

            }

            @Override
            public void onFail(int error, String msg) {
                ToastUtil.showToast(context, msg);
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the send action is handled. Empty text is consumed without a request, and other
        // actions return false so the default handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (TextUtils.isEmpty(v.getText())) {
                return true;
            }
            reply((String) v.getTag(), v.getText().toString());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {

    }

    @Override
    public void onLoadMoreRequested() {
        // Advances the page before fetching. getComments rolls it back if a later page fails.
        page++;
        getComments();
    }

    /**
     * 获取评论
     */
    private void getComments() {
        // Requests one page of comments for this post and passes the post author's id, so it needs
        // groupDetailBean.
        NetUtils.subscribe4(groupService.comments(groupDetailBean.getUser_id(), getIntent().getStringExtra(ARG_GROUP_ID), page),
                lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {
                    @Override
                    public void onSuccess(String info, Object data) {
                        handleSuccess(info, (List<GroupCommentBean>) data);
                    }

                    public void handleSuccess(String info, final List<GroupCommentBean> commentBeanList) {
                        // The scroll view and reply bar are revealed on the first successful page;
                        // later pages set them visible again with no change.
                        scrollView.setVisibility(View.VISIBLE);
                        layoutReplay.setVisibility(View.VISIBLE);
                        // The new items and the optional scroll are posted 200 ms after the views
                        // are made visible. When ARG_SCROLL_COMMENTS is true, the first page
                        // scrolls down by the header height; load-more pages do not scroll.
                        final boolean firstPage = page == 1;
                        rvComment.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                groupCommentAdapter.addData(commentBeanList);
                                groupCommentAdapter.loadMoreComplete();
                                // A page shorter than 20 items is treated as the last one. For
                                // example, 7 items on page 3 ends load-more, while exactly 20
                                // leaves it open and the next request may return an empty page.
                                if (commentBeanList.size() < 20) {
                                    groupCommentAdapter.loadMoreEnd();
                                }
                                if (firstPage && getIntent().getBooleanExtra(ARG_SCROLL_COMMENTS, false)) {
                                    scrollView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            scrollView.scrollBy(0, layoutGroupHeader.getMeasuredHeight());
                                        }
                                    }, 200);
                                }
                            }
                        }, 200);
                    }

                    @Override
                    public void onCallback() {

                    }

                    @Override
                    public void onFail(int error, String msg) {
                        // A first-page failure only shows a toast. A later-page failure marks the
                        // footer failed and rolls the page back; for example, page 3 failing
                        // returns page to 2 so the retry requests 3 again.
                        if (page == 1) {
                            ToastUtil.showToast(context, msg);
                        } else {
                            groupCommentAdapter.loadMoreFail();
                            page--;
                        }
                    }
                });
    }

    /**
     * 获取详情
     */
    private void loadData() {
        // The loading dialog is dismissed in both onCallback and handleSuccess. browse runs
        // alongside the detail request, and its result is not used.
        showDialog(getString(R.string.loading_new));
        browse();
        NetUtils.subscribe4(groupService.groupDetails(AppGlobals.userId, getIntent().getStringExtra(ARG_GROUP_ID)),
                lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {
                    @Override
                    public void onSuccess(String info, Object data) {
                        handleSuccess(info, (GroupDetailBean) data);
                    }

                    public void handleSuccess(String info, GroupDetailBean detailBean) {
                        dismissDialog();
                        groupDetailBean = detailBean;
                        GlideUtil.loadCircleImage(context, detailBean.getHeader_img(), ivHeadTop);
                        tvNickname.setText(detailBean.getNickname());
                        // Sex "1" shows circle_icon_boy and "2" shows circle_icon_girl to the
                        // right of the nickname; any other value shows no icon.
                        tvNickname.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                "1".equals(detailBean.getSex()) ? R.mipmap.circle_icon_boy :
                                        "2".equals(detailBean.getSex()) ? R.mipmap.circle_icon_girl : 0, 0);
                        tvLocation.setText(String.format("%s  %s", detailBean.getCity(), detailBean.getArea()));
                        tvTime.setText(detailBean.getCreate_time());
                        tvDesc.setText(detailBean.getContent());
                        // On the user's own post the thumb shows the delete label instead of a
                        // praise icon, and did_praised stays at its default of 0.
                        if (detailBean.getUser_id().equals(AppGlobals.userId)) {
                            tvThumb.setText(R.string.delete);
                        } else {
                            did_praised = detailBean.getDid_praised();
                            tvThumb.setCompoundDrawablesWithIntrinsicBounds(did_praised == 1 ? R.mipmap.circle_icon_like_click : R.mipmap.circle_icon_like,
                                    0, 0, 0);
                        }
                        tvCommentCount.setText(String.format("评论·%d", groupDetailBean.getComment_num()));
                        tvView.setText(detailBean.getBrowse());
                        // Layout by image count. One image goes into ivPhoto with one URL suffix,
                        // and two go into side-by-side squares with another suffix. Any other
                        // count, including zero, uses the three-column grid.
                        if (groupDetailBean.getImages() != null) {
                            if (groupDetailBean.getImages().size() == 1) {
                                ivPhoto.setVisibility(View.VISIBLE);
                                GlideUtil.loadImage(context, groupDetailBean.getImages().get(0).getImage() + "800_600.jpg", ivPhoto);
                            } else if (groupDetailBean.getImages().size() == 2) {
                                layoutPhotoContainer.setVisibility(View.VISIBLE);
                                GlideUtil.loadImage(context, groupDetailBean.getImages().get(0).getImage() + "200_200.jpg", ivPhotoFirst);
                                GlideUtil.loadImage(context, groupDetailBean.getImages().get(1).getImage() + "200_200.jpg", ivPhotoSecond);
                            } else {
                                rvPhoto.setVisibility(View.VISIBLE);
                                int space = DensityUtil.dip2px(context, 6);
                                // Cell width is the screen width minus four 12 dp gaps, divided by
                                // three. For example, on a 1080 px screen where 12 dp is 36 px,
                                // (1080 - 144) / 3 gives 312 px.
                                int itemSize = (DensityUtil.getScreenWith(context) - DensityUtil.dip2px(context, 12) * 4) / 3;
                                PhotoAdapter photoAdapter = new PhotoAdapter(groupDetailBean.getImages(), itemSize, space);
                                rvPhoto.setLayoutManager(new GridLayoutManager(context, 3));
                                rvPhoto.setAdapter(photoAdapter);
                                rvPhoto.addOnItemTouchListener(new OnItemClickListener() {
                                    @Override
                                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        toImageViewer(position);
                                    }
                                });
                            }
                        }
                        // Praises and comments are requested only here, after the detail arrives,
                        // because both read groupDetailBean.
                        praises();
                        getComments();
                    }

                    @Override
                    public void onCallback() {
                        dismissDialog();
                    }

                    @Override
                    public void onFail(int error, String msg) {
                        ToastUtil.showToast(context, msg);
                    }

                });
    }

    /**
     * Handles taps inside a child comment. The new reply takes the child's own parent_id, so it
     * attaches under the same top-level comment, and parentPosition routes the server result
     * there. parentPosition is stored before the checks, even for an avatar tap or a guest.
     */
    @Override
    public void onReply(View view, int parentPosition, int childPosition) {
        this.parentPosition = parentPosition;
        GroupCommentBean groupCommentBean = groupCommentAdapter.getData().get(parentPosition);
        if (groupCommentBean != null) {
            GroupCommentBean.ChildBean childBean = groupCommentBean.getChild().get(childPosition);
            if (childBean != null) {
                if (view.getId() == R.id.layout_comment) {
                    if (application.isGuest(true, this)) {
                        return;
                    }
                    parent_id = childBean.getParent_id();
                    senter_nickname = childBean.getUser_nickname();
                    showReplyLayout(childBean.getUser_id(), senter_nickname);
                    reply_status = 2;
                } else if (view.getId() == R.id.iv_head) {
                    PublishHomeActivity.start(GroupDetailActivity.this, childBean.getUser_id());
                }
            }
        }
    }

    /**
     * Reports a view of the post, passing the device serial from Build.SERIAL; success and failure
     * are both ignored.
     */
    private void browse() {
        NetUtils.subscribe4(groupService.browse(getIntent().getStringExtra(ARG_GROUP_ID), Build.SERIAL), lifeCycleSubject,
                LifeCycleEvent.DESTROY, new HttpObserver(this) {
                    @Override
                    public void onSuccess(String info, Object data) {
                        handleSuccess(info, (List<String>) data);
                    }

                    public void handleSuccess(String info, List<String> data) {

                    }

                    @Override
                    public void onCallback() {

                    }

                    @Override
                    public void onFail(int error, String msg) {

                    }
                });
    }

    /**
     * 获取点赞列表
     */
    private void praises() {
        // Fetches the praise count and avatars; it is called after the detail loads and after each
        // praise toggle. Every success sets notifyDataChange, so a result is returned on exit
        // whenever the praise list has loaded.
        NetUtils.subscribe4(groupService.praises(groupDetailBean.getId()),
                lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {
                    @Override
                    public void onSuccess(String info, Object data) {
                        handleSuccess(info, (PraiseBean) data);
                    }

                    public void handleSuccess(String info, PraiseBean praiseBean) {
                        notifyDataChange = true;
                        tvWantCount.setText(String.format("点赞%s", praiseBean.getCount()));
                        buildWantView(praiseBean);
                    }

                    @Override
                    public void onCallback() {

                    }

                    @Override
                    public void onFail(int error, String msg) {

                    }
                });
    }

    private void buildWantView(PraiseBean praiseBean) {
        // Cleared first so a refresh after a praise toggle replaces the avatars rather than
        // appending duplicates.
        layoutWantHeader.removeAllViews();

        List<PraiseBean.HeaderImgsBean> imgsBeanList = praiseBean.getHeader_imgs();
        if (imgsBeanList == null || imgsBeanList.size() <= 0) {
            return;
        }

        // Avatars are offset by margin * i, and margin is smaller than size, so they overlap.
        // Index 0 sits at 0, 1 at 13 dp and 2 at 26 dp, and each is 25 dp wide, so neighbours
        // overlap by 12 dp.
        final int margin = DensityUtil.dp2px(this, 13);  // dp
        final int size = DensityUtil.dip2px(this, 25);  // dp
        FrameLayout.LayoutParams layoutParams;

        // One listener is shared by every avatar; each view's tag carries the user id of the
        // avatar that was tapped.
        final WantAvatarClickListener wantAvatarClickListener = new WantAvatarClickListener(this, "9",
                getIntent().getStringExtra(ARG_GROUP_ID), praiseBean.getCount());

        for (int i = 0; i < imgsBeanList.size(); i++) {
            PraiseBean.HeaderImgsBean headerImgsBean = imgsBeanList.get(i);

            layoutParams = new FrameLayout.LayoutParams(size, size);
            ImageView imageView = new ImageView(this);
            layoutParams.setMargins(margin * i, 0, 0, 0);
            imageView.setLayoutParams(layoutParams);

            GlideUtil.loadCircleImage(this, headerImgsBean.getUser_header(), imageView);

            // Padding of 2 px on each side leaves a thin ring of the shape_want_bg background
            // around the circular image.
            imageView.setTag(headerImgsBean.getUser_id());
            imageView.setBackgroundResource(R.drawable.shape_want_bg);
            imageView.setPadding(2, 2, 2, 2);
            imageView.setOnClickListener(wantAvatarClickListener);
            layoutWantHeader.addView(imageView);
        }
    }

    /**
     * Shares a link built from the post id, using the first image with a URL suffix as thumbnail
     * when any image exists. Every outcome dismisses the dialog, and completion also runs
     * CommonUtils.runTask with argument 1.
     */
    private void showShareDialog() {
        final String shareUrl = String.format("https://www.circles.example/html/circle/index.html?circle_id=%s",
                groupDetailBean.getId());
        String image = null;
        if (groupDetailBean.getImages() != null && groupDetailBean.getImages().size() > 0) {
            image = groupDetailBean.getImages().get(0).getImage() + "200_200.jpg";
        }
        final ShareDialog shareDialog = new ShareDialog(this,
                "来自示例圈子",
                groupDetailBean.getContent(), shareUrl,
                image);
        shareDialog.setSmsBody("来自示例圈子" + shareUrl);
        shareDialog.setShareListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                CommonUtils.runTask(context, 1, lifeCycleSubject, LifeCycleEvent.DESTROY);
                shareDialog.dismiss();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                shareDialog.dismiss();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                shareDialog.dismiss();
            }
        });
        shareDialog.show();
    }

    /**
     * 点赞
     */
    private void praise(String circle_id, String nickname, String header_img) {
        CircleService circleService = ApiClient.getInstance().create(CircleService.class);
        NetUtils.subscribe4(circleService.praise(AppGlobals.userId, circle_id, nickname, header_img, did_praised), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {
            @Override
            public void onSuccess(String info, Object data) {
                handleSuccess(info, (String) data);
            }

            public void handleSuccess(String info, String data) {
                tvThumb.setCompoundDrawablesWithIntrinsicBounds(did_praised == 1 ? R.mipmap.circle_icon_like : R.mipmap.circle_icon_like_click,
                        0, 0, 0);
                did_praised = did_praised == 1 ? 0 : 1;
                praises();
            }

            @Override
            public void onCallback() {
                tvThumb.setEnabled(true);
            }

            @Override
            public void onFail(int error, String msg) {
                ToastUtil.showToast(context, msg);
            }
        });
    }

    /**
     * Menu index 0 opens the bundled help page, 1 collects and 2 reports the post. Guests are
     * stopped only for collect and report.
     */
    private void showListDialog() {
        List<String> itemList = new ArrayList<>(3);
        final ListDialog dialog = new ListDialog(GroupDetailActivity.this, itemList);
        itemList.add("帮助");
        itemList.add("收藏");
        itemList.add("举报");
        dialog.setCallBack(new ResultCallback<Integer>() {
            @Override
            public void onResult(boolean done, Integer selected) {
                switch (selected) {
                    case 0:
                        WebActivity.loadUrl(context, "file:///android_asset/helpCenter.html");
                        break;
                    case 1:
                        if (application.isGuest(true, GroupDetailActivity.this)) {
                            return;
                        }
                        doCollected();
                        break;
                    case 2:
                        if (application.isGuest(true, GroupDetailActivity.this)) {
                            return;
                        }
                        ReportActivity.start(context, "7", groupDetailBean.getId(), true);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * 收藏
     */
    private void doCollected() {
        CircleService circleService = ApiClient.getInstance().create(CircleService.class);
        NetUtils.subscribe4(circleService.groupCollect("7", AppGlobals.userId, getIntent().getStringExtra(ARG_GROUP_ID)),
                lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {
                    @Override
                    public void onSuccess(String info, Object data) {
                        handleSuccess(info, (List<String>) data);
                    }

                    public void handleSuccess(String info, List<String> data) {
                        ToastUtil.showToast(context, info);
                    }

                    @Override
                    public void onCallback() {
                    }

                    @Override
                    public void onFail(int error, String msg) {
                        ToastUtil.showToast(context, msg);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Same result rule as the back icon, so both exit paths return the praise state and
        // comment count.
        if (notifyDataChange && groupDetailBean != null) {
            setResult(RESULT_OK, new Intent().putExtra("praise", did_praised)
                    .putExtra("comments", groupDetailBean.getComment_num()));
        }
        super.onBackPressed();
    }

}
