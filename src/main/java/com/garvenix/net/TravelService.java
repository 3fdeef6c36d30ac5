package com.garvenix.net;

import com.garvenix.bean.BannerBean;
import com.garvenix.bean.CollectionTravelBean;
import com.garvenix.bean.CommImageBean;
import com.garvenix.bean.FoodCommentBean;
import com.garvenix.bean.FoodRecommendBean;
import com.garvenix.bean.HttpResult;
import com.garvenix.bean.ResultImage;
import com.garvenix.bean.SearchBean;
import com.garvenix.bean.TravelBean;
import com.garvenix.bean.TravelDetailBean;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * @description 结伴专区
 */

public interface TravelService {

    /**
     * 结伴专区[顶部BANNER]
     */
    @GET("index.php?r=newtravel/travel/top")
    io.reactivex.Observable<HttpResult<List<BannerBean>>> top();

    /**
     * 结伴专区[列表]
     */
    @GET("index.php?r=newtravel/travel/list")
    io.reactivex.Observable<HttpResult<List<TravelBean>>> list(@QueryMap HashMap<String, Object> params);


    /**
     * 结伴专区[搜索联想]
     */
    @GET("index.php?r=newtravel/travel/tipword")
    io.reactivex.Observable<HttpResult<List<SearchBean>>> tips(@Query("word") String word);


    /**
     * 结伴专区详情
     */
    @GET("index.php?r=newtravel/travel/details")
    io.reactivex.Observable<HttpResult<TravelDetailBean>> detail(@QueryMap HashMap<String, Object> params);


    /**
     * 结伴专区评论图片列表
     */
    @GET("index.php?r=newtravel/travel/images")
    io.reactivex.Observable<HttpResult<List<CommImageBean>>> images(@QueryMap HashMap<String, Object> params);


    /**
     * 结伴专区评论列表
     */
    @GET("index.php?r=newtravel/travel/comments")
    io.reactivex.Observable<HttpResult<List<FoodCommentBean>>> comments(@QueryMap HashMap<String, Object> params);


    /**
     * 结伴专区[评论评价]
     */
    @POST("index.php?r=newtravel/travel/comment")
    @FormUrlEncoded
    io.reactivex.Observable<HttpResult<List<String>>> judge(@FieldMap HashMap<String, Object> params);


    /**
     * 结伴专区[详情图片上传]
     */
    @POST("index.php?r=newtravel/travel/imgup")
    io.reactivex.Observable<HttpResult<ResultImage>> upload(@Body RequestBody body);

    /**
     * 结伴专区[提交或新增]
     */
    @POST("index.php?r=newtravel/travel/update")
    @FormUrlEncoded
    io.reactivex.Observable<List<String>> update(@FieldMap HashMap<String, Object> params);


    /**
     * 结伴专区[收藏]
     */
    @GET("index.php?r=newtravel/travel/collect")
    io.reactivex.Observable<HttpResult<List<String>>> collect(@QueryMap HashMap<String, Object> params);

    /**
     * 我的收藏[列表]
     */
    @GET("index.php?r=newtravel/travel/collections")
    io.reactivex.Observable<HttpResult<List<CollectionTravelBean>>> collects(@Query("user_id") String user_id, @Query("page") int page);

    /**
     * 结伴专区[图片删除-提交前删除]
     */

    @POST("index.php?r=newtravel/travel/imgdell")
    @FormUrlEncoded
    io.reactivex.Observable<HttpResult<List<String>>> delImage(@Field("img_url") String img_url);


    /**
     * 结伴专区[图片提交-发布图片时]
     */

    @POST("index.php?r=newtravel/travel/imgsubmit")
    @FormUrlEncoded
    io.reactivex.Observable<HttpResult<List<String>>> imageSubmit(@Field("img_urls") String img_url, @Field("travel_id") String food_id);


    /**
     * 我的收藏[取消收藏]
     */
    @GET("index.php?r=magor/five/collectdel")
    io.reactivex.Observable<HttpResult<List<String>>> delCollect(@Query("id") String id);

    /**
     * 结伴专区[推荐]
     *
     * @param lat 纬度
     * @param lng 经度
     */
    @GET("index.php?r=newtravel/travel/recommend")
    io.reactivex.Observable<HttpResult<List<FoodRecommendBean>>> recommend(@Query("lat") String lat, @Query("lng") String lng);

}
