/*
 * Builds multipart form bodies from string fields and image files for upload endpoints that take a
 * @Body RequestBody. It also subscribes observers to requests after composing them with a
 * LifeCycleTransformers binding on a lifecycle subject.
 */
package com.garvenix.net;

import android.text.TextUtils;

import com.garvenix.bean.HttpResult;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 工具类
 */

public class NetUtils {



    /**
     * 构建带单张图片的表单请求体
     *
     * @param paramsMap     表单参数
     * @param postParamName 图片字段名
     * @param url           need upload file path
     */
    public static RequestBody buildMultipartWithImage(HashMap<String, String> paramsMap, String postParamName, String url) {


        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // A null map adds no text parts. Because HashMap iteration order is not fixed, the order
        // of the parts can vary.
        if (paramsMap != null) {
            for (String key : paramsMap.keySet()) {
                String param = paramsMap.get(key);
                builder.addFormDataPart(key, param);
            }
        }


        // With a null or empty path, the body holds only the text fields and postParamName is
        // ignored.
        if (!TextUtils.isEmpty(url)) {
            File file = new File(url);
            // OkHttp opens the file only when the body is written, so a missing file fails during
            // the request, not here.
            builder.addFormDataPart(postParamName, file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        }

        return builder.build();
    }

    /**
     * 构建带多张图片的表单请求体，图片字段名依次为 img1, img2, ...
     *
     * @param paramsMap  表单参数
     * @param imagePaths 上传的文件路径
     */
    public static RequestBody buildMultipartWithImages(HashMap<String, String> paramsMap, List<String> imagePaths) {


        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        if (paramsMap != null) {
            for (String key : paramsMap.keySet()) {
                String param = paramsMap.get(key);
                builder.addFormDataPart(key, param);
            }
        }
        if (imagePaths != null) {
            int length = imagePaths.size();
            // Numbering starts at 1 and index i - 1 selects the path, so three paths produce img1,
            // img2 and img3 in list order.
            for (int i = 1; i <= length; i++) {
                File file = new File(imagePaths.get(i - 1));
                builder.addFormDataPart("img" + i, file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
            }
        }
        return builder.build();
    }

    /**
     * 网络请求，在指定生命周期事件时解除订阅
     */
    public static <T> void subscribe4(io.reactivex.Observable<HttpResult<T>> observable, io.reactivex.subjects.PublishSubject<LifeCycleEvent> lifecycle, LifeCycleEvent untilEvent, HttpObserver<T> valueObserver) {
        // The subscribe variants differ only in the observer they accept. This one needs an
        // HttpResult stream and an HttpObserver for its data type.
        observable.compose(LifeCycleTransformers.bindUntilEvent(lifecycle, untilEvent)).subscribe(valueObserver);
    }

    /**
     * 网络请求，在指定生命周期事件时解除订阅
     */
    public static <T> void subscribe3(io.reactivex.Observable<T> observable, io.reactivex.subjects.PublishSubject<LifeCycleEvent> lifecycle, LifeCycleEvent untilEvent, ErrorObserver<T> valueObserver) {
        // Any element type is accepted, and it is paired with an ErrorObserver of the same type.
        observable.compose(LifeCycleTransformers.bindUntilEvent(lifecycle, untilEvent)).subscribe(valueObserver);
    }

    /**
     * 网络请求，在指定生命周期事件时解除订阅
     */
    public static <T> void subscribe2(io.reactivex.Observable<T> observable, io.reactivex.subjects.PublishSubject<LifeCycleEvent> lifecycle, LifeCycleEvent untilEvent, ResultObserver valueObserver) {
        // ResultObserver is used as a raw type here, so its element type is not checked against T.
        observable.compose(LifeCycleTransformers.bindUntilEvent(lifecycle, untilEvent)).subscribe(valueObserver);
    }

}
