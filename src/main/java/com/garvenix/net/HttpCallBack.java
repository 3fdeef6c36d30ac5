package com.garvenix.net;

/**
 * 网络请求回调：onCallback 先于 onSuccess / onFail 调用
 */
public interface HttpCallBack<T> {

    void onSuccess(String message, T data);

    void onFail(int code, String msg);

    void onCallback();
}
