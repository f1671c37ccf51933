/*
 * Request body filled through setters instead of a constructor. Any field never set stays null, so
 * a request made without a code leaves verifyCode null.
 */
package com.smart.bluelocation.net.req;

import com.smart.bluelocation.net.BaseReq;

/**
 * 注册请求，开启验证码时 isVerification 为 "1" 并带上 verifyCode
 */
public class RegisterReq extends BaseReq {
    private String username;
    private String password;
    private String isVerification;
    private String verifyCode;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setIsVerification(String isVerification) {
        this.isVerification = isVerification;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
