/*
 * Common response envelope. code and message come from the parsed server body, while successk,
 * fail and failed build results on the device. Local failures use code -1, which never equals 200,
 * so isSuccess is false for them.
 */
package com.smart.bluelocation.net.data;

/**
 * 服务器返回的外层结构 {"code": 200, "message": "..."}，code 为 200 表示成功。
 */
public class ApiResponse {
    static final int CODE_SUCCESS = 200;
    static final int CODE_LOCAL_FAIL = -1;

    private int code;
    private String message;

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public String getMessage() {
        return message;
    }

    public static ApiResponse successk() {
        ApiResponse response = new ApiResponse();
        response.code = CODE_SUCCESS;
        response.message = "成功";
        return response;
    }

    public static ApiResponse fail(String message) {
        return failed(new ApiResponse(), message);
    }

    // 本地生成的失败结果（网络异常、HTTP 错误、空数据）
    static <R extends ApiResponse> R failed(R response, String message) {
        // Assigned through an ApiResponse variable because private fields cannot be reached
        // through the type variable R.
        ApiResponse base = response;
        base.code = CODE_LOCAL_FAIL;
        base.message = message;
        return response;
    }
}
