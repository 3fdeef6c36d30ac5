/*
 * Observer for responses wrapped in HttpResult: onNext casts the raw item and handleResult turns
 * its error field into a success or failure callback for the subclass. Transport and HTTP errors
 * go through onError, which maps exception types to codes and localised messages with the same
 * table as ErrorObserver. Either path calls onCallback first, then onSuccess or onFail.
 */
package com.garvenix.net;

import android.content.Context;

import com.garvenix.R;
import com.garvenix.bean.HttpResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import retrofit2.HttpException;

public abstract class HttpObserver<T> implements HttpCallBack<T>, Observer {

    private Context context;

    public HttpObserver(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object t) {
        // Because the raw Observer type is implemented, items arrive as Object; an item that is
        // not an HttpResult fails this cast with ClassCastException.
        HttpResult<T> result = (HttpResult<T>) t;
        handleResult(result);
    }

    @Override
    public void onError(Throwable e) {
        onCallback();
        // ConnectException is tested before its superclass SocketException so it keeps its own
        // code 102.
        if (e instanceof ConnectException) {
            onFail(102, context.getString(R.string.connect_exception));
        } else if (e instanceof SocketException) {
            onFail(101, context.getString(R.string.socket_exception));
        } else if (e instanceof SocketTimeoutException) {
            onFail(408, context.getString(R.string.socket_timeout_exception));
        } else if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            if (exception.code() == 404) {
                onFail(404, context.getString(R.string.resource_not_fund));
            } else if (exception.code() == 500) {
                onFail(500, context.getString(R.string.service_inside_exception));
            } else {
                onFail(401, context.getString(R.string.request_failed));
            }
        } else if (e instanceof UnknownHostException) {
            onFail(501, context.getString(R.string.unknown_host_exception));
        } else if (e instanceof UnknownServiceException) {
            onFail(502, context.getString(R.string.unknown_service_exception));
        } else if (e instanceof IllegalArgumentException) {
            onFail(418, e.getMessage());
        } else {
            onFail(401, context.getString(R.string.request_failed));
        }
    }

    @Override
    public void onComplete() {
    }

    public void handleResult(HttpResult<T> result) {
        onCallback();
        // An error field of 200 or 0 counts as success: error 0 passes message and data to
        // onSuccess, while error 403 passes 403 and the message to onFail.
        if (result.getError() == 200 || result.getError() == 0) {
            onSuccess(result.getMessage(), result.getData());
        } else {
            onFail(result.getError(), result.getMessage());
        }
    }
}
