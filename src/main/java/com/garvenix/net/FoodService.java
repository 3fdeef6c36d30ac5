package com.garvenix.net;

import com.garvenix.bean.CollectionFoodBean;
import com.garvenix.bean.CommImageBean;
import com.garvenix.bean.FoodCommentBean;
import com.garvenix.bean.FoodDetailBean;
import com.garvenix.bean.FoodNewBean;
import com.garvenix.bean.FoodRecommendBean;
import com.garvenix.bean.HttpResult;
import com.garvenix.bean.ResultFoodTop;
import com.garvenix.bean.ResultImage;
import com.garvenix.bean.SearchBean;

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
 * @description 美食专区
 */

public interface FoodService {

    /**
     * 美食专区[推荐]
     *
     * @param lat 纬度
     * @param lng 经度
     */
    @GET("index.php?r=delicacy/food/recommend")
    io.reactivex.Observable<HttpResult<List<FoodRecommendBean>>> recommend(@Query("lat") String lat, @Query("lng") String lng);

    /**
     * 美食专区[分页列表]
     */
    @GET("index.php?r=delicacy/food/list")
    io.reactivex.Observable<HttpResult<List<FoodNewBean>>> list(@QueryMap HashMap<String, Object> params);

    /**
     * 美食专区[详情]
     */
    @GET("index.php?r=delicacy/food/details")
    io.reactivex.Observable<HttpResult<FoodDetailBean>> detail(@QueryMap HashMap<String, Object> params);

    /**
     * 美食专区[顶部BANNER]
     */
    @GET("index.php?r=delicacy/food/top")
    io.reactivex.Observable<HttpResult<ResultFoodTop>> top();


    /**
     * 美食专区[搜索联想]
     */
    @GET("index.php?r=delicacy/food/tipword")
    io.reactivex.Observable<HttpResult<List<SearchBean>>> tips(@Query("word") String word);


    /**
     * 美食专区[评论评价]
     */
    @POST("index.php?r=delicacy/food/comment")
    @FormUrlEncoded
    io.reactivex.Observable<HttpResult<List<String>>> judge(@FieldMap HashMap<String, Object> params);


    /**
     * 美食专区[详情图片上传]
     */
    @POST("index.php?r=delicacy/food/imgup")
    io.reactivex.Observable<HttpResult<ResultImage>> upload(@Body RequestBody body);

    /**
     * 美食专区[提交或新增美食]
     */
    @POST("index.php?r=delicacy/food/update")
    @FormUrlEncoded
    io.reactivex.Observable<List<String>> update(@FieldMap HashMap<String, Object> params);


    /**
     * 美食专区评论列表
     */
    @GET("index.php?r=delicacy/food/comments")
    io.reactivex.Observable<HttpResult<List<FoodCommentBean>>> comments(@QueryMap HashMap<String, Object> params);

    /**
     * 美食专区评论图片列表
     */
    @GET("index.php?r=delicacy/food/images")
    io.reactivex.Observable<HttpResult<List<CommImageBean>>> images(@QueryMap HashMap<String, Object> params);

    /**
     * 美食专区[收藏]
     */
    @GET("index.php?r=delicacy/food/collect")
    io.reactivex.Observable<HttpResult<List<String>>> collect(@QueryMap HashMap<String, Object> params);


    /**
     * 我的收藏[列表]
     */
    @GET("index.php?r=delicacy/food/collections")
    io.reactivex.Observable<HttpResult<List<CollectionFoodBean>>> collects(@Query("user_id") String user_id, @Query("page") int page);

    /**
     * 我的收藏[取消收藏]
     */
    @GET("index.php?r=magor/five/collectdel")
    io.reactivex.Observable<HttpResult<List<String>>> delCollect(@Query("id") String id);

    /**
     * 美食专区[图片删除-提交前删除]
     */

    @POST("index.php?r=delicacy/food/imgdell")
    @FormUrlEncoded
    io.reactivex.Observable<HttpResult<List<String>>> delImage(@Field("img_url") String img_url);


    /**
     * 美食专区[图片提交-发布图片时]
     */

    @POST("index.php?r=delicacy/food/imgsubmit")
    @FormUrlEncoded
    io.reactivex.Observable<HttpResult<List<String>>> imageSubmit(@Field("img_urls") String img_url, @Field("food_id") String food_id);


}
