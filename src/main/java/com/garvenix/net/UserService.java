package com.garvenix.net;

import com.garvenix.bean.BindBean;
import com.garvenix.bean.DragHomeBean;
import com.garvenix.bean.ECRecordBean;
import com.garvenix.bean.FoodCommentBean;
import com.garvenix.bean.GroupBean;
import com.garvenix.bean.HttpResult;
import com.garvenix.bean.ProfileBean;
import com.garvenix.bean.PromotionBean;
import com.garvenix.bean.PublishCountBean;
import com.garvenix.bean.SignBean;

import io.reactivex.annotations.NonNull;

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

/**
 * 用户api
 */
public interface UserService {


    /**
     * 注册
     */
    @POST("/index.php?r=user/tourist/regist")
    @FormUrlEncoded
    io.reactivex.Observable<HttpResult<String>> signUp(@Field("tel") String tel, @Field("password") String pwd, @Field("countrycode") String countryCode, @Field("verifyCode") String verifyCode);


    /**
     * 登陸
     */
    @POST("/index.php?r=user/tourist/login")
    @FormUrlEncoded
    io.reactivex.Observable<HttpResult<String>> signIn(@Field("tel") String tel, @Field("password") String pwd, @Field("countrycode") String countryCode);


    /**
     * 设置密码
     */
    @POST("/index.php?r=user/tourist/setpwd")
    @FormUrlEncoded
    io.reactivex.Observable<HttpResult<String>> setPwd(@Field("tel") String tel, @Field("password") String pwd, @Field("user_id") String user_id);


    /**
     * 验证码获取
     */
    @POST("/index.php?r=user/tourist/sendmsg")
    @FormUrlEncoded
    io.reactivex.Observable<HttpResult<List<String>>> verifyCode(@Field("tel") String tel, @Field("country_code") String country_code);

    /**
     * 第三方登陆
     */
    @POST("/index.php?r=user/tourist/thirdlogin")
    @FormUrlEncoded
    io.reactivex.Observable<HttpResult<String>> thirdParty(@Field("type") int type, @Field("access_id") String accessToken);

    /**
     * 绑定手机
     */
    @POST("/index.php?r=user/tourist/checkbind")
    @FormUrlEncoded
    io.reactivex.Observable<HttpResult<String>> bindMobilePhone(@Field("tel") String tel, @Field("auth_code") String authCode, @Field("countrycode") String code,
                                                   @Field("third_id") String thirdId, @Field("header") String header, @Field("nick") String nickName, @Field("sex") String gender);


    /**
     * 忘记密码
     */
    @POST("/index.php?r=user/tourist/forgetpassword")
    @FormUrlEncoded
    io.reactivex.Observable<HttpResult<List<String>>> forgetPwd(@Field("tel") String mobilePhone, @Field("password") String pwd, @Field("auth_code") String authCode);

    /**
     * 用户个人信息
     */
    @GET("index.php?r=user/tourist/profile")
    io.reactivex.Observable<HttpResult<ProfileBean>> profile(@Query("user_id") @NonNull String userId);


    /**
     * 个人信息修改
     */
    @POST("index.php?r=user/tourist/updateprofile")
    io.reactivex.Observable<HttpResult<ProfileBean>> modifyProfile(@Body RequestBody body);


    /**
     * 重置密码
     */
    @POST("/index.php?r=user/tourist/resetpassword")
    @FormUrlEncoded
    io.reactivex.Observable<HttpResult<List<String>>> modifyPwd(@Field("user_id") String user_id, @Field("old_password") String oldPwd, @Field("new_password") String newPwd);


    /**
     * 重置密码
     */
    @POST("index.php?r=user/tourist/resetpassword")
    @FormUrlEncoded
    io.reactivex.Observable<HttpResult<List<String>>> modifyPwd(@FieldMap HashMap<String, String> params);


    /**
     * 绑定详情
     */
    @POST("index.php?r=user/tourist/binddata")
    @FormUrlEncoded
    io.reactivex.Observable<HttpResult<List<BindBean>>> binds(@Field("user_id") @NonNull String userId);


    /**
     * 解除绑定
     */
    @POST("index.php?r=user/tourist/unbind")
    @FormUrlEncoded
    io.reactivex.Observable<HttpResult<List<String>>> unBind(@Field("user_id") @NonNull String userId, @Field("id") @NonNull String bindId);


    /**
     * 修改头像
     */
    @POST("index.php?r=user/tourist/uploadheader")
    io.reactivex.Observable<HttpResult<String>> uploadHeader(@Body RequestBody body);


    /**
     * 头像地址上传
     */
    @POST("index.php?r=user/tourist/resetheader")
    io.reactivex.Observable<HttpResult<String>> reSetHead(@Body RequestBody body);

    /**
     * 积分打卡
     */
    @GET("index.php?r=integral/main/punched")
    io.reactivex.Observable<HttpResult<SignBean>> clock(@Query("user_id") @NonNull String user_id);

    /**
     * 兑换信息
     */
    @POST("index.php?r=itegral/itegral/saveaddress")
    @FormUrlEncoded
    io.reactivex.Observable<HttpResult<String>> saveAddress(@Field("address_id") String address_id, @Field("user_id") String user_id, @Field("user_name") String name, @Field("user_tel") String tel, @Field("address") String address);

    /**
     * 积分兑换记录
     */
    @GET("index.php?r=itegral/itegral/exchangelist")
    io.reactivex.Observable<HttpResult<List<ECRecordBean>>> exchanges(@Query("user_id") @NonNull String userId, @Query("page") int page);


    /**
     * 发布数量
     */
    @GET("index.php?r=circle/circle/publishamount")
    io.reactivex.Observable<HttpResult<PublishCountBean>> publishes(@Query("user_id") @NonNull String user_id);


    /**
     * 我的圈子
     */

    @GET("index.php?r=circle/circle/mycircle")
    io.reactivex.Observable<HttpResult<List<GroupBean>>> groups(@Query("user_id") @NonNull String user_id, @Query("page") int page);


    /**
     * 有图有真相发布
     */

    @GET("index.php?r=newpersonal/personal/list")
    io.reactivex.Observable<HttpResult<List<DragHomeBean>>> fives(@Query("user_id") @NonNull String user_id, @Query("page") int page);


    /**
     * 我的评论
     */

    @GET("index.php?r=delicacy/food/mycomments")
    io.reactivex.Observable<HttpResult<List<FoodCommentBean>>> comments(@Query("user_id") @NonNull String user_id, @Query("page") int page);


    /**
     * 评论删除
     */

    @GET("index.php?r=delicacy/food/commentdel")
    io.reactivex.Observable<HttpResult<List<String>>> commentDel(@Query("id") @NonNull String id);


    /**
     * 绑定上传token
     */
    @POST("/index.php?r=firebase/savepushtoken")
    @FormUrlEncoded
    io.reactivex.Observable<HttpResult<List<String>>> postToken(@Field("user_id") String id, @Field("token") String tokens);


    /**
     * 我的推广
     */
    @GET("index.php?r=newprivilege/privilege/usershare")
    io.reactivex.Observable<HttpResult<PromotionBean>> promotion(@Query("user_id") String user_id);
}
