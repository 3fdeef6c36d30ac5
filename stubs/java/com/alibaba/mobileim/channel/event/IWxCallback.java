package com.alibaba.mobileim.channel.event;

// Stand-in for the result callback of the Alibaba mobileim (YW IM) SDK.
public interface IWxCallback {
    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
