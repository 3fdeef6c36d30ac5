package com.alibaba.mobileim.kit.common;

import android.widget.BaseAdapter;

// Stand-in for the list adapter base of the Alibaba mobileim (YW IM) SDK kit, whose async loading
// (head images) the subclass starts in loadAsyncTask.
public abstract class YWAsyncBaseAdapter extends BaseAdapter {
    public abstract void loadAsyncTask();
}
