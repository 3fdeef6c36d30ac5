/*
 * Lists the users who wanted or praised one item, with paging for the want list. start() puts
 * grand_id, info_id and wantCount into the intent, and every later step reads them back to build
 * the title, choose the endpoint and detect the end of the list. onCreate sets up the list, an
 * empty view and a row click that opens the user's page, and then loadData fetches page 1;
 * onLoadMoreRequested raises page and fetches again. Results and failures are applied 200 ms later
 * through the list's post queue, where page decides whether data replaces the rows or is appended
 * to them.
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
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvenix.R;
import com.garvenix.adapter.ThumbAdapter;
import com.garvenix.bean.ThumbBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.BaseService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.ResultCallback;
import com.garvenix.widget.LoadMoreFooterView;

import java.util.List;

public class WantListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.rv_want)
    RecyclerView rvWant;
    ThumbAdapter thumbAdapter;
    private BaseService baseService;
    /**
     * Holds the 1-based page number of the want list. It is raised before each load-more request
     * and lowered again when that request fails, so a retry asks for the same page.
     */
    private int page = 1;
    private TextView tvDesc; // 搜索结果空白状态页状态描述
    private ImageView ivEmpty; // 搜索结果空白状态页图片


    /**
     * All three values travel as strings, and wantCount goes into the title unparsed.
     */
    public static void start(Context context, String grand_id, String info_id, String wantCount) {
        Intent intent = new Intent(context, WantListActivity.class);
        intent.putExtra("grand_id", grand_id);
        intent.putExtra("info_id", info_id);
        intent.putExtra("wantCount", wantCount);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_thumb_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is the count followed by one of two nouns. A grand_id of "9" or "10" picks the
        // praise wording, and any other value, including a missing extra, picks the want wording.
        setNavigationTitle("共" + getIntent().getStringExtra("wantCount") + "个" + ("9".equals(getIntent().getStringExtra("grand_id"))||"10".equals(getIntent().getStringExtra("grand_id"))?"点赞":"想要"));
        setNavigationBarColor(R.color.W);
        setNavigationLeft(R.mipmap.search_icon_return, new ResultCallback<View>() {
            @Override
            public void onResult(boolean iconMode, View view) {
                finish();
            }
        });
        thumbAdapter = new ThumbAdapter();
        rvWant.setLayoutManager(new LinearLayoutManager(this));
        rvWant.setAdapter(thumbAdapter);
        thumbAdapter.setLoadMoreView(new LoadMoreFooterView());
        // Passing rvWant binds the adapter's load-more trigger to this list, so reaching the
        // footer calls onLoadMoreRequested.
        thumbAdapter.setOnLoadMoreListener(this, rvWant);
        // The view is inflated with the list's parent for its layout params but is not attached.
        // The adapter shows it while it holds no rows, and tvDesc and ivEmpty are kept so that
        // loadData can switch it between the no-results look and the network-error look.
        View view = getLayoutInflater().inflate(R.layout.layout_empty,(ViewGroup) rvWant.getParent(),false);
        tvDesc = view.findViewById(R.id.tv_desc);
        ivEmpty = view.findViewById(R.id.iv_empty);
        thumbAdapter.setEmptyView(view);
        rvWant.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The null check means a click on a position with no bean opens nothing.
                ThumbBean thumbBean = thumbAdapter.getItem(position);
                if (thumbBean != null) {
                    PublishHomeActivity.start(WantListActivity.this, thumbBean.getUser_id());
                }

            }
        });
        // The service must exist before loadData, which uses it straight away.
        baseService = ApiClient.getInstance().create(BaseService.class);
        loadData();
    }

    private void loadData() {
        // The dialog is closed in onCallback, after the same 200 ms delay as the list updates.
        showDialog(getString(R.string.loading));
        // The endpoint depends on grand_id: "9" calls gropPraises and "10" calls topPraises, both
        // with info_id only, and any other value calls wantList with info_id, grand_id and page.
        // The subscription is bound to lifeCycleSubject and ends on DESTROY.
        NetUtils.subscribe4(
                "9".equals(getIntent().getStringExtra("grand_id"))?
                        baseService.gropPraises(getIntent().getStringExtra("info_id"))
                        :"10".equals(getIntent().getStringExtra("grand_id"))?
                                baseService.topPraises(getIntent().getStringExtra("info_id"))
                                :baseService.wantList(getIntent().getStringExtra("info_id")
                                , getIntent().getStringExtra("grand_id"), page)
                , lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<List<ThumbBean>>(this) {
                    @Override
                    public void onSuccess(String msg, List<ThumbBean> data) {
                        showThumbs(msg, data);
                    }

                    @Override
                    public void onCallback() {
                        rvWant.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                            }
                        }, 200);
                    }

                    public void showThumbs(String msg, final List<ThumbBean> data) {
                        rvWant.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Page 1 replaces all rows. An empty page 1 first switches the
                                // empty view to the no-results image and text, which setNewData
                                // then shows.
                                if (page == 1) {
                                    if(data.isEmpty()){
                                        ivEmpty.setImageResource(R.mipmap.list_icon_empty);
                                        tvDesc.setText(String.format("%s", getString(R.string.search_empty)));
                                    }
                                    thumbAdapter.setNewData(data);
                                } else {
                                    // Later pages are appended, and the pending load-more footer
                                    // is closed.
                                    thumbAdapter.addData(data);
                                    thumbAdapter.loadMoreComplete();
                                }
                                // A page of fewer than 20 items is taken as the last one: 20 items
                                // keeps load-more on, 19 ends it. This also runs on page 1, so a
                                // short first page shows no footer. The praise lists (9 and 10)
                                // come unpaged, so their first page is the last.
                                if(data.size()<20 || "9".equals(getIntent().getStringExtra("grand_id"))
                                        || "10".equals(getIntent().getStringExtra("grand_id"))){
                                    thumbAdapter.loadMoreEnd();
                                }
                            }
                        }, 200);
                    }

                    @Override
                    public void onFail(int code, final String reason) {
                        rvWant.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A failed first load leaves the list empty, so the empty view
                                // changes to the network-error image with the returned reason.
                                if(page == 1){
                                    ivEmpty.setImageResource(R.mipmap.default_net);
                                    tvDesc.setText(reason);
                                }else {
                                    // For later pages the footer shows its failed state and page
                                    // is stepped back; for example, a failed page 3 resets page to
                                    // 2, so the next load-more asks for 3 again.
                                    thumbAdapter.loadMoreFail();
                                    page--;
                                }

                            }
                        },200);

                    }
                });
    }


    @Override
    public void onLoadMoreRequested() {
        // page is raised first because loadData reads it while building the wantList call.
        page++;
        loadData();
    }

}
