/*
 * Shows transaction records in three swipeable tabs, each holding a PromoteTransactionFragment
 * built with its own integer argument. onCreate sets up a white navigation bar whose back button
 * finishes the activity. It then gives the fragment list to a LazyPageAdapter on the bound
 * ViewPager and links the SlidingTabLayout to that pager with the titles.
 */
package com.garvenix.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.garvenix.R;
import com.garvenix.adapter.LazyPageAdapter;
import com.garvenix.fragment.PromoteTransactionFragment;
import com.garvenix.util.ResultCallback;
import com.garvenix.widget.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:推广交易记录
 */

public class PromoteTransactionActivity extends BaseActivity {
    @BindView(R.id.tab_sliding)
    SlidingTabLayout tabSliding;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transaction;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationLeft(R.mipmap.money_icon_return, new ResultCallback<View>() {
            @Override
            public void onResult(boolean isSuccess, View data) {
                finish();
            }
        });
        setNavigationBarColor(R.color.W);
        setNavigationTitle(R.string.transaction_records,R.color.B);
        // Titles and fragments pair by index: the first tab shows the fragment built with 3, the
        // second the one built with 1, and the third the one built with 2. Reordering one list
        // without the other mislabels the tabs.
        String[] titles = {"全部","分享","推广"};
        List<Fragment> fragments = new ArrayList<>(titles.length);
        fragments.add(PromoteTransactionFragment.newInstance(3));
        fragments.add(PromoteTransactionFragment.newInstance(1));
        fragments.add(PromoteTransactionFragment.newInstance(2));
        LazyPageAdapter pageAdapter = new LazyPageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pageAdapter);
        tabSliding.setViewPager(viewPager,titles);

    }
}
