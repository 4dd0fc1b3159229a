/*
 * Reads each Retrofit response body as JSON into whatever type the service method declares, using
 * one Gson instance shared by every converter. responseBodyConverter looks up a Gson adapter for
 * that type on each call and hands it to the nested converter. The converter parses the body
 * stream, rejects any trailing content, and closes the body in every case.
 */
package com.dramelin.free.network.converter;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 把接口应答的 JSON 读成接口声明的类型（BaseResponse<T> 或实体类）。
 * 应答是明文 JSON，这里不做解密；请求参数都走 query，不需要请求体转换。
 */
public class EncryptConverterFactory extends Converter.Factory {

    private final Gson gson;

    private EncryptConverterFactory(Gson gson) {
        this.gson = gson;
    }

    /**
     * This is the only way to build the factory, and it uses a default-configured Gson.
     */
    public static EncryptConverterFactory create() {
        return new EncryptConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // TypeToken keeps the generic arguments of the declared type, so a BaseResponse<T> return
        // type gets an adapter that also reads T.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new JsonResponseConverter<>(gson, adapter);
    }

    private static final class JsonResponseConverter<T> implements Converter<ResponseBody, T> {
        private final Gson gson;
        private final TypeAdapter<T> adapter;

        JsonResponseConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            try {
                JsonReader reader = gson.newJsonReader(value.charStream());
                T result = adapter.read(reader);
                // After one value is read, anything other than end of document fails the
                // conversion; for example, a second JSON object appended to the body is rejected
                // rather than silently ignored.
                if (reader.peek() != JsonToken.END_DOCUMENT) {
                    throw new JsonIOException("JSON document was not fully consumed.");
                }
                return result;
            } finally {
                // Closing in finally releases the body even when parsing throws.
                value.close();
            }
        }
    }
}
