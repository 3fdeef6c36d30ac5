/*
 * Retrofit interface for general endpoints: login time, SMS codes, collections, messages, the
 * points mall, tasks, notices, reports, praise lists, home data and update checks. GET methods add
 * their arguments to the query string after the r route parameter, and POST methods form-encode
 * them. Most responses come wrapped in HttpResult, but shortUrl calls an outside service and maps
 * its reply straight to ShortUrl.
 */
package com.garvenix.net;

import com.garvenix.bean.CollectionBean;
import com.garvenix.bean.GoodsDetailBean;
import com.garvenix.bean.GoodsInfoBean;
import com.garvenix.bean.HttpResult;
import com.garvenix.bean.MailDetailBean;
import com.garvenix.bean.MallBean;
import com.garvenix.bean.MsgBean;
import com.garvenix.bean.NoticeBean;
import com.garvenix.bean.PushBean;
import com.garvenix.bean.ShortUrl;
import com.garvenix.bean.TaskBean;
import com.garvenix.bean.TaskInfoBean;
import com.garvenix.bean.ThumbBean;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface BaseService {
  @GET("index.php?r=user/tourist/updatelogintime") io.reactivex.Observable<HttpResult<List<String>>> updateLoginTime(
      @Query("user_id") String userId);

  @FormUrlEncoded @POST("index.php?r=user/tourist/sendmsg")
  io.reactivex.Observable<HttpResult<List<String>>> verifyCode(@Field("country_code") String countryCode,
      @Field("tel") String tel);

  @GET("index.php?r=magor/five/collectdel") io.reactivex.Observable<HttpResult<List<String>>> delCollect(
      @Query("id") String id);

  /**
   * wantList pages through info_id and grand_id results using the page number.
   */
  @GET("index.php?r=magor/five/wantlist") io.reactivex.Observable<HttpResult<List<ThumbBean>>> wantList(
      @Query("info_id") String infoId, @Query("grand_id") String grandId,
      @Query("page") int page);

  @GET("index.php?r=magor/five/collectlist") io.reactivex.Observable<HttpResult<List<CollectionBean>>> collects(
      @Query("user_id") String userId, @Query("page") int page);

  @GET("index.php?r=message/inform/updateread") io.reactivex.Observable<HttpResult<String>> updateUnread(
      @Query("id") String id);

  @GET("index.php?r=itegral/itegral/detail") io.reactivex.Observable<HttpResult<GoodsDetailBean>> goodsDetail(
      @Nullable @Query("user_id") String userId, @Query("goods_id") String goodsId);

  @GET("index.php?r=itegral/itegral/orderdetail") io.reactivex.Observable<HttpResult<String>> order(
      @Query("user_id") String userId, @Query("order_id") String orderId);

  @GET("index.php?r=message/inform/commentlist") io.reactivex.Observable<HttpResult<List<MsgBean>>> messages(
      @Query("user_id") String userId, @Query("type") int type, @Query("page") int page);

  @GET("index.php?r=message/inform/homepage") io.reactivex.Observable<HttpResult<PushBean>> fetchMsg(
      @Query("user_id") String userId);

  /**
   * The task id is sent under the query name type.
   */
  @GET("index.php?r=integral/main/promoteshare") io.reactivex.Observable<HttpResult<String>> doTask(
      @Query("type") int taskId, @Query("user_id") String userId);

  @GET("index.php?r=itegral/itegral/itegrallist")
  io.reactivex.Observable<HttpResult<List<GoodsInfoBean>>> goodsList();

  @GET("index.php?r=itegral/itegral/taskinfo") io.reactivex.Observable<HttpResult<TaskInfoBean>> taskInfo(
      @Query("id") String id);

  @GET("index.php?r=itegral/itegral/banner") io.reactivex.Observable<HttpResult<MallBean>> mallTop(
      @Nullable @Query("user_id") String userId);

  @GET("index.php?r=itegral/itegral/task") io.reactivex.Observable<HttpResult<List<TaskBean>>> tasks(
      @Query("user_id") String userId);

  @GET("index.php?r=personal/main/mail") io.reactivex.Observable<HttpResult<List<NoticeBean>>> notices(
      @Query("page") int page);

  @FormUrlEncoded @POST("index.php?r=personal/main/maildetails")
  io.reactivex.Observable<HttpResult<MailDetailBean>> mail(@Field("id") String id);

  /**
   * These NonNull annotations are documentation only; Retrofit does not check them.
   */
  @FormUrlEncoded @POST("index.php?r=itegral/itegral/exchange")
  io.reactivex.Observable<HttpResult<String>> exchange(@Field("user_id") @NonNull String userId,
      @Field("goods_id") @NonNull String goodsId, @Field("address_id") @NonNull String addressId);

  /**
   * Form fields come from the map, so the caller decides which report fields are sent.
   */
  @FormUrlEncoded @POST("index.php?r=magor/five/report") io.reactivex.Observable<HttpResult<List<String>>> report(
      @FieldMap HashMap<String, Object> map);

  @FormUrlEncoded @POST("index.php?r=personal/promoto/report")
  io.reactivex.Observable<HttpResult<String>> feedback(@FieldMap HashMap<String, Object> map);

  @GET("index.php?r=circle/headline/praiselist") io.reactivex.Observable<HttpResult<List<ThumbBean>>> topPraises(
      @Query("news_id") String newsId);

  @GET("index.php?r=circle/circle/praiselist") io.reactivex.Observable<HttpResult<List<ThumbBean>>> gropPraises(
      @Query("circle_id") String circleId);

  @Headers({
      "Content-Type: application/json",
      "Accept: application/json" //声明返回JSON数据
  }) @POST(
      "https://www.googleapis.com/urlshortener/v1/url?key=YOUR_API_KEY")
  io.reactivex.Observable<ShortUrl> shortUrl(@Body RequestBody body);

  /**
   * A leading slash resolves from the host root and drops any path of the base URL, unlike the
   * relative paths above.
   */
  @GET("/index.php?r=homepage/home/top") io.reactivex.Observable<HttpResult<String>> homeTop();

  /**
   * Each map entry becomes a query parameter; null keys or values make Retrofit throw.
   */
  @GET("/index.php?r=homepage/home/fresh") io.reactivex.Observable<HttpResult<String>> homeList(
      @QueryMap HashMap<String, Object> map);

  @GET("/index.php?r=homepage/home/basedata") io.reactivex.Observable<HttpResult<String>> baseData();

  /**
   * The drawable argument becomes the Authorization header and name is sent as versionnumber.
   */
  @GET("index.php?r=newpersonal/personal/new") io.reactivex.Observable<HttpResult<String>> checkUpdate(
      @Header("Authorization") String drawable, @Query("versionnumber") String name);
}
