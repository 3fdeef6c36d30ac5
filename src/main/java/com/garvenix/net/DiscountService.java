package com.garvenix.net;

import com.garvenix.bean.BannerBean;
import com.garvenix.bean.DiscountBean;
import com.garvenix.bean.DiscountDetailBean;
import com.garvenix.bean.HttpResult;
import com.garvenix.bean.SearchBean;
import com.garvenix.bean.ShareBean;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * @description 优惠专区
 */
public interface DiscountService {


    /**
     * 优惠专区[列表]
     */
    @GET("index.php?r=newprivilege/privilege/list")
    io.reactivex.Observable<HttpResult<List<DiscountBean>>> list(@QueryMap HashMap<String, Object> params);


    /**
     * 优惠专区[顶部banner]
     */
    @GET("index.php?r=newprivilege/privilege/top")
    io.reactivex.Observable<HttpResult<List<BannerBean>>> top();


    /**
     * 优惠专区[搜索联想]
     */
    @GET("index.php?r=newprivilege/privilege/tipword")
    io.reactivex.Observable<HttpResult<List<SearchBean>>> tips(@Query("word") String word);

    /**
     * 优惠专区详情
     */
    @GET("index.php?r=newprivilege/privilege/details")
    io.reactivex.Observable<HttpResult<DiscountDetailBean>> detail(@QueryMap HashMap<String, Object> params);


    /**
     * 优惠专区[分享]
     *
     * @param foodId   美食ID
     * @param userId   用户ID
     * @param deviceId 设备唯一识别号
     */
    @GET("index.php?r=newprivilege/privilege/share")
    io.reactivex.Observable<HttpResult<ShareBean>> share(@Query("food_id") String foodId, @Query("user_id") String userId, @Query("deviceid") String deviceId);

}
