/*
 * Does for DataResponse what ApiResponseCallAdapter does for ApiResponse. It runs the call
 * synchronously and maps HTTP errors, empty bodies and network errors to failures with code -1.
 */
package com.smart.bluelocation.net.data;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;

/**
 * 同步执行请求并直接返回 DataResponse<T>；失败时返回带提示信息的失败结果。
 */
public class DataResponseCallAdapter<T> implements CallAdapter<DataResponse<T>, DataResponse<T>> {

    private final Type responseType;

    public DataResponseCallAdapter(Type responseType) {
        this.responseType = responseType;
    }

    @Override
    public Type responseType() {
        // Retrofit's converter parses the body into this type, so it should be the full
        // DataResponse<X> type for data to come back typed.
        return responseType;
    }

    @Override
    public DataResponse<T> adapt(Call<DataResponse<T>> call) {
        try {
            Response<DataResponse<T>> response = call.execute();
            if (!response.isSuccessful()) {
                // Each failure is a fresh DataResponse with null data, so check isSuccess before
                // getData.
                return ApiResponse.failed(new DataResponse<>(), "服务器异常(" + response.code() + ")");
            }
            if (response.body() == null) {
                return ApiResponse.failed(new DataResponse<>(), "服务器未返回数据");
            }
            return response.body();
        } catch (IOException e) {
            return ApiResponse.failed(new DataResponse<>(), "网络请求失败，请稍后重试");
        }
    }
}
