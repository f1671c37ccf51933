/*
 * Request body naming the user to add; the constructor argument becomes friendUsername.
 */
package com.smart.bluelocation.net.req;

import com.smart.bluelocation.net.BaseReq;

/**
 * 添加好友请求
 */
public class AddFriendReq extends BaseReq {
    private String friendUsername;

    public AddFriendReq(String username) {
        this.friendUsername = username;
    }
}
