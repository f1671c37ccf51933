/*
 * Turns a Retrofit call into its ApiResponse result by running it synchronously on the caller's
 * thread, so callers must run it off the main thread.
 */
package com.smart.bluelocation.net.data;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;

/**
 * 同步执行请求并直接返回 ApiResponse；失败时返回带提示信息的失败结果。
 */
public class ApiResponseCallAdapter<T extends ApiResponse> implements CallAdapter<T, ApiResponse> {

    @Override
    public Type responseType() {
        return ApiResponse.class;
    }

    @Override
    public ApiResponse adapt(Call<T> call) {
        try {
            Response<T> response = call.execute();
            if (!response.isSuccessful()) {
                // A non-2xx status such as 500 gives the message 服务器异常(500). Only IOException is
                // caught; any other exception reaches the caller.
                return ApiResponse.fail("服务器异常(" + response.code() + ")");
            }
            if (response.body() == null) {
                return ApiResponse.fail("服务器未返回数据");
            }
            return response.body();
        } catch (IOException e) {
            return ApiResponse.fail("网络请求失败，请稍后重试");
        }
    }
}
