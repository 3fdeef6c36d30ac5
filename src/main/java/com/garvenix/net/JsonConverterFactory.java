/*
 * Retrofit converter factory that treats bodies as plain strings: outgoing String values become
 * UTF-8 JSON request bodies and incoming bodies are read whole into a String. Both factory methods
 * return a converter for every type and ignore the annotations.
 */
package com.garvenix.net;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class JsonConverterFactory extends Converter.Factory {

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    private JsonConverterFactory() {

    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                           Annotation[] methodAnnotations, Retrofit retrofit) {
        // Returned for any parameter type, though the converter only accepts String values.
        return new JsonRequestBodyConverter();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new JsonResponseBodyConverter();
    }

    static final class JsonRequestBodyConverter implements Converter<String, RequestBody> {
        private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
        private static final Charset CHARSET = Charset.forName("UTF-8");

        private JsonRequestBodyConverter() {

        }

        @Override
        public RequestBody convert(String value) throws IOException {
            Buffer buffer = new Buffer();
            Writer writer = new OutputStreamWriter(buffer.outputStream(), CHARSET);
            writer.write(value);
            // Closing the writer flushes its encoded bytes into the buffer; reading before this
            // could yield an empty or partial body.
            writer.close();
            return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
        }
    }

    static final class JsonResponseBodyConverter implements Converter<ResponseBody, String> {

        @Override
        public String convert(ResponseBody value) throws IOException {
            // string() reads the whole body into memory, decodes it with the charset from its
            // content type or UTF-8, and closes it.
            return value.string();
        }
    }
}
