/*
 * Request body naming the user whose sharing setting is queried.
 */
package com.smart.bluelocation.net.req;

import com.smart.bluelocation.net.BaseReq;

/**
 * 查询用户是否共享位置请求
 */
public class QueryOtherShareLocationReq extends BaseReq {
    private String username;

    public QueryOtherShareLocationReq(String userName) {
        this.username = userName;
    }
}
