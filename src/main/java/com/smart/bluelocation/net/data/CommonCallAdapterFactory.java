/*
 * Chooses the call adapter for each service method by its declared return type.
 */
package com.smart.bluelocation.net.data;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class CommonCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {

        Class<?> rawType = getRawType(returnType);
        // ApiResponse must match exactly, while DataResponse is matched by raw type so
        // DataResponse<T> keeps its type argument for the adapter. Returning null lets Retrofit
        // try other factories.
        if (returnType == ApiResponse.class) {
            return new ApiResponseCallAdapter<>();
        } else if (rawType == DataResponse.class) {
            return new DataResponseCallAdapter<>(returnType);
        }

        // 如果不知道怎么处理，则返回null
        return null;
    }
}
