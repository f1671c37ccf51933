/*
 * Request body naming the friend whose location is asked for, stored as friendUsername.
 */
package com.smart.bluelocation.net.req;

import com.smart.bluelocation.net.BaseReq;

/**
 * 申请查看好友位置请求
 */
public class AskForFriendLocationReq extends BaseReq {
    private String friendUsername;

    public AskForFriendLocationReq(String friendName) {
        this.friendUsername = friendName;
    }
}
