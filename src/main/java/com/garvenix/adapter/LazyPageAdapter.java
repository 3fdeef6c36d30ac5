package com.garvenix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages over a fixed list of fragments. The fragments load their data themselves when first shown, once, so a page
 * keeps its view when the pager leaves it.
 */
public class LazyPageAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> fragments;

    public LazyPageAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
