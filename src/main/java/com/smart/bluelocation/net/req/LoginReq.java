/*
 * Request body with the username and password, both set once in the constructor.
 */
package com.smart.bluelocation.net.req;

import com.smart.bluelocation.net.BaseReq;

/**
 * 登录请求
 */
public class LoginReq extends BaseReq {
    private String username;
    private String password;

    public LoginReq(String userName, String password) {
        this.username = userName;
        this.password = password;
    }
}
