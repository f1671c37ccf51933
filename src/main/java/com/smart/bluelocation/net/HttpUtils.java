/*
 * Builds one shared OkHttp client and one Retrofit instance when the class is loaded, and hands
 * out API proxies from them. The client runs HttpInterceptor, Gson converts bodies, and
 * CommonCallAdapterFactory allows the direct DataResponse and ApiResponse return types.
 */
package com.smart.bluelocation.net;

import com.smart.bluelocation.net.data.CommonCallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtils {
    /**
     * Setting the bluelocation.baseUrl system property before this class loads points the client
     * at another server; the property is read only once.
     */
    public static final String BASE_URL = System.getProperty("bluelocation.baseUrl", "https://api.example:8082");//正式
    public static final String API_PREFIX = "/webapi/";
    static Retrofit retrofit;
    static OkHttpClient httpClient;
    /**
     * In milliseconds: 10 * 1000 = 10 s, used for the connect timeout and the read timeout.
     */
    private static final int DEFAULT_TIMEOUT = 10 * 1000;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        builder.interceptors().clear();
        builder.addInterceptor(new HttpInterceptor());
        httpClient = builder.build();

        retrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new CommonCallAdapterFactory())
                .build();
    }

    public static <T> T getService(Class<T> service) {
        return retrofit.create(service);
    }
}
