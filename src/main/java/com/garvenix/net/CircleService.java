/*
 * Retrofit interface for two parallel families of endpoints: circle routes keyed by circle_id and
 * headline routes keyed by headline_id. Each family covers lists, details, comments, praises,
 * collecting and replies, while circles also have publishing, deletion, image upload and image
 * removal. Most reads are GET requests with query parameters, and posts and replies are
 * form-encoded POSTs from a map. Each call returns an RxJava Observable of HttpResult.
 */
package com.garvenix.net;

import com.garvenix.bean.GroupBean;
import com.garvenix.bean.GroupCommentBean;
import com.garvenix.bean.GroupDetailBean;
import com.garvenix.bean.GroupPublishBean;
import com.garvenix.bean.HttpResult;
import com.garvenix.bean.PraiseBean;
import com.garvenix.bean.ResultImage;
import com.garvenix.bean.SearchBean;
import com.garvenix.bean.TopDetailBean;
import com.garvenix.bean.TopNewsBean;
import com.garvenix.bean.TopTypeBean;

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
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CircleService {

  /**
   * Pages through the circles this user has collected.
   */
  @GET("index.php?r=circle/circle/collectedcirclelist")
  io.reactivex.Observable<HttpResult<List<GroupBean>>> groupCollects(@NonNull @Query("user_id") String userId,
      @Query("page") int page);

  @GET("index.php?r=circle/circle/collect")
  io.reactivex.Observable<HttpResult<List<String>>> groupCollect(@Query("grand_id") String grandId,
      @Query("user_id") String userId, @Query("info_id") String infoId);

  @GET("index.php?r=circle/circle/collectdel")
  io.reactivex.Observable<HttpResult<List<String>>> collectDrop(@Query("id") String id);

  /**
   * A null user_id or search is left out of the query string.
   */
  @GET("index.php?r=circle/circle/circlelist")
  io.reactivex.Observable<HttpResult<List<GroupBean>>> groups(@Nullable @Query("user_id") String userId,
      @Nullable @Query("search") String key, @Query("page") int page);

  /**
   * user_id may be null; then only circle_id is sent.
   */
  @GET("index.php?r=circle/circle/detail")
  io.reactivex.Observable<HttpResult<GroupDetailBean>> groupDetails(@Nullable @Query("user_id") String userId,
      @Query("circle_id") String circleId);

  @FormUrlEncoded @POST("index.php?r=circle/circle/publish")
  io.reactivex.Observable<HttpResult<GroupPublishBean>> publish(@FieldMap HashMap<String, Object> paramsMap);

  @GET("index.php?r=circle/circle/commentslist")
  io.reactivex.Observable<HttpResult<List<GroupCommentBean>>> comments(@Nullable @Query("user_id") String userId,
      @Query("circle_id") String circleId, @Query("page") int page);

  /**
   * Sends the user's nickname and head image along with the did_praised flag.
   */
  @GET("index.php?r=circle/circle/newpraise") io.reactivex.Observable<HttpResult<String>> praise(
      @Query("user_id") String userId, @Query("circle_id") String circleId,
      @Query("user_nickname") String username, @Query("header_img") String headImg,
      @Query("did_praised") int praised);

  @GET("index.php?r=circle/circle/praiseinfo") io.reactivex.Observable<HttpResult<PraiseBean>> praises(
      @Query("circle_id") String circleId);

  @FormUrlEncoded @POST("index.php?r=circle/circle/newremark")
  io.reactivex.Observable<HttpResult<String>> reply(@FieldMap HashMap<String, Object> paramsMap);

  /**
   * Removes an uploaded image by its URL, which is sent as a form field.
   */
  @FormUrlEncoded @POST("index.php?r=circle/circle/imgdel")
  io.reactivex.Observable<HttpResult<List<String>>> del(@Field("img_url") String path);

  /**
   * Deleting a circle is a GET keyed only by circle_id.
   */
  @GET("index.php?r=circle/circle/circledel")
  io.reactivex.Observable<HttpResult<List<String>>> drop(@Query("circle_id") String circleId);

  /**
   * Records a view of a circle together with the device id.
   */
  @GET("index.php?r=circle/circle/browse") io.reactivex.Observable<HttpResult<List<String>>> browse(
      @Query("circle_id") String circleId, @Query("device_id") String deviceId);

  @GET("index.php?r=circle/circle/tipword")
  io.reactivex.Observable<HttpResult<List<SearchBean>>> tips(@NonNull @Query("word") String key);

  @POST("index.php?r=circle/circle/uploadimg")
  io.reactivex.Observable<HttpResult<ResultImage>> upload(@Body RequestBody body);

  /**
   * Void data means the response body carries only the HttpResult wrapper fields.
   */
  @GET("index.php?r=circle/headline/collect")
  io.reactivex.Observable<HttpResult<List<Void>>> topCollect(@NonNull @Query("grand_id") String grandId,
      @NonNull @Query("user_id") String userId, @NonNull @Query("info_id") String infoId);

  @GET("index.php?r=circle/headline/collectedheadlinelist")
  io.reactivex.Observable<HttpResult<List<TopNewsBean>>> topCollects(@NonNull @Query("user_id") String userId,
      @NonNull @Query("page") int page);

  @GET("index.php?r=circle/headline/headlinelist")
  io.reactivex.Observable<HttpResult<List<TopNewsBean>>> tops(@NonNull @Query("type") String type,
      @NonNull @Query("page") int page);

  @FormUrlEncoded @POST("index.php?r=circle/headline/newremark")
  io.reactivex.Observable<HttpResult<String>> topReply(@FieldMap HashMap<String, Object> paramsMap);

  /**
   * device_id is sent with the headline id, as browse does for circles.
   */
  @GET("index.php?r=circle/headline/newsdetail")
  io.reactivex.Observable<HttpResult<TopDetailBean>> topDetail(@Nullable @Query("user_id") String userId,
      @Query("headline_id") String topNewsId, @Query("device_id") String deviceId);

  /**
   * The argument order differs from praise: the headline id comes last here.
   */
  @GET("index.php?r=circle/headline/newpraise")
  io.reactivex.Observable<HttpResult<Void>> topPraise(@Query("user_id") String userId,
      @Query("user_nickname") String username, @Query("header_img") String headImg,
      @Query("did_praised") int praised, @Query("headline_id") String topNewsId);

  @GET("index.php?r=circle/headline/praiseinfo") io.reactivex.Observable<HttpResult<PraiseBean>> topPraises(
      @Query("headline_id") String topNewsId);

  @GET("index.php?r=circle/headline/commentslist")
  io.reactivex.Observable<HttpResult<List<GroupCommentBean>>> topComments(@Nullable @Query("user_id") String userId,
      @Query("headline_id") String topNewsId, @Query("page") int page);

  /**
   * Takes no arguments and returns the list of headline types.
   */
  @GET("index.php?r=circle/headline/typelist") io.reactivex.Observable<HttpResult<List<TopTypeBean>>> topTypes();
}
