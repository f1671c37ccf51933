/*
 * Request body holding the phone number the code is sent to.
 */
package com.smart.bluelocation.net.req;

import com.smart.bluelocation.net.BaseReq;

/**
 * 获取短信验证码请求
 */
public class VerificationReq extends BaseReq {
    private String phone;

    public VerificationReq(String phone) {
        this.phone = phone;
    }
}
