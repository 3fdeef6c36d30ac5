package com.alibaba.mobileim.fundamental.widget;

// Stand-in for the alert parameters of the Alibaba mobileim (YW IM) SDK.
public interface IYWAlertParams {
    String getTitle();

    String getMessage();
}
