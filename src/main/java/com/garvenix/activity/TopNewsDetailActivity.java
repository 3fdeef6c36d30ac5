/*
 * Shows one headline as a web page, followed by its like state, the avatars of users who liked it
 * and a paged list of comments that users can reply to. onCreate builds the list and loads the
 * page. When the page reports progress 100, loadData fetches the headline detail, and only a
 * successful detail request starts the comment and praise requests. Every request reads the
 * headline id from the launching intent under ARG_TOP_ID, so the activity must be opened through
 * start. Taps on comments set the reply target fields (parent_id, senter_nickname, parentPosition,
 * reply_status), which reply reads and resets after a successful send.
 */
package com.garvenix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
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
import com.garvenix.adapter.GroupCommentAdapter;
import com.garvenix.bean.GroupCommentBean;
import com.garvenix.bean.PraiseBean;
import com.garvenix.bean.TopDetailBean;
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
import com.garvenix.widget.dialog.ListDialog;
import com.garvenix.widget.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopNewsDetailActivity extends BaseWebActivity implements TextView.OnEditorActionListener, BaseQuickAdapter.RequestLoadMoreListener, GroupCommentAdapter.ReplyListener, AndroidBug5497Workaround.KeyBoardListener {

	private static final String ARG_TOP_ID = "top_id";

	@BindView(R.id.layout_top)
	FrameLayout layoutTop;
	@BindView(R.id.layout_top_header)
	FrameLayout layoutTopHeader;
	@BindView(R.id.tv_comment_count)
	TextView tvCommentCount;
	@BindView(R.id.rv_comment)
	RecyclerView rvComment;
	@BindView(R.id.edt_reply)
	EditText edtReply;
	@BindView(R.id.tv_thumb)
	TextView tvThumb;
	@BindView(R.id.layout_replay)
	RelativeLayout layoutReplay;
	@BindView(R.id.layout_want_header)
	FrameLayout layoutWantHeader;
	@BindView(R.id.tv_want_count)
	TextView tvWantCount;
	@BindView(R.id.layout_content)
	LinearLayout layoutContent;

	/**
	 * 1-based page of comments last requested. onLoadMoreRequested raises it, a failed later page
	 * lowers it again, and loadData resets it to 1.
	 */
	private int page = 1;

	private GroupCommentAdapter groupCommentAdapter;

	/**
	 * Comment id that a sent reply attaches to. "0" goes with reply_status 1, which is a top-level
	 * comment on the headline.
	 */
	private String parent_id = "0";
	/**
	 * Nickname of the user being answered. It is sent as receive_nickname only when it is
	 * non-empty, and is cleared after a successful reply.
	 */
	private String senter_nickname;
	/**
	 * Whether the current user has liked the headline. It is set from the detail response and
	 * flipped after each successful like request.
	 */
	private boolean doPraised;
	/**
	 * Headline title taken from the detail response. The share and help buttons do nothing while
	 * it is empty, so they stay inert until the detail has loaded.
	 */
	private String shareContent;
	private String shareImageUrl;
	/**
	 * Adapter position of the top-level comment that a child reply is appended under after it
	 * succeeds.
	 */
	private int parentPosition;

	private CircleService circleService;


	/**
	 * 1 means the next send is a new top-level comment and 2 means it is a reply under
	 * parentPosition. It chooses how the server's JSON answer is parsed.
	 */
	private int reply_status = 1;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_top_news_detail;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		circleService = ApiClient.getInstance().create(CircleService.class);

		DensityUtil.setPaddingToView(this, layoutTop);
		new AndroidBug5497Workaround(this).setKeyBoardListener(this);

		rvComment.setLayoutManager(new LinearLayoutManager(this));
		groupCommentAdapter = new GroupCommentAdapter();
		rvComment.setAdapter(groupCommentAdapter);
		View emptyLayout = getLayoutInflater().inflate(R.layout.layout_empty_conversation, (ViewGroup) rvComment.getParent(), false);
		groupCommentAdapter.setEmptyView(emptyLayout);
		groupCommentAdapter.setReplyListener(this);

		groupCommentAdapter.setLoadMoreView(new LoadMoreFooterView());
		groupCommentAdapter.setOnLoadMoreListener(this, rvComment);
		// Stops the library from firing load-more while the loaded rows do not fill the screen.
		groupCommentAdapter.disableLoadMoreIfNotFullPage();

		edtReply.setOnEditorActionListener(this);

		// Child clicks on a top-level row: tapping the comment body (for non-guests) makes that
		// comment the reply target, and tapping the avatar opens the poster's page.
		rvComment.addOnItemTouchListener(new OnItemChildClickListener() {

			@Override
			public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				GroupCommentBean group = groupCommentAdapter.getItem(position);
				if (view.getId() == R.id.layout_comment) {
					if (!application.isGuest(true, TopNewsDetailActivity.this)) {
						parentPosition = position;
						parent_id = group.getComment_id();
						senter_nickname = group.getUser_nickname();
						showReplyLayout(group.getUser_id(), senter_nickname);
						reply_status = 2;
					}
				} else if (view.getId() == R.id.iv_head) {
					PublishHomeActivity.start(TopNewsDetailActivity.this, group.getUser_id());
				}
			}
		});

		// The page URL carries the headline id from the intent and Build.SERIAL as the device id.
		// The page's completion later triggers loadData.
		html5WebView.loadUrl(String.format("https://www.app-host.example/html/topline/index.html?headline_id=%s&device_id=%s", getIntent().getStringExtra(ARG_TOP_ID), Build.SERIAL));
	}

	@Override
	protected ViewGroup getWebContainer() {
		return layoutTopHeader;
	}

	@Override
	public void onPageLoading(WebView view, int newProgress) {
		super.onPageLoading(view, newProgress);

		// Native data is requested only once the page reports full progress, so the comment list
		// is filled after the article.
		if (newProgress == 100) {
			loadData();
		}
	}

	private void loadData() {
		// Resets paging before the detail request, because a successful detail always reloads
		// comments from the first page.
		page = 1;
		// 获取头条详情
		NetUtils.subscribe4(circleService.topDetail(AppGlobals.userId, getIntent().getStringExtra(ARG_TOP_ID), Build.SERIAL), lifeCycleSubject, LifeCycleEvent.DESTROY,
			new HttpObserver(this) {

				@Override
				public void onSuccess(String msg, Object data) {
					handleTopDetail(msg, (TopDetailBean) data);
				}

				private void handleTopDetail(String msg, TopDetailBean topDetail) {
					if (topDetail != null) {
						// A did_praised value of 1 means liked. Any other value shows the plain
						// icon.
						TopNewsDetailActivity.this.doPraised = topDetail.getDid_praised() == 1;
						tvThumb.setCompoundDrawablesWithIntrinsicBounds((doPraised ? R.mipmap.circle_icon_like_click : R.mipmap.circle_icon_like), 0, 0, 0);

						shareContent = topDetail.getTitle();
						shareImageUrl = topDetail.getImg();

						// Comments and praises are fetched only after the detail succeeds. If the
						// detail fails or is null, both stay unloaded.
						getComments();
						getPraises();
					}
				}

				@Override
				public void onFail(int errorType, String error) {

				}

				@Override
				public void onCallback() {

				}
			});
	}

	/**
	 * 评论、回复
	 */
	private void getComments() {
		NetUtils.subscribe4(circleService.topComments(AppGlobals.userId, getIntent().getStringExtra(ARG_TOP_ID), page), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {

			@Override
			public void onSuccess(String msg, Object data) {
				List<GroupCommentBean> comments = (List<GroupCommentBean>) data;
				handleComments(msg, comments);
			}

			private void handleComments(String msg, final List<GroupCommentBean> data) {
				// The comment area and reply bar become visible on the first comment response,
				// even when the list comes back empty.
				layoutContent.setVisibility(View.VISIBLE);
				layoutReplay.setVisibility(View.VISIBLE);
				// Captured now because a load-more during the 200 ms delay could change page
				// before the Runnable runs.
				final boolean firstPage = page == 1;
				// Rows are added 200 ms later rather than immediately. The first page replaces the list.
				rvComment.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (firstPage) {
							groupCommentAdapter.setNewData(data);
						} else {
							groupCommentAdapter.addData(data);
						}
						groupCommentAdapter.loadMoreComplete();
						// Fewer than 20 rows is taken as the last page. For example, 20 rows
						// leaves load-more on, and 13 rows ends it.
						if (data.size() < 20) {
							groupCommentAdapter.loadMoreEnd();
						}
						// Shows how many top-level rows the adapter holds, not a server total.
						// After two full pages it reads 40.
						tvCommentCount.setText(String.format("评论·%s", groupCommentAdapter.getData().size()));
					}
				}, 200L);
			}

			@Override
			public void onFail(int errorType, String error) {
				// A failed later page marks the footer as failed and rolls page back, so the retry
				// asks for the same page again. A failed first page only shows a toast.
				if (page != 1) {
					groupCommentAdapter.loadMoreFail();
					page--;
				} else {
					ToastUtil.showToast(context, error);
				}
			}

			@Override
			public void onCallback() {

			}
		});
	}

	/**
	 * 点赞
	 */
	private void getPraises() {
		NetUtils.subscribe4(ApiClient.getInstance().create(CircleService.class).topPraises(getIntent().getStringExtra(ARG_TOP_ID)), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {

			@Override
			public void onSuccess(String msg, Object data) {
				handlePraises(msg, (PraiseBean) data);
			}

			private void handlePraises(String msg, PraiseBean data) {
				// Like count as reported by the server, shown next to the avatar row.
				tvWantCount.setText(String.format("点赞%s", data.getCount()));
				buildWantView(data);
			}

			@Override
			public void onFail(int errorType, String error) {

			}

			@Override
			public void onCallback() {

			}
		});
	}

	private void buildWantView(PraiseBean want) {
		// Old avatars are cleared so that refreshing after a like does not stack duplicates.
		layoutWantHeader.removeAllViews();

		List<PraiseBean.HeaderImgsBean> header_imgs = want.getHeader_imgs();
		if (header_imgs != null && header_imgs.size() > 0) {
			// Each avatar is 25 dp wide but shifted only 13 dp from the one before, so they
			// overlap. The avatar at i = 2 starts 26 dp in.
			int padding = DensityUtil.dp2px(this, 13.0F);
			int avatar = DensityUtil.dip2px(this, 25.0F);

			// One shared listener serves every avatar. Which user was tapped is taken from the
			// view tag set below.
			WantAvatarClickListener wantAvatarClickListener = new WantAvatarClickListener(this, "10", getIntent().getStringExtra(ARG_TOP_ID), want.getCount());

			for (int i = 0; i < header_imgs.size(); i++) {
				PraiseBean.HeaderImgsBean topCommentUser = header_imgs.get(i);

				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(avatar, avatar);
				ImageView iv = new ImageView(this);
				layoutParams.setMargins(i * padding, 0, 0, 0);

				iv.setLayoutParams(layoutParams);
				GlideUtil.load(this, topCommentUser.getUser_header(), iv);
				// The user id is stored as the tag so the shared click listener can tell avatars
				// apart.
				iv.setTag(topCommentUser.getUser_id());
				iv.setBackgroundResource(R.drawable.shape_want_bg);
				iv.setPadding(2, 2, 2, 2);

				iv.setOnClickListener(wantAvatarClickListener);

				layoutWantHeader.addView(iv);
			}
		}
	}

	/**
	 * 回复、评论
	 */
	private void showReplyLayout(final String receiveId, String nickname) {
		// The receiver id rides on the edit text as its tag. The hint names the receiver, or falls
		// back to a generic prompt when there is no nickname.
		edtReply.setTag(receiveId);
		if (!TextUtils.isEmpty(nickname)) {
			edtReply.setHint(String.format(getString(R.string.reply_some_body), nickname));
		} else {
			edtReply.setHint(getString(R.string.input_some_text));
		}
		// Focus is taken before showing the keyboard so that typing goes into the reply box.
		edtReply.requestFocus();
		KeyboardUtil.showKeyboard(this, edtReply);
	}

	/**
	 * 发送评论
	 */
	private void reply(String comment) {
		// Guests are stopped before anything is sent.
		if (!application.isGuest(true, this)) {
			HashMap<String, Object> param = new HashMap<>();

			// parent_id is "0" for a top-level comment, or the target comment id set by a tap.
			param.put("parent_id", parent_id);
			param.put("user_id", AppGlobals.userId);
			param.put("user_nickname", application.getUserInfo().getNickname());
			param.put("user_header", application.getUserInfo().getHeader_img());
			if (!TextUtils.isEmpty(senter_nickname)) {
				param.put("receive_nickname", senter_nickname);
			}
			param.put("headline_id", getIntent().getStringExtra(ARG_TOP_ID));
			param.put("comment", comment);

			NetUtils.subscribe4(circleService.topReply(param), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {

				@Override
				public void onSuccess(String msg, Object data) {
					handleReplyResult(msg, (String) data);
				}

				private void handleReplyResult(String msg, String json) {
					// 加到对应位置即可
					if (reply_status == 1) {
						// 获取刚刚回复的
						GroupCommentBean comment = JsonUtil.fromJson(json, GroupCommentBean.class);
						groupCommentAdapter.addData(comment);
					} else if (reply_status == 2) {
						GroupCommentBean.ChildBean child = JsonUtil.fromJson(json, GroupCommentBean.ChildBean.class);
						groupCommentAdapter.addChildComment(parentPosition, child);
					}

					// Resets the target so the next send is a top-level comment again, and clears
					// the input.
					parent_id = "0";
					senter_nickname = null;
					edtReply.setText("");
					edtReply.setHint(R.string.write_comments);
					reply_status = 1;
					KeyboardUtil.hideKeyboard(context, getWindow().getCurrentFocus());

				}

				@Override
				public void onFail(int errorType, String error) {
					ToastUtil.showToast(context, error);
				}

				@Override
				public void onCallback() {

				}
			});
		}
	}

	@Override
	public void onKeyboardChange(boolean isShow, int keyboardHeight) {
	}

	@Override
	public void onReply(View view, int position, int childPosition) {
		// Replies to a child reply attach to that child's parent comment, so the thread stays two
		// levels deep.
		parentPosition = position;
		GroupCommentBean item = groupCommentAdapter.getData().get(position);
		if (item != null) {
			GroupCommentBean.ChildBean childBean = item.getChild().get(childPosition);
			if (childBean != null) {
				if (view.getId() == R.id.layout_comment) {
					if (!application.isGuest(true, TopNewsDetailActivity.this)) {
						parent_id = childBean.getParent_id();
						senter_nickname = childBean.getUser_nickname();
						showReplyLayout(childBean.getUser_id(), senter_nickname);
						reply_status = 2;
					}
				}
			}
		}
	}

	@OnClick({R.id.iv_share, R.id.iv_help, R.id.iv_back, R.id.tv_thumb})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_share:
				if (!application.isGuest(true, TopNewsDetailActivity.this)) {
					// Sharing and the help menu wait for shareContent, which is only set once the
					// detail has loaded.
					if (!TextUtils.isEmpty(shareContent)) {
						showShareDialog();
					}
				}
				break;
			case R.id.iv_help:
				if (!application.isGuest(true, TopNewsDetailActivity.this)) {
					if (!TextUtils.isEmpty(shareContent)) {
						showListDialog();
					}
				}
				break;
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_thumb:
				if (!application.isGuest(true, TopNewsDetailActivity.this)) {
					doPraise();
				}
				break;
		}
	}

	/**
	 * 点赞
	 */
	private void doPraise() {
		// The button stays disabled during the request so repeated taps cannot send overlapping
		// like toggles. onCallback re-enables it.
		tvThumb.setEnabled(false);
		// The current doPraised state is sent as 1 or 0, and the icon is flipped only after
		// success.
		NetUtils.subscribe4(circleService.topPraise(AppGlobals.userId, application.getUserInfo().getNickname(), application.getUserInfo().getHeader_img(), (doPraised ? 1 : 0), getIntent().getStringExtra(ARG_TOP_ID)), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {

			@Override
			public void onSuccess(String msg, Object data) {
				handlePraiseResult(msg, (Void) data);
			}

			@Override
			public void onFail(int errorType, String error) {
				ToastUtil.showToast(context, error);
			}

			@Override
			public void onCallback() {
				tvThumb.setEnabled(true);
			}

			private void handlePraiseResult(String msg, Void data) {
				ToastUtil.showToast(context, msg);
				// The icon is chosen from the old state before the flip, so liked becomes unliked
				// and the reverse. getPraises then refreshes the count and avatars.
				tvThumb.setCompoundDrawablesWithIntrinsicBounds(doPraised ? R.mipmap.circle_icon_like : R.mipmap.circle_icon_like_click, 0, 0, 0);
				doPraised = !doPraised;
				getPraises();
			}
		});
	}

	@Override
	public void onLoadMoreRequested() {
		// Moves to the next page before fetching. A failed fetch undoes this in onFail.
		page++;
		getComments();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the keyboard's send action is handled, and it is consumed even when the text is
		// empty. Other actions return false for default handling.
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			if (!TextUtils.isEmpty(v.getText())) {
				reply(v.getText().toString());
			}
			return true;
		}
		return false;
	}

	private void showShareDialog() {
		String shareUrl = String.format("https://www.app-host.example/html/headline/index.html?headline_id=%s", getIntent().getStringExtra(ARG_TOP_ID));
		final ShareDialog shareDialog = new ShareDialog(this, shareContent, shareContent, shareUrl, shareImageUrl);
		// The SMS text is a fixed prefix followed by the share link.
		shareDialog.setSmsBody("示例头条" + shareUrl);
		shareDialog.setShareListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				// On a completed share the task is run first, then the dialog closes. Error and
				// cancel just close it.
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

	private void showListDialog() {
		final List<String> strings = new ArrayList<>(3);
		ListDialog listDialog = new ListDialog(this, strings);

		strings.add("帮助");
		strings.add("收藏");
		strings.add("举报");

		// The result is an index into strings, so each case depends on the order in which the
		// three entries are added.
		listDialog.setCallBack(new ResultCallback<Integer>() {
			@Override
			public void onResult(boolean success, Integer result) {
				switch (result) {
					case 0:  // 帮助
						WebActivity.loadUrl(context, "file:///android_asset/helpCenter.html");
						break;
					case 1:  // 收藏
						// Collecting and reporting need a logged-in user. Help is open to guests.
						if (!application.isGuest(true, TopNewsDetailActivity.this)) {
							doCollected();
						}
						break;
					case 2:  // 举报
						if (!application.isGuest(true, TopNewsDetailActivity.this)) {
							ReportActivity.start(context, "9", getIntent().getStringExtra(ARG_TOP_ID), true);
						}
						break;
				}
			}
		});

		listDialog.show();
	}

	/**
	 * 收藏
	 */
	private void doCollected() {
		NetUtils.subscribe4(circleService.topCollect("9", AppGlobals.userId, getIntent().getStringExtra(ARG_TOP_ID)), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {

			@Override
			public void onSuccess(String msg, Object data) {
				handleCollectedResult(msg, (List<Void>) data);
			}

			private void handleCollectedResult(String msg, List<Void> data) {
				ToastUtil.showToast(context, msg);
			}

			@Override
			public void onFail(int errorType, String error) {
				ToastUtil.showToast(context, error);
			}

			@Override
			public void onCallback() {

			}
		});
	}

	/**
	 * Both starters put the headline id under ARG_TOP_ID, which every request in the activity
	 * reads.
	 */
	public static void start(Context context, String id) {
		context.startActivity(new Intent(context, TopNewsDetailActivity.class).putExtra(ARG_TOP_ID, id));
	}

	public static void start(Fragment fragment, String id, int requestCode) {
		fragment.startActivityForResult(new Intent(fragment.getActivity(), TopNewsDetailActivity.class).putExtra(ARG_TOP_ID, id), requestCode);
	}
}
