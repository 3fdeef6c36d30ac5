/*
 * Adapts an RxJava Observer to the HttpCallBack interface: each emitted item is passed on as a
 * success, and each error is mapped to a numeric code and a localised message from the Context's
 * string resources. onCallback runs first, once per onNext and once per onError, before onSuccess
 * or onFail. Subclasses supply the HttpCallBack methods; onSubscribe and onComplete do nothing.
 */
package com.garvenix.net;

import android.content.Context;

import com.garvenix.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import retrofit2.HttpException;

public abstract class ErrorObserver<T> implements HttpCallBack<T>, Observer<T> {

    private Context context;

    public ErrorObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        onCallback();
        // No message text exists for a raw item, so onSuccess receives null for it.
        onSuccess(null, t);
    }

    @Override
    public void onError(Throwable e) {
        onCallback();
        // ConnectException is a subclass of SocketException, so it must be tested first to get
        // code 102 instead of 101.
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
                // Any HTTP status other than 404 or 500, for example 403, is reported as 401 with
                // the generic failure text.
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
}
