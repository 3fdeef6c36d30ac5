/*
 * Retrofit converter factory that uses one shared Gson for both directions. Request objects are
 * written as UTF-8 JSON, and response bodies are read with the adapter for the declared type. When
 * that read fails, the raw text is parsed again with org.json into an HttpResult holding only
 * data, error and message, or into an HttpResult with error 401 if the text is not a JSON object.
 * The fallback value is cast to T without a check, so it is only usable where the declared type is
 * HttpResult.
 */
package com.garvenix.net;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.garvenix.bean.HttpResult;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterFactory extends Converter.Factory {
    public static GsonConverterFactory create() {
        return create(new Gson());
    }

    /**
     * Rejecting null here makes the failure happen when the factory is built, not on the first
     * conversion.
     */
    public static GsonConverterFactory create(Gson gson) {
        if (gson == null)
            throw new NullPointerException("gson == null");
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                Annotation[] parameterAnnotations, Annotation[] methodAnnotations,
                                                Retrofit retrofit) {
        // The adapter matches the declared type of the @Body parameter. A RequestBody parameter
        // never reaches this method because Retrofit sends it directly.
        TypeAdapter adapter = this.gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter(this.gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                 Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter adapter = this.gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter(adapter);
    }

    static final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
        private final Gson gson;
        private final TypeAdapter<T> adapter;
        private final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
        private final Charset charset = Charset
                .forName("UTF-8");

        GsonRequestBodyConverter(Gson gson,
                                 TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            Buffer buffer = new Buffer();
            // The writer encodes characters as UTF-8 into an in-memory Okio buffer, so no stream
            // is held open after convert returns.
            OutputStreamWriter writer = new OutputStreamWriter(
                    buffer.outputStream(), this.charset);
            JsonWriter jsonWriter = this.gson.newJsonWriter(writer);
            this.adapter.write(jsonWriter, value);
            // Closing the JsonWriter also closes and flushes the OutputStreamWriter; without this,
            // characters still held in the writer would be missing from the buffer.
            jsonWriter.close();
            return RequestBody.create(this.mediaType, buffer.readByteString());
        }
    }

    static final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private final TypeAdapter<T> adapter;

        GsonResponseBodyConverter(TypeAdapter<T> adapter) {
            this.adapter = adapter;
        }

        /**
         * 无法按目标类型解析时，退回为只含 data/error/message 的 HttpResult
         */
        @Override
        public T convert(ResponseBody body) throws IOException {
            // string() reads the whole body and closes it. Keeping the text lets the fallback
            // parse it a second time, since the body stream can be read only once.
            String resp = body.string();
            try {
                return this.adapter.read(new JsonReader(new StringReader(resp)));
            } catch (JsonSyntaxException | IOException | IllegalStateException e) {
                try {
                    JSONObject jsonObject = new JSONObject(resp);
                    HttpResult result = new HttpResult();
                    // optString turns any data value into text: a nested object becomes its JSON
                    // text and a missing key becomes "". A missing error key gives 0.
                    result.setData(jsonObject.optString("data"));
                    result.setError(jsonObject.optInt("error"));
                    result.setMessage(jsonObject.optString("message"));
                    return (T) result;
                } catch (JSONException ex) {
                    // Reached when the text is not a JSON object at all, such as an empty body or
                    // an HTML page; the parser's message is kept as the message.
                    HttpResult result = new HttpResult();
                    result.setError(401);
                    result.setMessage(ex.getMessage());
                    return (T) result;
                }
            }
        }
    }
}
