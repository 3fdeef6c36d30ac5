/*
 * Retrofit endpoint declarations for the 有图有真相 feature, where every call yields an RxJava
 * Observable of HttpResult<String>, so callers get the data field as text and parse it themselves.
 * GET calls pass caller-built maps as query parameters through @QueryMap, and POST calls marked
 * @FormUrlEncoded send their maps as form fields through @FieldMap. Paths that begin with "/"
 * resolve against the host root in Retrofit, while those without it resolve against the base URL's
 * path, so the two kinds differ whenever the base URL has a path. If the GsonConverterFactory in
 * this package decodes these responses, a JSON object or array in data ends up as its JSON text.
 */
package com.garvenix.net;

import com.garvenix.bean.HttpResult;

import io.reactivex.annotations.Nullable;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 有图有真相
 */

public interface FiveService {

    /**
     * 有图有真相[浏览]
     * <p>
     * GET
     * <p>
     * /index.php?r=magor/five/browse
     */
    @GET("/index.php?r=magor/five/browse")
    io.reactivex.Observable<HttpResult<String>> browse(@QueryMap HashMap<String, Object> params);


    /**
     * 有图有真相[详情]
     * <p>
     * GET
     * <p>
     * /index.php?r=magor/five/details
     */
    @GET("/index.php?r=magor/five/details")
    io.reactivex.Observable<HttpResult<String>> detail(@Query("grand_id") int grandId, @Query("id") String id, @Query("user_id") @Nullable String userId);

    /**
     * 有图有真相[收藏]
     * <p>
     * GET
     * <p>
     * /index.php?r=magor/five/collect
     */
    @GET("/index.php?r=magor/five/collect")
    io.reactivex.Observable<HttpResult<String>> collect(@QueryMap HashMap<String, Object> params);

    /**
     * 有图有真相[发布]
     * <p>
     * POST
     * <p>
     * index.php?r=magor/five/release
     */
    @POST("index.php?r=magor/five/release")
    @FormUrlEncoded
    io.reactivex.Observable<HttpResult<String>> publish(@FieldMap HashMap<String, Object> params);


    /**
     * The caller builds the whole RequestBody, for example a multipart body from
     * NetUtils.buildMultipartWithImage, and Retrofit sends it unchanged without using a converter.
     * Because this path has no leading slash, it is resolved relative to the base URL's path.
     */
    @POST("index.php?r=magor/five/img")
    io.reactivex.Observable<HttpResult<String>> upload(@Body RequestBody body);


    /**
     * 有图有真相[列表]
     */
    @GET("/index.php?r=magor/five/list")
    io.reactivex.Observable<HttpResult<String>> list(@QueryMap HashMap<String, Object> params);


    /**
     * 有图有真相[评论]
     * <p>
     * GET
     * <p>
     * /index.php?r=magor/five/comments
     */
    @GET("/index.php?r=magor/five/comments")
    io.reactivex.Observable<HttpResult<String>> comments(@QueryMap HashMap<String, Object> params);

    /**
     * 有图有真相[回复]
     * <p>
     * POST
     * <p>
     * /index.php?r=magor/five/newremark
     */
    @POST("/index.php?r=magor/five/newremark")
    @FormUrlEncoded
    io.reactivex.Observable<HttpResult<String>> reply(@FieldMap HashMap<String, Object> params);


    /**
     * 有图有真相[想要]
     * <p>
     * POST
     * <p>
     * /index.php?r=magor/five/newwant
     */
    @POST("/index.php?r=magor/five/newwant")
    @FormUrlEncoded
    io.reactivex.Observable<HttpResult<String>> want(@FieldMap HashMap<String, Object> params);


    /**
     * 有图有真相[删除店铺]
     * <p>
     * GET
     * <p>
     * /index.php?r=magor/five/shopdel
     */
    @GET("/index.php?r=magor/five/shopdel")
    io.reactivex.Observable<HttpResult<String>> drop(@QueryMap HashMap<String, Object> params);


    /**
     * 有图有真相[删除图片]
     * <p>
     * POST
     * <p>
     * index.php?r=magor/five/imgdel
     */
    @POST("index.php?r=magor/five/imgdel")
    @FormUrlEncoded
    io.reactivex.Observable<HttpResult<String>> dropImage(@FieldMap HashMap<String, Object> params);


    /**
     * 有图有真相[发布时模糊查询]
     * <p>
     * GET
     * <p>
     * /index.php?r=magor/five/fuzzy
     *
     * @param key 搜索关键词
     */
    @GET("/index.php?r=magor/five/fuzzy")
    io.reactivex.Observable<HttpResult<String>> likeSearch(@Query("key") String key);


    /**
     * 常规列表搜索
     */
    @GET("/index.php?r=homepage/home/search")
    io.reactivex.Observable<HttpResult<String>> listSearch(@QueryMap HashMap<String, Object> params);
}
