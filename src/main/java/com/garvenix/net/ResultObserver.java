/*
 * Reports every outcome to a single ResultCallback as an HttpResult<String> with a flag: false for
 * an emitted item, true for an error. Errors become a new HttpResult holding a numeric code, a
 * localised message from the Context and null data, using the same exception-to-code table as
 * ErrorObserver and HttpObserver. With a null callback, items and errors are dropped silently.
 */
package com.garvenix.net;

import android.content.Context;

import com.garvenix.R;
import com.garvenix.bean.HttpResult;
import com.garvenix.util.ResultCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import retrofit2.HttpException;

public class ResultObserver<T> implements Observer<T> {

    private Context context;

    /**
     * May be null; each use below checks for it.
     */
    private ResultCallback<HttpResult<String>> callback;

    public ResultObserver(Context context, ResultCallback<HttpResult<String>> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        if (callback != null) {
            // The item goes over with the flag false; the flag, not the code inside, tells the
            // callback which path produced the result.
            callback.onResult(false, (HttpResult<String>) t);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (callback != null) {
            // ConnectException comes before its superclass SocketException to keep code 102; a
            // refused connection yields flag true, code 102, the connect_exception text and null
            // data.
            if (e instanceof ConnectException) {
                callback.onResult(true, new HttpResult<String>(102, context.getString(R.string.connect_exception), null));
            } else if (e instanceof SocketException) {
                callback.onResult(true, new HttpResult<String>(101, context.getString(R.string.socket_exception), null));
            } else if (e instanceof SocketTimeoutException) {
                callback.onResult(true, new HttpResult<String>(408, context.getString(R.string.socket_timeout_exception), null));
            } else if (e instanceof HttpException) {
                HttpException exception = (HttpException) e;
                if (exception.code() == 404) {
                    callback.onResult(true, new HttpResult<String>(404, context.getString(R.string.resource_not_fund), null));
                } else if (exception.code() == 500) {
                    callback.onResult(true, new HttpResult<String>(500, context.getString(R.string.service_inside_exception), null));
                } else {
                    callback.onResult(true, new HttpResult<String>(401, context.getString(R.string.request_failed), null));
                }
            } else if (e instanceof UnknownHostException) {
                callback.onResult(true, new HttpResult<String>(501, context.getString(R.string.unknown_host_exception), null));
            } else if (e instanceof UnknownServiceException) {
                callback.onResult(true, new HttpResult<String>(502, context.getString(R.string.unknown_service_exception), null));
            } else if (e instanceof IllegalArgumentException) {
                // IllegalArgumentException supplies its own message, which may be null, under code
                // 418.
                callback.onResult(true, new HttpResult<String>(418, e.getMessage(), null));
            } else {
                callback.onResult(true, new HttpResult<String>(401, context.getString(R.string.request_failed), null));
            }
        }
    }

    @Override
    public void onComplete() {

    }
}
