/*
 * Envelope with a typed payload; data stays null in failures built on the device.
 */
package com.smart.bluelocation.net.data;

/**
 * 带数据的响应 {"code", "message", "data"}。
 */
public class DataResponse<T> extends ApiResponse {
    private T data;

    public T getData() {
        return data;
    }
}
