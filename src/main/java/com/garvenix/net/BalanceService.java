/*
 * Retrofit interface for wallet endpoints. Each method form-encodes its arguments and POSTs them
 * to index.php, where the r query parameter picks the route. The relative paths resolve against
 * the base URL Retrofit is built with. Each call returns an RxJava Observable of HttpResult whose
 * data is a string list, a string or a bean list. No request is sent until the Observable is
 * subscribed.
 */
package com.garvenix.net;

import android.support.annotation.IntRange;

import com.garvenix.bean.BankCardBean;
import com.garvenix.bean.HttpResult;
import com.garvenix.bean.TransactionBean;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BalanceService {

  /**
   * Trades points for balance; the wallet password and access token travel as plain form fields.
   */
  @FormUrlEncoded @POST("index.php?r=personal/wallet/exchangeintegral")
  io.reactivex.Observable<HttpResult<List<String>>> exchange(
      @Field("user_id") String userId,
      @Field("integral") String integral,
      @Field("password") String password,
      @Field("access_token") String accessToken
  );

  /**
   * First step of micro-deposit card verification; verifyBankCard then sends the two amounts for
   * the same card id.
   */
  @FormUrlEncoded @POST("index.php?r=personal/wallet/sendmicrodepositverify")
  io.reactivex.Observable<HttpResult<List<String>>> sendVerify(
      @Field("id") String bankId,
      @Field("user_id") String userId,
      @Field("access_token") String accessToken
  );

  /**
   * amount1 and amount2 are sent as strings exactly as the caller supplies them.
   */
  @FormUrlEncoded @POST("index.php?r=personal/wallet/verifymicrodeposit")
  io.reactivex.Observable<HttpResult<List<String>>> verifyBankCard(
      @Field("id") String bankId,
      @Field("amount1") String num1,
      @Field("amount2") String num2,
      @Field("access_token") String accessToken
  );

  @FormUrlEncoded @POST("index.php?r=personal/wallet/index")
  io.reactivex.Observable<HttpResult<String>> balance(@Field("user_id") String userId);

  /**
   * Exchanges a refresh token for new token data, returned as a string.
   */
  @FormUrlEncoded @POST("index.php?r=personal/wallet/refreshtokendwolla")
  io.reactivex.Observable<HttpResult<String>> token(@Field("refresh_token") String refreshToken);

  /**
   * Each map entry becomes one form field; Retrofit rejects a null key or value with an exception.
   */
  @FormUrlEncoded @POST("index.php?r=personal/wallet/regist")
  io.reactivex.Observable<HttpResult<String>> regist(@FieldMap HashMap<String, Object> map);

  /**
   * The range annotation is only a lint hint: nothing here stops page 0 or a negative page from
   * being sent.
   */
  @FormUrlEncoded @POST("index.php?r=personal/wallet/drawingrecord")
  io.reactivex.Observable<HttpResult<List<TransactionBean>>> drawingTransactions(
      @Field("user_id") String userId, @Field("page") @IntRange(from = 1) int page,
      @Field("type") int rankType);

  /**
   * Here the range annotation sits on type, not page.
   */
  @FormUrlEncoded @POST("index.php?r=personal/wallet/commissionlist")
  io.reactivex.Observable<HttpResult<List<TransactionBean>>> commissionTransactions(
      @Field("user_id") String userId, @Field("page") int page,
      @IntRange(from = 1) @Field("type") int type);

  @FormUrlEncoded @POST("index.php?r=personal/wallet/commissionrecord")
  io.reactivex.Observable<HttpResult<List<TransactionBean>>> commissionList(@Field("user_id") String userId,
      @Field("page") int page);

  @FormUrlEncoded @POST("index.php?r=personal/wallet/fundinglist")
  io.reactivex.Observable<HttpResult<List<BankCardBean>>> bankCards(@Field("user_id") String userId);

  /**
   * Sets the initial wallet password from the map's fields.
   */
  @FormUrlEncoded @POST("index.php?r=personal/wallet/initializepwd")
  io.reactivex.Observable<HttpResult<List<String>>> password(@FieldMap HashMap<String, Object> map);

  @FormUrlEncoded @POST("index.php?r=personal/wallet/bindcard")
  io.reactivex.Observable<HttpResult<String>> bind(@FieldMap HashMap<String, Object> map);

  /**
   * Removing a funding source needs the wallet password and the access token.
   */
  @FormUrlEncoded @POST("index.php?r=personal/wallet/removefunding")
  io.reactivex.Observable<HttpResult<List<String>>> unbind(
      @Field("id") String id, @Field("user_id") String userId, @Field("password") String password,
      @Field("access_token") String accessToken);

  /**
   * Chooses the funding source with this id as the user's selected one.
   */
  @FormUrlEncoded @POST("index.php?r=personal/wallet/choicefunding")
  io.reactivex.Observable<HttpResult<String>> defaultFounding(@Field("id") String id,
      @Field("user_id") String userId);

  @FormUrlEncoded @POST("index.php?r=personal/wallet/drawing")
  io.reactivex.Observable<HttpResult<List<String>>> withdraw(@FieldMap HashMap<String, Object> map);

  @FormUrlEncoded @POST("index.php?r=personal/wallet/forgetpwd")
  io.reactivex.Observable<HttpResult<String>> forgetPwd(@Field("user_id") String userId,
      @Field("tel") String tel, @Field("verify_code") String code);

  /**
   * Returns the token that modifyPwd expects in its token field, so it must succeed first.
   */
  @FormUrlEncoded @POST("index.php?r=personal/wallet/getpwdtoken")
  io.reactivex.Observable<HttpResult<String>> pwdToken(@Field("user_id") String userId,
      @Field("password") String password);

  /**
   * Both the new password and its repeat are sent, so any match check can happen on the server.
   */
  @FormUrlEncoded @POST("index.php?r=personal/wallet/modifypwd")
  io.reactivex.Observable<HttpResult<List<String>>> modifyPwd(
      @Field("user_id") String userId,
      @Field("token") String token,
      @Field("password") String newPwd,
      @Field("repassword") String newPwdAgain);
}
