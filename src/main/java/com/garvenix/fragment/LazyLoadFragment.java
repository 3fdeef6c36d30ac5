/*
 * Loads subclass data only after the view exists and the fragment is visible; activity creation
 * and visibility changes run the same check, so whichever comes later triggers lazyLoad.
 */
package com.garvenix.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * 延迟加载Fragment
 */
public abstract class LazyLoadFragment extends BaseFragment  {

    protected boolean isViewInitiated; //是否加载好了fragment的view
    protected boolean isDataLoaded;  //是否加载了数据

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPrepare(); //可以在这里进行初始化，可以确定view已经加载好了
        // Set after initPrepare, so a visibility change arriving before setup finishes cannot
        // start a load.
        isViewInitiated = true;
        prepareRequestData();  //加载数据
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        prepareRequestData();
    }

    private boolean prepareRequestData() {
        return prepareRequestData(false);
    }

    private boolean prepareRequestData(boolean forceUpdate) {
        // Needs visible and view ready, and loads only once unless forceUpdate; isDataLoaded is
        // never reset here, so becoming visible again does not reload.
        if (getUserVisibleHint() && isViewInitiated && (!isDataLoaded || forceUpdate)) {
            lazyLoad(); //加载数据
            isDataLoaded = true;
            return true;
        }
        return false;
    }

    public abstract void initPrepare();   //初始化资源或者必须加载的
    public abstract void lazyLoad();  //加载数据

}
