/*
 * Builds one shared Retrofit instance over an OkHttp client with 30-second connect, read and write
 * timeouts and three interceptors that run in the order they are added: logging, host rewriting
 * for googleapis.com requests, and request signing with response decryption. Callers reach the
 * singleton through getInstance and turn service interfaces into implementations with create. The
 * last interceptor reads each response body in full as a string and rebuilds it, so converters
 * downstream see the decrypted text rather than the raw stream. The Retrofit field is assigned
 * only in the constructor.
 */
package com.garvenix.net;

import android.text.TextUtils;
import android.util.Base64;

import com.garvenix.util.CommonUtils;
import com.garvenix.util.CryptoUtil;
import com.garvenix.util.Logger;
import com.garvenix.util.TimeFormatUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiClient {

    /**
     * Lazy holder: the JVM initialises Holder, and so builds the ApiClient, on the first call to
     * getInstance, and class initialisation makes that creation happen once even across threads.
     */
    private static class Holder {
        private static final ApiClient instance = new ApiClient();
    }

    public static ApiClient getInstance() {
        return Holder.instance;
    }

    private Retrofit retrofit;

    private ApiClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Logger.logMessage(message);
            }
        });
        // Level NONE makes the logging interceptor pass traffic through without handing any lines
        // to Logger.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(interceptor);
        // The link shortener's address is the setting garvenix.shortener where one is given.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String shortener = System.getProperty("garvenix.shortener");
                if (shortener != null && "www.googleapis.com".equals(request.url().host())) {
                    request = request.newBuilder().url(shortener).build();
                }
                return chain.proceed(request);
            }
        });
        // 添加校验头部，并解密响应内容
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The ct header carries the MD5 of the current date string, and jt hashes that
                // same value between fixed text, so both headers must be computed from the one
                // md5Date.
                String md5Date = CommonUtils.md5(TimeFormatUtil.getCurrentDate());
                Response response = chain.proceed(chain.request().newBuilder()
                        .addHeader("jt", CommonUtils.md5("classifieds" + md5Date + "YOUR_SIGN_SALT"))
                        .addHeader("ct", md5Date)
                        .build());
                // Without an sk header the body text is passed on unchanged.
                String sk = response.header("sk");
                String content = response.body().string();
                if (!TextUtils.isEmpty(sk)) {
                    // 去掉多余的前缀字符，使长度为 4 的倍数
                    if (content.length() % 4 != 0) {
                        // For a 10-character body, 10 % 4 is 2, so the first two characters are
                        // dropped and eight remain.
                        content = content.substring(content.length() % 4);
                    }
                    try {
                        // sk carries the AES key, Base64 encoded and RSA encrypted, and is
                        // decrypted first. If either step throws, the call fails with an
                        // IOException.
                        byte[] secretKey = CryptoUtil.rsaDecrypt(Base64.decode(sk, Base64.DEFAULT));
                        content = CryptoUtil.aesDecrypt(Base64.decode(content, Base64.DEFAULT), new String(secretKey));
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new IOException(e);
                    }
                }

                // The original body was consumed by string(), so a new body with the same content
                // type is built from the possibly decrypted text.
                return response.newBuilder()
                        .body(ResponseBody.create(response.body().contentType(), content))
                        .build();
            }
        });
        // Retrofit asks converter factories in the order added and uses the first that returns a
        // converter, so the Gson factory is consulted before JsonConverterFactory; the base URL
        // can be set with the garvenix.api system property.
        retrofit = new Retrofit.Builder().baseUrl(System.getProperty("garvenix.api", "https:/www.classifieds.example:9527/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(builder.build())
                .build();
    }

    /**
     * Delegates to Retrofit; the returned proxy sends its calls through the client configured
     * above.
     */
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
