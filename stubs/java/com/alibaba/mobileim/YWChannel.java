package com.alibaba.mobileim;

import android.content.res.Resources;

import com.alibaba.wxlib.util.SysUtil;

// Stand-in for YWChannel of the Alibaba mobileim (YW IM) SDK: the application's resources.
public class YWChannel {
    public static Resources getResources() {
        return SysUtil.getApplication().getResources();
    }
}
