/*
 * Immutable pair of the replying friend's name and the agreed flag, both set once in the
 * constructor.
 */
package com.smart.bluelocation.bean;

/**
 * A friend's answer to my location request.
 */
public class ReplyViewFriendBean {
    private final String firendUserName;
    private final boolean agreed;

    public ReplyViewFriendBean(String firendUserName, boolean agreed) {
        this.firendUserName = firendUserName;
        this.agreed = agreed;
    }

    public String getFirendUserName() {
        return firendUserName;
    }
}
