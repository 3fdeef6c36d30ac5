/*
 * Shows transaction records as four swipeable tabs. Each tab is a TransactionFragment created with
 * its own type code and paired by index with a tab title in strings.
 */
package com.garvenix.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.garvenix.R;
import com.garvenix.adapter.LazyPageAdapter;
import com.garvenix.fragment.TransactionFragment;
import com.garvenix.util.ResultCallback;
import com.garvenix.widget.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录
 */
public class TransactionActivity extends BaseActivity {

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

		// 导航栏返回键
		setNavigationLeft(R.mipmap.money_icon_return, new ResultCallback<View>() {
			@Override
			public void onResult(boolean success, View result) {
				finish();
			}
		});

		setNavigationBarColor(R.color.W);
		setNavigationTitle(R.string.transaction_records, R.color.B);

		String[] strings = {"全部", "佣金", "提现", "充值"};
		// Capacity is one more than the number of titles, but only four fragments are added, one
		// per title.
		List fragments = new ArrayList<>(strings.length + 1);

		// 交易记录
		fragments.add(TransactionFragment.newInstance(6));

		// Second tab, paired with the 佣金 title.
		fragments.add(TransactionFragment.newInstance(3));

		//提现记录
		fragments.add(TransactionFragment.newInstance(1));

		//充值记录
		fragments.add(TransactionFragment.newInstance(2));

		// The adapter receives the fragments in title order, so tab i shows fragments.get(i).
		LazyPageAdapter fragmentPagerAdapter = new LazyPageAdapter(getSupportFragmentManager(), fragments);
		//viewpager 多条数据加载
		viewPager.setAdapter(fragmentPagerAdapter);
		//标签标题名的变化
		tabSliding.setViewPager(viewPager, strings);
	}
}
