/*
 * Body for dealFriendLocationRequest, carrying the friend's user name and the reply.
 */
package com.smart.bluelocation.net.req;

import com.smart.bluelocation.net.BaseReq;

/**
 * 确认是否分享用户自己的位置，同意与否的请求
 */

public class ReplyFriendLocationReq extends BaseReq {
    private String friendUsername;
    private String agreement;

    public ReplyFriendLocationReq(String friendUsername, String agreement) {
        this.friendUsername = friendUsername;
        this.agreement = agreement;
    }

    public String getFriendUsername() {
        return friendUsername;
    }

    public void setFriendUsername(String friendUsername) {
        this.friendUsername = friendUsername;
    }

    /**
     * Gson serializes the agreement field itself, so the JSON key is agreement whatever this
     * getter is called. The value is a string, not a boolean.
     */
    public String isAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }
}
