/*
 * Shows the user's saved items in five swipeable tabs, each backed by its own collection fragment,
 * with a sliding tab strip bound to the pager.
 */
package com.garvenix.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.garvenix.R;
import com.garvenix.adapter.LazyPageAdapter;
import com.garvenix.fragment.CollectionFoodFragment;
import com.garvenix.fragment.CollectionFragment;
import com.garvenix.fragment.CollectionGroupFragment;
import com.garvenix.fragment.CollectionTopFragment;
import com.garvenix.fragment.CollectionTravelFragment;
import com.garvenix.util.ResultCallback;
import com.garvenix.widget.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivityNew extends BaseActivity {

  @BindView(R.id.viewPager)
  ViewPager viewPager;
  @BindView(R.id.tab_sliding)
  SlidingTabLayout tabSliding;

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_my_collection;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setNavigationTitle(R.string.my_collection, R.color.W);
    setNavigationLeft(R.mipmap.food_icon_return, new ResultCallback<View>() {
      @Override
      public void onResult(boolean isSuccess, View result) {
        finish();
      }
    });
    // The titles (items, food, nearby trips, groups, headlines) are matched by position to the
    // fragments added below. Both lists must keep the same order and length.
    String[] titles = {"宝贝", "美食", "周边游", "圈子", "头条"};
    List<android.support.v4.app.Fragment> list = new ArrayList<>(5);
    list.add(CollectionFragment.newInstance());
    list.add(CollectionFoodFragment.newInstance());
    list.add(CollectionTravelFragment.newInstance());
    list.add(CollectionGroupFragment.newInstance());
    list.add(CollectionTopFragment.newInstance());
    // The adapter gets all five fragments up front and hosts them through the support fragment
    // manager.
    LazyPageAdapter pageAdapter = new LazyPageAdapter(getSupportFragmentManager(), list);
    viewPager.setAdapter(pageAdapter);
    tabSliding.setViewPager(viewPager, titles);
  }
}
