/*
 * Transaction history screen with five tabs in a ViewPager. Each tab holds an
 * OtherTransactionFragment built with an integer type code. The fragment list is handed to
 * LazyPageAdapter, and SlidingTabLayout labels the pages with TITLES. The back arrow finishes the
 * activity.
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
import com.garvenix.fragment.OtherTransactionFragment;
import com.garvenix.util.ResultCallback;
import com.garvenix.widget.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class OtherTransactionActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tab_sliding)
    SlidingTabLayout tabSliding;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transaction;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationLeft(R.mipmap.money_icon_return,
                new ResultCallback<View>() {
                    @Override
                    public void onResult(boolean isSuccess, View result) {
                        finish();
                    }
                });
        setNavigationBarColor(R.color.W);
        setNavigationTitle(R.string.transaction_records, R.color.B);

        // Tab labels are matched to fragments by position, so TITLES and the fragments list must
        // stay the same length and order.
        String[] TITLES = {"全部", "提现", "佣金", "充值", "积分"};

        List<Fragment> fragments = new ArrayList<>(TITLES.length);
        // Type codes follow the tab order, e.g. the second title pairs with newInstance(1) and the
        // third with newInstance(3).
        fragments.add(OtherTransactionFragment.newInstance(6));
        fragments.add(OtherTransactionFragment.newInstance(1));
        fragments.add(OtherTransactionFragment.newInstance(3));
        fragments.add(OtherTransactionFragment.newInstance(4));
        fragments.add(OtherTransactionFragment.newInstance(5));

        LazyPageAdapter adapter = new LazyPageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Must come after setAdapter, since the tab layout labels the pager's pages with these
        // titles.
        tabSliding.setViewPager(viewPager, TITLES);
    }
}
