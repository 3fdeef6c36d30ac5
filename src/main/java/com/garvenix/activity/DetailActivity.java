/*
 * Shows one listing in full, fetched by the id and category index in the launching intent, and
 * lets the user comment, reply, mark interest, collect, share, report, call or chat, or, as its
 * publisher, edit or delete it. onCreate sets up the photo and comment lists and then requests the
 * detail. Only a parsed detail response fills the views and then triggers the view-count request
 * and the first comment page. Most actions read the loaded commonDetailBean, so they are reached
 * only after loading or check it for null. The category index becomes the server's grand_id by
 * adding one. Reply context passes through fields that the click handlers set and reply() reads
 * and clears.
 */
package com.garvenix.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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
import com.garvenix.R;
import com.garvenix.adapter.CommentNewAdapter;
import com.garvenix.adapter.MultiImageAdapter;
import com.garvenix.bean.CommentNewBean;
import com.garvenix.bean.CommonDetailBean;
import com.garvenix.bean.MultiImageBean;
import com.garvenix.glide.GlideUtil;
import com.garvenix.net.ApiClient;
import com.garvenix.net.FiveService;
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
import com.garvenix.util.SizedDividerProvider;
import com.garvenix.util.StatisticsHelper;
import com.garvenix.util.ToastUtil;
import com.garvenix.util.WantAvatarClickListener;
import com.garvenix.widget.LoadMoreFooterView;
import com.garvenix.widget.ScrollViewEx;
import com.garvenix.widget.dialog.AlertDialog;
import com.garvenix.widget.dialog.ListDialog;
import com.garvenix.widget.dialog.ShareDialog;
import com.garvenix.widget.divider.DividerItemDecoration;
import com.garvenix.ywim.ChattingOperation;
import com.garvenix.ywim.IMManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the editor send action, comment paging, the comment adapter's reply callback and the
 * keyboard listener, so each of these calls back into this activity.
 */
public class DetailActivity extends BaseActivity implements TextView.OnEditorActionListener, BaseQuickAdapter.RequestLoadMoreListener, CommentNewAdapter.ReplyListener, AndroidBug5497Workaround.KeyBoardListener {

    /**
     * Intent extra keys. The id is read once in onCreate, while the category index is read again
     * wherever a grand_id or analytics name is built.
     */
    private static final String ARG_INFO_ID = "info_id";
    private static final String ARG_CATEGORY = "category";

    /**
     * Starts the screen for a result, so the fragment is told through RESULT_OK when the publisher
     * deletes the listing here.
     */
    public static void start(Fragment fragment, String id, int category, int requestCode) {
        Intent starter = new Intent(fragment.getContext(), DetailActivity.class);
        starter.putExtra(ARG_INFO_ID, id);
        starter.putExtra(ARG_CATEGORY, category);
        fragment.startActivityForResult(starter, requestCode);
    }

    /**
     * Starts the screen without a result, so a deletion made here is not reported back to this
     * caller.
     */
    public static void start(Context context, String id, int category) {
        Intent starter = new Intent(context, DetailActivity.class);
        starter.putExtra(ARG_INFO_ID, id);
        starter.putExtra(ARG_CATEGORY, category);
        context.startActivity(starter);
    }

    @BindView(R.id.layout_root)
    RelativeLayout layoutRoot;
    @BindView(R.id.iv_head_top)
    ImageView ivHeadTop;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.tv_publish_count)
    TextView tvPublishCount;
    @BindView(R.id.layout_want_header)
    FrameLayout layoutWantHeader;
    @BindView(R.id.tv_view)
    TextView tvView;
    @BindView(R.id.tv_comment_count)
    TextView tvCommentCount;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.iv_head_bottom)
    ImageView ivHeadBottom;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.layout_menu)
    FrameLayout layoutMenu;
    @BindView(R.id.tv_detail_title)
    TextView tvDetailTitle;
    @BindView(R.id.edt_reply)
    EditText edtReply;
    @BindView(R.id.layout_footer)
    LinearLayout layoutFooter;
    @BindView(R.id.scrollabscleLayout)
    ScrollViewEx scrollabscleLayout;
    @BindView(R.id.tv_want)
    TextView tvWant;
    @BindView(R.id.tv_chat)
    TextView tvChat;
    @BindView(R.id.tv_want_count)
    TextView tvWantCount;

    /**
     * Parsed detail. It stays null until the detail request succeeds and parses, so the handlers
     * that read it either check for null or can only be reached after loading.
     */
    private CommonDetailBean commonDetailBean;
    private MultiImageAdapter imageAdapter;
    /**
     * Both list dialogs and the call dialog are built on first use and then reused.
     */
    private ListDialog listDialog, managerDialog;
    private AlertDialog telAlertDialog;
    private CommentNewAdapter commentNewAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_common_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏虚拟按键
        hideNavigationBar();
        //改变状态栏亮色
        DensityUtil.StatusBarLightMode(this);
        //修改标题栏位置
        DensityUtil.setPaddingToView(this, layoutRoot);
        //输入法弹出监听
        new AndroidBug5497Workaround(this).setKeyBoardListener(this);
        tvDetailTitle.setText("宝贝详情");
        //初始化布局管理器
        rvPhoto.setLayoutManager(new LinearLayoutManager(this));
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        //初始化评论
        commentNewAdapter = new CommentNewAdapter();
        rvComment.setAdapter(commentNewAdapter);
        //初始化图片
        imageAdapter = new MultiImageAdapter();
        rvPhoto.setAdapter(imageAdapter);
        //图片加入空白行
        DividerItemDecoration divider = new DividerItemDecoration();
        // Puts a 10 dp gap, drawn in the W colour, between photo rows.
        divider.setDividerLookup(new SizedDividerProvider(DensityUtil.dip2px(this, 10), ContextCompat.getColor(this, R.color.W)));
        rvPhoto.addItemDecoration(divider);
        //初始化评论为空布局
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty_conversation, (ViewGroup) rvComment.getParent(), false);
        commentNewAdapter.setEmptyView(emptyView);
        // Taps inside a comment's child list come back through onReply.
        commentNewAdapter.setReplyListener(this);
        //自定义加载更多布局
        commentNewAdapter.setLoadMoreView(new LoadMoreFooterView());
        //设置加载更多
        commentNewAdapter.setOnLoadMoreListener(this, rvComment);
        edtReply.setOnEditorActionListener(this);
        rvComment.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on a top-level comment row starts a reply to that comment. Guests are
                // stopped before any reply state is touched.
                CommentNewBean bean = commentNewAdapter.getItem(position);
                if (view.getId() == R.id.layout_comment) {
                    if (application.isGuest(true, DetailActivity.this)) {
                        return;
                    }
                    // These fields are the reply context that reply() reads: parentPosition tells
                    // it where to insert the new child, and reply_status 2 marks a reply to a
                    // top-level comment.
                    parentPosition = position;
                    parent_id = bean.getComment_id();
                    senter_nickname = bean.getSenter_nickname();
                    showReplyLayout(bean.getSenter_id(), senter_nickname);
                    reply_status = 2;
                } else if (view.getId() == R.id.iv_head) {
                    PublishHomeActivity.start(DetailActivity.this, bean.getSenter_id());
                }
            }
        });
        rvPhoto.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Flattens every photo group into one list so the viewer can page through all
                // images, because one adapter row may hold more than one photo.
                ArrayList<String> photos = new ArrayList<>();
                for (MultiImageBean multiImageBean : imageAdapter.getData()) {
                    photos.addAll(multiImageBean.data);
                }
                switch (view.getId()) {
                    case R.id.iv_photo:
                        ImageViewerActivity.start(DetailActivity.this, position, photos);
                        break;
                    case R.id.iv_photo_first:
                        // For the two-slot rows, CommonUtils.adjustIndex turns the row position
                        // into the start index for the viewer. It gets true for the first slot,
                        // false for the second, and the total photo count.
                        ImageViewerActivity.start(DetailActivity.this, CommonUtils.adjustIndex(true, position, photos.size()), photos);
                        break;
                    case R.id.iv_photo_second:
                        ImageViewerActivity.start(DetailActivity.this, CommonUtils.adjustIndex(false, position, photos.size()), photos);
                        break;
                    default:
                        break;
                }
            }
        });
        // An empty or missing id makes getDetailDataWithID return at once, with no dialog and no
        // request.
        String infoId = getIntent().getStringExtra(ARG_INFO_ID);
        getDetailDataWithID(infoId);
        // Called with false here and with true in onDestroy, using the same name and label, so the
        // two calls bracket this screen's lifetime for timing.
        event(false);
    }

    /**
     * Maps the category extra to an analytics name and label. A missing extra reads as 0, and any
     * unknown value falls back to the same pair as 0, so a name is always recorded.
     */
    private void event(boolean timing) {
        String name, label;
        switch (getIntent().getIntExtra(ARG_CATEGORY, 0)) {
            case 0:
                name = "event_idleuse_info";
                label = "闲置二手";
                break;
            case 1:
                name = "event_idlecar_info";
                label = "新旧车辆";
                break;
            case 2:
                name = "event_job_info";
                label = "工作招聘";
                break;
            case 3:
                name = "event_house_info";
                label = "房屋出租";
                break;
            case 4:
                name = "event_local_info";
                label = "本地服务";
                break;
            default:
                name = "event_idleuse_info";
                label = "闲置二手";
                break;
        }
        StatisticsHelper.recordEventTiming(this, name, label, timing);
    }

    private void getDetailDataWithID(String infoId) {
        if (TextUtils.isEmpty(infoId)) {
            return;
        }
        showDialog(getString(R.string.loading_new));
        // The server takes grand_id as the category index plus one. Category 2 is sent as 3, and a
        // missing extra (-1) is sent as 0.
        NetUtils.subscribe4(ApiClient.getInstance().create(FiveService.class).detail(getIntent().getIntExtra(ARG_CATEGORY, -1) + 1, infoId, AppGlobals.userId), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<String>(this) {
            @Override
            public void onSuccess(String status, String data) {
                // The content and menu are made visible before the parse check. A body that fails
                // to parse leaves them visible but unfilled, and the view-count and comment
                // requests are skipped.
                scrollabscleLayout.setVisibility(View.VISIBLE);
                layoutMenu.setVisibility(View.VISIBLE);
                commonDetailBean = JsonUtil.fromJson(data, CommonDetailBean.class);
                if (commonDetailBean == null) {
                    return;
                }
                //加载头像
                GlideUtil.loadCircleImage(DetailActivity.this, commonDetailBean.getHeader_img(), ivHeadTop);
                GlideUtil.loadCircleImage(DetailActivity.this, commonDetailBean.getHeader_img(), ivHeadBottom);
                //价格处理
                tvPrice.setText(CommonUtils.formatPriceSpan(DetailActivity.this, commonDetailBean.getPrice()));
                tvLocation.setText(String.format("%s%s%s%s", commonDetailBean.getCreate_time(), "来过", "  ", commonDetailBean.getCity() + "  " + commonDetailBean.getArea()));
                tvNickname.setText(String.format("%s", commonDetailBean.getNickname()));
                tvDesc.setText(String.format("%s%s%s", commonDetailBean.getTitle(), "    ", commonDetailBean.getIntroduce()));
                tvView.setText(String.format(getString(R.string.view_count), commonDetailBean.getBrowse()));
                tvCommentCount.setText(String.format(getString(R.string.comment_count), commonDetailBean.getComment()));
                tvPublishCount.setText(String.format(getString(R.string.publish_count), getString(R.string.app_name), commonDetailBean.getCount()));
                // Images are grouped into rows by CommonUtils.groupImages before they reach the
                // adapter, and the photo click handler flattens them again.
                imageAdapter.setNewData(CommonUtils.groupImages(commonDetailBean.getImages()));
                tvWant.setCompoundDrawablesWithIntrinsicBounds(0, commonDetailBean.isThumb_status() ? R.mipmap.details_like_click : R.mipmap.details_like, 0, 0);
                // Counts above 99 are capped in the text: a thumb of "150" shows as 99+, while
                // "42" shows as is. The thumb string must parse as an int here.
                tvWantCount.setText(String.format(getString(R.string.want_count), Integer.parseInt(commonDetailBean.getThumb()) > 99 ? "99+" : commonDetailBean.getThumb()));
                // Only the publisher sees the chat button relabelled as manage. onClick repeats
                // the same user id check to pick the manager dialog.
                if (!TextUtils.isEmpty(AppGlobals.userId) && AppGlobals.userId.equals(commonDetailBean.getUser_id())) {
                    tvChat.setText(String.format("%s", "管理"));
                }
                buildWantView(commonDetailBean.getThumbs());
                // The view count and first comment page are requested only here, after parsing,
                // because both read commonDetailBean.
                browse();
                getComments();
            }

            @Override
            public void onFail(int httpCode, String errMessage) {
                ToastUtil.showToast(context, errMessage);
                // A failed detail load closes the screen, since its actions depend on the detail.
                finish();
            }

            @Override
            public void onCallback() {
                // Dismisses the loading dialog that was opened before the request.
                dismissDialog();
            }
        });
    }

    /**
     * Rebuilds the row of interested users' avatars from scratch, so it can run again after a want
     * toggle without duplicating views. Null or empty data leaves the row empty.
     */
    private void buildWantView(List<CommonDetailBean.ThumbsBean> data) {
        layoutWantHeader.removeAllViews();
        if (data != null && data.size() > 0) {
            //计算两个头像间隔距离
            int margin = DensityUtil.dp2px(this, 13);
            int radius = DensityUtil.dip2px(this, 25);
            WantAvatarClickListener avatarClickListener = new WantAvatarClickListener(this, commonDetailBean.getGrand_id(), commonDetailBean.getId(), commonDetailBean.getThumb());
            // Each avatar is a 25 dp square shifted right by 13 dp per index, so neighbours
            // overlap. The second spans 13 to 38 dp and the third (i = 2) starts at 26 dp,
            // covering 26 to 38 dp of it.
            for (int i = 0; i < data.size(); i++) {
                CommonDetailBean.ThumbsBean item = data.get(i);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(radius, radius);
                ImageView imageView = new ImageView(this);
                //设置margin
                params.setMargins(i * margin, 0, 0, 0);
                imageView.setLayoutParams(params);
                GlideUtil.loadCircleImage(this, item.getUser_header(), imageView);
                // The tag carries this avatar's user for the shared click listener, which also
                // holds the listing's grand_id, id and thumb count.
                imageView.setTag(item.getThumb_user());
                imageView.setBackgroundResource(R.drawable.shape_want_bg);
                imageView.setPadding(2, 2, 2, 2);
                imageView.setOnClickListener(avatarClickListener);
                layoutWantHeader.addView(imageView);
            }
        }
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        layoutFooter.setVisibility(isShow ? View.GONE : View.VISIBLE);
        edtReply.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only the send action is consumed. Empty text is swallowed without a request, and the
        // receiver id comes from the tag set by showReplyLayout.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (TextUtils.isEmpty(textView.getText())) {
                return true;
            }
            reply((String) textView.getTag(), textView.getText().toString());
            return true;
        }
        return false;
    }

    /**
     * Reply context shared between the click handlers and reply(). reply_status is 1 for a new
     * top-level comment, 2 for a reply to a top-level comment, 3 for a reply to a child, and is
     * reset to 0 once a reply has been posted.
     */
    private String parent_id;
    private String senter_nickname;
    private int reply_status;
    private int parentPosition;

    @Override
    public void onReply(View view, int parentPosition, int childPosition) {
        this.parentPosition = parentPosition;
        CommentNewBean bean = commentNewAdapter.getData().get(parentPosition);
        if (bean == null) {
            return;
        }
        CommentNewBean.ChildBean childBean = bean.getChild().get(childPosition);
        if (childBean == null) {
            return;
        }
        if (view.getId() == R.id.layout_comment) {
            if (application.isGuest(true, DetailActivity.this)) {
                return;
            }
            // The parent id comes from the tapped child, so the new reply joins that child's
            // thread while being addressed to the child's sender.
            parent_id = childBean.getParent_id();
            senter_nickname = childBean.getSenter_nickname();
            showReplyLayout(childBean.getSenter_id(), senter_nickname);
            reply_status = 3;
        } else if (view.getId() == R.id.iv_head) {
            PublishHomeActivity.start(DetailActivity.this, childBean.getSenter_id());
        }
    }

    /**
     * Comment page to fetch, starting at 1. onLoadMoreRequested increments it, and a failed fetch
     * decrements it so the same page is requested again.
     */
    private int page = 1;

    @Override
    public void onLoadMoreRequested() {
        page++;
        getComments();
    }

    @Override
    protected void onDestroy() {
        // Ends the timed analytics event that onCreate began.
        super.onDestroy();
        event(true);
    }

    /**
     * Posts a comment or reply built from the reply context fields. It needs commonDetailBean,
     * whose id is sent, and the reply box is opened only through handlers that run once the detail
     * exists.
     */
    private void reply(String receive_id, String comments) {
        HashMap<String, Object> params = new HashMap<>(5);
        params.put("parent_id", parent_id);
        params.put("senter_id", AppGlobals.userId);
        params.put("nickname", application.getUserInfo().getNickname());
        params.put("header_img", application.getUserInfo().getHeader_img());
        params.put("receive_id", receive_id);
        params.put("senter_nickname", senter_nickname);
        params.put("info_id", commonDetailBean.getId());
        params.put("comments", comments);
        // grand_id is again the category index plus one.
        params.put("grand_id", getIntent().getIntExtra(ARG_CATEGORY, -1) + 1);
        NetUtils.subscribe4(ApiClient.getInstance().create(FiveService.class).reply(params), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<String>(this) {
            @Override
            public void onSuccess(String status, String data) {
                // Status 1 appends the returned comment as a new top-level item, and 2 or 3 adds
                // the returned child under the comment at parentPosition. The context and input
                // are then cleared and the keyboard hidden, which also brings the footer back
                // through onKeyboardChange.
                if (reply_status > 0) {
                    if (reply_status == 1) {
                        commentNewAdapter.addData(JsonUtil.fromJson(data, CommentNewBean.class));
                    } else {
                        commentNewAdapter.addChildComment(parentPosition, JsonUtil.fromJson(data, CommentNewBean.ChildBean.class));
                    }
                    parent_id = null;
                    senter_nickname = null;
                    edtReply.setText("");
                    reply_status = 0;
                    KeyboardUtil.hideKeyboard(context, getWindow().getCurrentFocus());
                }
            }

            @Override
            public void onFail(int httpCode, String errMessage) {
                ToastUtil.showToast(context, errMessage);
            }

            @Override
            public void onCallback() {
            }
        });
    }

    /**
     * Requests one page of comments for the loaded listing, and returns quietly if the detail does
     * not exist yet.
     */
    private void getComments() {
        if (commonDetailBean == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("grand_id", getIntent().getIntExtra(ARG_CATEGORY, -1) + 1);
        params.put("id", commonDetailBean.getId());
        params.put("user_id", commonDetailBean.getUser_id());
        params.put("page", page);
        NetUtils.subscribe4(ApiClient.getInstance().create(FiveService.class).comments(params), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<String>(this) {
            @Override
            public void onSuccess(String status, String data) {
                // The parsed page is added one second later, posted on the comment list.
                rvComment.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<CommentNewBean> commentBeans = JsonUtil.fromJsonList(data, CommentNewBean.class);
                        commentNewAdapter.addData(commentBeans);
                        commentNewAdapter.loadMoreComplete();
                        // A page with fewer than 20 items is treated as the last one: 20 items
                        // leave paging open, while 7 items end it.
                        if (commentBeans.size() < 20) {
                            commentNewAdapter.loadMoreEnd();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onFail(int httpCode, String errMessage) {
                ToastUtil.showToast(context, errMessage);
                commentNewAdapter.loadMoreFail();
                // Steps back so the next load-more retries the failed page instead of skipping it.
                page--;
            }

            @Override
            public void onCallback() {

            }
        });
    }

    /**
     * Reports a view of this listing, with the device serial as its device id. The outcome is
     * ignored either way.
     */
    private void browse() {
        HashMap<String, Object> params = new HashMap<>(3);
        params.put("grand_id", commonDetailBean.getGrand_id());
        params.put("id", commonDetailBean.getId());
        params.put("deviceid", Build.SERIAL);
        NetUtils.subscribe4(ApiClient.getInstance().create(FiveService.class).browse(params), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<String>(this) {

            @Override
            public void onSuccess(String status, String data) {

            }

            @Override
            public void onFail(int httpCode, String errMessage) {

            }

            @Override
            public void onCallback() {

            }
        });
    }

    /**
     * Toggles the user's interest. The button is disabled here and re-enabled in onCallback, so
     * the user can't start another toggle while this one is pending.
     */
    private void doWant() {
        tvWant.setEnabled(false);
        HashMap<String, Object> params = new HashMap<>(5);
        params.put("grand_id", getIntent().getIntExtra(ARG_CATEGORY, -1) + 1);
        params.put("info_id", commonDetailBean.getId());
        params.put("user_id", application.getUserInfo().getId());
        params.put("user_header", application.getUserInfo().getHeader_img());
        params.put("user_nickname", application.getUserInfo().getNickname());
        // The status sent is the one from before this toggle, because it is flipped only after a
        // successful response.
        params.put("thumb_status", commonDetailBean.isThumb_status());
        NetUtils.subscribe4(ApiClient.getInstance().create(FiveService.class).want(params), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<String>(this) {

            @Override
            public void onSuccess(String status, String data) {
                try {
                    JSONObject res = new JSONObject(data);
                    // The icon is chosen from the old status, so it shows the new state: a user
                    // who was interested (true) now sees the plain icon. The count is capped at
                    // 99+ as in the detail, and the avatars are rebuilt from the result list.
                    tvWantCount.setText(String.format(getString(R.string.want_count), res.optInt("count") > 99 ? "99+" : res.optInt("count")));
                    tvWant.setCompoundDrawablesWithIntrinsicBounds(0, commonDetailBean.isThumb_status() ? R.mipmap.details_like : R.mipmap.details_like_click, 0, 0);
                    buildWantView(JsonUtil.fromJsonList(res.optString("result"), CommonDetailBean.ThumbsBean.class));
                    // Flipped last, after the views are updated. A JSON error skips this line and
                    // leaves the status as it was.
                    commonDetailBean.setThumb_status(!commonDetailBean.isThumb_status());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int httpCode, String errMessage) {
                ToastUtil.showToast(getContext(), errMessage);
            }

            @Override
            public void onCallback() {
                tvWant.setEnabled(true);
            }
        });
    }

    /**
     * Adds the listing to the user's collection and shows the server's status text as a toast.
     */
    private void doCollected() {
        HashMap<String, Object> params = new HashMap<>(3);
        params.put("grand_id", commonDetailBean.getGrand_id());
        params.put("info_id", commonDetailBean.getId());
        params.put("user_id", AppGlobals.userId);
        NetUtils.subscribe4(ApiClient.getInstance().create(FiveService.class).collect(params), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<String>(this) {

            @Override
            public void onSuccess(String status, String data) {
                ToastUtil.showToast(getContext(), status);
            }

            @Override
            public void onFail(int httpCode, String errMessage) {
                ToastUtil.showToast(getContext(), errMessage);
            }

            @Override
            public void onCallback() {

            }
        });
    }

    /**
     * Publisher-only delete. On success it reports RESULT_OK to a caller that started this screen
     * for a result, then closes.
     */
    private void del() {
        showDialog("删除宝贝中...");
        HashMap<String, Object> fiveDelParams = new HashMap<>(2);
        fiveDelParams.put("grand_id", commonDetailBean.getGrand_id());
        fiveDelParams.put("shop_id", commonDetailBean.getId());
        NetUtils.subscribe4(ApiClient.getInstance().create(FiveService.class).drop(fiveDelParams), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<String>(this) {

            @Override
            public void onSuccess(String status, String data) {
                ToastUtil.showToast(getContext(), status);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(int httpCode, String errMessage) {
                ToastUtil.showToast(getContext(), errMessage);
            }

            @Override
            public void onCallback() {
                dismissDialog();
            }
        });
    }

    /**
     * Swaps the footer for the reply box and stores the receiver id in its tag for onEditorAction.
     * It then focuses the box and shows the keyboard. A null or empty nickname gives the generic
     * hint.
     */
    private void showReplyLayout(String receive_id, String senter_nickname) {
        layoutFooter.setVisibility(View.GONE);
        edtReply.setVisibility(View.VISIBLE);
        edtReply.setTag(receive_id);
        if (!TextUtils.isEmpty(senter_nickname)) {
            edtReply.setHint(String.format(getString(R.string.reply_some_body), senter_nickname));
        } else {
            edtReply.setHint(getString(R.string.input_some_text));
        }
        edtReply.requestFocus();
        KeyboardUtil.showKeyboard(this, edtReply);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call. A
     * SecurityException is caught and printed.
     */
    private void tel(String phone) {
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog, and the number its callback dials, are fixed on first use and reused afterwards.
     * The number is dialled and the call event recorded only when the callback reports true.
     */
    private void showTelDialog(final String phone) {
        if (telAlertDialog == null) {
            telAlertDialog = new AlertDialog(context, "是否拨打" + phone, new String[]{getString(R.string.cancel), getString(R.string.sure)});
            telAlertDialog.setCallBack(new ResultCallback<Integer>() {
                @Override
                public void onResult(boolean b, Integer bean) {
                    if (b) {
                        tel(phone);
                        StatisticsHelper.recordEvent(context, "event_tel", "拨打电话");
                    }
                }
            });
        }
        telAlertDialog.show();
    }

    private void showShareDialog() {
        final String shareLink = String.format("https://www.listing.example/html/share/index.html?id=%s&grand_id=%s&user_id=%s", commonDetailBean.getId(), commonDetailBean.getGrand_id(), AppGlobals.userId);
        // The share thumbnail is the first image's URL with the 200_200.jpg suffix, or null when
        // there are no images.
        final String shareImageUrl = commonDetailBean.getImages() != null && commonDetailBean.getImages().size() > 0 ? commonDetailBean.getImages().get(0).getImage() + "200_200.jpg" : null;
        ShareDialog shareDialog = new ShareDialog(this, commonDetailBean.getTitle(), commonDetailBean.getIntroduce(), shareLink, shareImageUrl);
        shareDialog.setShareListener(new PlatformActionListener() {
            // Every outcome dismisses the dialog. Only a completed share also runs
            // CommonUtils.runTask with 1.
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
     * Menu indexes: 0 opens the bundled help page, 1 collects unless the listing is already
     * collected, and 2 opens the report screen with grand_id as a string. Guests are stopped
     * before collect and report.
     */
    private void showListDialog() {
        if (listDialog == null) {
            List<String> data = new ArrayList<>(3);
            data.add("帮助");
            data.add("收藏");
            data.add("举报");
            listDialog = new ListDialog(this, data);
            listDialog.setCallBack(new ResultCallback<Integer>() {
                @Override
                public void onResult(boolean b, Integer bean) {
                    switch (bean) {
                        case 0:
                            WebActivity.loadUrl(DetailActivity.this, "file:///android_asset/helpCenter.html");
                            break;
                        case 1:
                            if (application.isGuest(true, DetailActivity.this)) {
                                break;
                            }
                            if (!commonDetailBean.isCollect_status()) {
                                doCollected();
                            } else {
                                ToastUtil.showToast(context, "您已经收藏该宝贝了!");
                            }
                            break;
                        case 2:
                            if (application.isGuest(true, DetailActivity.this)) {
                                break;
                            }
                            ReportActivity.start(DetailActivity.this, String.valueOf(getIntent().getIntExtra(ARG_CATEGORY, -1) + 1), commonDetailBean.getId(), true);
                            break;
                    }
                }
            });
        }
        listDialog.show();
    }

    /**
     * An empty IM user id means there is no chat account, so the user is asked to phone instead.
     * Otherwise the title, image and auto-send flag are written into ChattingOperation's static
     * fields before the chat is started.
     */
    private void openChattingList(String userId, String imgUrl, String title) {
        if (TextUtils.isEmpty(userId)) {
            ToastUtil.showToast(context, "请拨打电话联系我吧!");
        } else {
            ChattingOperation.MSG_TITLE = title;
            ChattingOperation.MSG_URL = imgUrl;
            ChattingOperation.isAutoSend = true;
            IMManager.getInstance().startChat(this, userId);
        }
    }

    /**
     * Publisher menu: 0 opens editing, mapping grand_id back to the category index ("3" becomes
     * 2), and 1 deletes.
     */
    private void showManagerDialog() {
        if (managerDialog == null) {
            List<String> data = new ArrayList<>(2);
            data.add("编辑");
            data.add("删除");
            managerDialog = new ListDialog(this, data);
            managerDialog.setCallBack(new ResultCallback<Integer>() {
                @Override
                public void onResult(boolean b, Integer bean) {
                    switch (bean) {
                        case 0:
                            //编辑
                            PublishActivity.start(DetailActivity.this, commonDetailBean.getId(), Integer.parseInt(commonDetailBean.getGrand_id()) - 1);
                            break;
                        case 1:
                            //删除
                            del();
                            break;
                    }
                }
            });
        }
        managerDialog.show();
    }

    /**
     * One handler for all bound buttons. Actions that need the detail check commonDetailBean, and
     * actions taken on the user's behalf stop guests first.
     */
    @OnClick({R.id.iv_back, R.id.iv_share, R.id.iv_help, R.id.tv_tel, R.id.tv_msg, R.id.tv_chat, R.id.iv_head_bottom, R.id.tv_publish_count, R.id.tv_want, R.id.iv_head_top})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_help:
                showListDialog();
                break;
            case R.id.iv_share:
                if (commonDetailBean != null && !application.isGuest(true, DetailActivity.this)) {
                    showShareDialog();
                }
                break;
            case R.id.tv_msg:
                if (application.isGuest(true, DetailActivity.this)) {
                    break;
                }
                if (commonDetailBean != null) {
                    // A new top-level comment: parent "0", receiver "0" and status 1 make reply()
                    // append it to the list.
                    parent_id = "0";
                    senter_nickname = "";
                    reply_status = 1;
                    showReplyLayout("0", null);
                }
                break;
            case R.id.tv_want:
                if (application.isGuest(true, DetailActivity.this)) {
                    break;
                }
                if (commonDetailBean != null) {
                    doWant();
                }
                break;
            case R.id.iv_head_top:
            case R.id.iv_head_bottom:
            case R.id.tv_publish_count:
                if (commonDetailBean != null) {
                    PublishHomeActivity.start(DetailActivity.this, commonDetailBean.getUser_id());
                }
                break;
            case R.id.tv_tel:
                if (commonDetailBean != null) {
                    // When is_hide is 1, the only_private_message toast is shown instead of the
                    // call dialog.
                    if (commonDetailBean.getIs_hide() == 1) {
                        ToastUtil.showToastRes(context, R.string.only_private_message);
                    } else {
                        showTelDialog(commonDetailBean.getTel());
                    }
                }
                break;
            case R.id.tv_chat:
                //聊天或者管理
                if (application.isGuest(true, DetailActivity.this)) {
                    break;
                }
                if (commonDetailBean != null) {
                    // The publisher gets the edit and delete menu. Anyone else opens a chat whose
                    // card image is the first photo's 200_200 thumbnail, or a fixed logo when
                    // there are no photos.
                    if (AppGlobals.userId.equals(commonDetailBean.getUser_id())) {
                        showManagerDialog();
                    } else {
                        //聊天
                        if (commonDetailBean.getImages() != null && commonDetailBean.getImages().size() > 0) {
                            openChattingList(commonDetailBean.getIm_user_id(), commonDetailBean.getImages().get(0).getImage() + "200_200.jpg", commonDetailBean.getTitle());
                        } else {
                            openChattingList(commonDetailBean.getIm_user_id(), "https://www.listing.example:9687/logo/sharelogo.png", commonDetailBean.getTitle());
                        }
                        StatisticsHelper.recordEvent(this, "event_chat", "聊天");
                    }
                }
                break;
        }
    }
}
