/*
 * Shows a user's published items and groups in two tabs and labels the tabs with counts fetched
 * from the server. onCreate reads the user id from the launch intent and compares it with
 * AppGlobals.userId to title the page as the viewer's own or another user's. It builds one
 * fragment per tab with that id, then requests the counts. Later onChange calls fetch the counts
 * again, and each success rewrites both tab labels.
 */
package com.garvenix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.garvenix.R;
import com.garvenix.adapter.LazyPageAdapter;
import com.garvenix.bean.PublishCountBean;
import com.garvenix.fragment.MyFivePublishFragment;
import com.garvenix.fragment.MyGroupFragment;
import com.garvenix.net.ApiClient;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.net.UserService;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ValueChange;
import com.garvenix.widget.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 我的发布/他的发布页
 */

public class PublishHomeActivity extends BaseActivity implements ValueChange<Integer> {
    private static final String ARG_USER_ID = "user_id";

    @BindView(R.id.tab_sliding)
    SlidingTabLayout tabSliding;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * The user id is required: onCreate calls equals on it, so starting this activity without the
     * extra fails with a NullPointerException.
     */
    public static void start(Context context, String userId) {
        context.startActivity(new Intent(context, PublishHomeActivity.class)
                .putExtra(ARG_USER_ID, userId));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_publish_home;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityUtil.StatusBarLightMode(this);
        setNavigationBarColor(R.color.W);
        setNavigationTitle(getIntent().getStringExtra(ARG_USER_ID)
                .equals(AppGlobals.userId) ? "我的发布" : "他的发布");
        setNavigationLeft(new ResultCallback<View>() {
            @Override
            public void onResult(boolean isSuccess, View data) {
                finish();
            }
        });

        //显示
        String[] titles = getResources().getStringArray(R.array.publish_titles);
        // Fragment order must match the publish_titles array and the count labels set in getCount,
        // with MyFivePublishFragment first and MyGroupFragment second.
        List<Fragment> fragments = new ArrayList<>(titles.length);
        fragments.add(MyFivePublishFragment.newInstance(getIntent().getStringExtra(ARG_USER_ID)));
        fragments.add(MyGroupFragment.newInstance(getIntent().getStringExtra(ARG_USER_ID)));
        LazyPageAdapter pageAdapter = new LazyPageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pageAdapter);
        tabSliding.setViewPager(viewPager, titles);

        //获取各个模块发布数量
        getCount();
    }

    /**
     * Fetches the publish counts for the shown user and replaces the tab labels. On failure
     * nothing changes, so the titles from publish_titles stay. The request gets the lifecycle
     * subject with DESTROY, which ties it to this activity's lifetime.
     */
    private void getCount() {
        NetUtils.subscribe4(ApiClient.getInstance().create(UserService.class).publishes(getIntent().getStringExtra(ARG_USER_ID)),
                lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(PublishHomeActivity.this) {
                    @Override
                    public void onSuccess(String msg, Object data) {
                        PublishCountBean publishCountBean = (PublishCountBean) data;
                        // The labels embed the counts in fragment order; for example, five_sum 3
                        // and circle_sum 0 give "宝贝(3)" and "圈子(0)".
                        String[] strings = {"宝贝(" + publishCountBean.getFive_sum() + ")",
                                "圈子(" + publishCountBean.getCircle_sum() + ")"};
                        tabSliding.setTabText(strings);
                    }

                    @Override
                    public void onFail(int i, String message) {
                    }

                    @Override
                    public void onCallback() {

                    }
                });
    }

    @Override
    public void onChange(Integer integer) {
        getCount();
    }
}
