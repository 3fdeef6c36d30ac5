/*
 * Shows a paged list of groups that match a search keyword and lets the user open a group, comment
 * on it or like it. The keyword arrives as an intent extra and is written into the search field,
 * and loadData then queries by the field's text and the current page. The adapter's load-more
 * callback raises page, and reload resets it to 1. Every result is applied after a 1000 ms delay;
 * requestSerial is captured with each request and raised by reload, so results from before a
 * reload are discarded. A new intent for the running activity replaces the keyword and reloads,
 * and praise flips a group's like flag locally once the server answers.
 */
package com.garvenix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvenix.R;
import com.garvenix.adapter.GroupAdapter;
import com.garvenix.bean.GroupBean;
import com.garvenix.bean.UserBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.CircleService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.ToastUtil;
import com.garvenix.widget.GoodView;
import com.garvenix.widget.LoadMoreFooterView;

import java.util.List;

public class GroupSearchActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {


    /**
     * Intent extra key holding the search keyword, written by start and read in onCreate and
     * onNewIntent.
     */
    private static final String ARG_KEY_WORD = "keyWord";


    @BindView(R.id.edt_search)
    TextView edtSearch;
    @BindView(R.id.rv_group)
    RecyclerView rvGroup;
    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;


    /**
     * Children of the empty view inflated in onCreate; the same view is reused for the no-results
     * state and for the failed-load state with its retry button.
     */
    private ImageView ivEmpty;
    private TextView tvDesc;
    private TextView tvDo;


    private GroupAdapter groupAdapter;

    /**
     * One-based page of results; onLoadMoreRequested raises it, a failed load-more lowers it back,
     * and reload sets it to 1.
     */
    private int page = 1;

    /**
     * Raised by reload so that responses to earlier requests are ignored.
     */
    private int requestSerial;

    /**
     * The keyword travels in the intent and is shown in the search field when the activity is
     * created.
     */
    public static void start(Context context, String keyWord) {
        context.startActivity(new Intent(context, GroupSearchActivity.class).putExtra(ARG_KEY_WORD, keyWord));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_group_search;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNavigationBar();
        DensityUtil.StatusBarLightMode(this);
        DensityUtil.setPaddingToView(this, layoutRoot);
        groupAdapter = new GroupAdapter(context);
        rvGroup.setLayoutManager(new LinearLayoutManager(this));
        rvGroup.setAdapter(groupAdapter);
        // Inflated against the list's parent only to get layout parameters and left unattached,
        // because the adapter hosts it as its empty view.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) rvGroup.getParent(), false);
        tvDesc = emptyView.findViewById(R.id.tv_desc);
        ivEmpty = emptyView.findViewById(R.id.iv_empty);
        tvDo = emptyView.findViewById(R.id.tv_do);
        groupAdapter.setEmptyView(emptyView);
        groupAdapter.setOnLoadMoreListener(this, rvGroup);
        groupAdapter.setLoadMoreView(new LoadMoreFooterView());
        rvGroup.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A row tap opens the group detail with false as the third argument, while a tap
                // on the comment button below passes true instead.
                GroupDetailActivity.start(context, groupAdapter.getData().get(position).getId(), false);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                GroupBean groupBean = groupAdapter.getData().get(position);
                if (view.getId() == R.id.tv_comment) {
                    GroupDetailActivity.start(context, groupBean.getId(), true);
                } else if (view.getId() == R.id.tv_thumb) {
                    // The clicked view is already the like button, so this lookup returns view
                    // itself; it stays disabled until the onCallback in praise enables it again.
                    View tvLaud = view.findViewById(R.id.tv_thumb);
                    // The like request is sent only when isGuest returns false for this activity.
                    if (!application.isGuest(true, GroupSearchActivity.this)) {
                        tvLaud.setEnabled(false);
                        UserBean userInfo = application.getUserInfo();
                        // The group's current did_praised value is sent unchanged; praise flips it
                        // only after the server reports success.
                        praise(groupBean.getDid_praised(), position, groupBean.getId(), userInfo.getNickname(), userInfo.getHeader_img(), tvLaud);
                    }
                }
            }
        });
        // loadData reads the search field, not the extra, so the keyword must be in the field
        // before the first load.
        String keyWord = getIntent().getStringExtra(ARG_KEY_WORD);
        edtSearch.setText(keyWord);
        loadData();
    }

    @Override
    public void onLoadMoreRequested() {
        // Moves to the next page before loading; if that load fails, onFail steps page back so the
        // same page is asked for again.
        page += 1;
        loadData();
    }

    /**
     * Requests the current page for the text in the search field. Each outcome is applied after a
     * 1000 ms delay and uses the page it asked for; an outcome from before a reload is dropped.
     */
    private void loadData() {
        // Both values are captured now because the delayed runnables run later, when page or
        // requestSerial may have changed. For example, a page 2 request sent at serial 0 and then
        // a reload (serial 1, page 1) means the page 2 reply carries serial 0 and is dropped
        // instead of being appended to the new results.
        final int requestPage = page;
        final int serial = requestSerial;
        NetUtils.subscribe4(ApiClient.getInstance().create(CircleService.class).groups(AppGlobals.userId, edtSearch.getText().toString(), page),
                lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {

            @Override
            public void onSuccess(String msg, Object object) {
                showGroups(msg, (List<GroupBean>) object);
            }

            @Override
            public void onCallback() {
                // Closes the progress dialog after the same 1000 ms delay used for applying
                // results.
                rvGroup.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                    }
                }, 1000);
            }

            public void showGroups(String msg, List<GroupBean> groupBeans) {
                rvGroup.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (serial != requestSerial) {
                            return;
                        }
                        // The first page replaces the list, or with no rows shows the no-results
                        // state with the retry button hidden; later pages are appended and the
                        // load-more footer is reset.
                        if (requestPage == 1) {
                            if (groupBeans.isEmpty()) {
                                // Made visible explicitly because reload hides the empty view
                                // before each new search.
                                groupAdapter.getEmptyView().setVisibility(View.VISIBLE);
                                ivEmpty.setImageResource(R.mipmap.list_icon_empty);
                                tvDesc.setText(String.format("%s", getString(R.string.common_empty)));
                                tvDo.setVisibility(View.INVISIBLE);
                            } else {
                                groupAdapter.setNewData(groupBeans);
                            }
                        } else {
                            groupAdapter.addData(groupBeans);
                            groupAdapter.loadMoreComplete();
                        }
                        // A page shorter than 20 rows is taken as the last one: 20 rows leave
                        // load-more on, while 7 rows or an empty first page stop further requests.
                        if (groupBeans.size() < 20) {
                            groupAdapter.loadMoreEnd();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onFail(int code, String msg) {
                rvGroup.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (serial != requestSerial) {
                            return;
                        }
                        // A failed first page turns the empty view into an error state, and its
                        // retry button calls onClick, which reloads.
                        if (requestPage == 1) {
                            groupAdapter.getEmptyView().setVisibility(View.VISIBLE);
                            ivEmpty.setImageResource(R.mipmap.default_net);
                            tvDesc.setText(msg);
                            tvDo.setVisibility(View.VISIBLE);
                            tvDo.setText(getString(R.string.try_refresh));
                            tvDo.setOnClickListener(GroupSearchActivity.this);
                        } else {
                            groupAdapter.loadMoreFail();
                            // Undoes the increment from onLoadMoreRequested: after page 3 fails,
                            // page is 2 and the next load-more asks for 3 again.
                            page -= 1;
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * Sends the group's current like flag for groupId with the user's nickname and avatar. On
     * success it plays a GoodView animation over laudView, stores the opposite flag in the adapter
     * item at position and redraws that row.
     */
    private void praise(final int didPraised, final int position, String groupId, String nickname, String headerImg, final View laudView) {
        NetUtils.subscribe4(ApiClient.getInstance().create(CircleService.class).praise(AppGlobals.userId, groupId, nickname, headerImg, didPraised),
                lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {


            @Override
            public void onSuccess(String msg, Object object) {
                onPraiseSuccess(msg, (String) object);
            }

            @Override
            public void onCallback() {
                // Re-enables the like button that was disabled before the request was sent.
                laudView.setEnabled(true);
            }

            public void onPraiseSuccess(String msg, String result) {
                GoodView goodView = new GoodView(context);
                // The icon is chosen from the flag before the toggle: 1 shows circle_icon_like,
                // and any other value shows circle_icon_like_click.
                int resId = didPraised == 1 ? R.mipmap.circle_icon_like : R.mipmap.circle_icon_like_click;
                goodView.setImage(resId);
                goodView.show(laudView);
                // Turns 1 into 0 and any other value into 1 on the bean at the position captured
                // when the button was tapped.
                groupAdapter.getData().get(position).setDid_praised(didPraised == 1 ? 0 : 1);
                groupAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtil.showToast(context, msg);
            }
        });
    }

    private void reload() {
        // Invalidates every pending delayed result, since the serial each one captured no longer
        // matches.
        requestSerial++;
        page = 1;
        // Clearing the list and hiding the empty view leaves a blank list until the new first page
        // arrives.
        groupAdapter.setNewData(null);
        groupAdapter.getEmptyView().setVisibility(View.INVISIBLE);
        loadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the new intent, so the keyword read next is the new one.
        setIntent(intent);
        edtSearch.setText(getIntent().getStringExtra(ARG_KEY_WORD));
        reload();
    }

    @Override
    @OnClick({R.id.iv_back, R.id.edt_search})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.edt_search:
                // The search field works as a button here: a tap opens CommonSearchActivity.
                CommonSearchActivity.start(this, "8");
                break;
            case R.id.tv_do:
                reload();
                break;
        }
    }
}
