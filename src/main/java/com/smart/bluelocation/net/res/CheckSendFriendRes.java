/*
 * Payload holding one status code; an absent key leaves check at 0.
 */
package com.smart.bluelocation.net.res;

/**
 * 能否发送好友申请：0 对方未注册，1 已经是好友，2 可以添加
 */
public class CheckSendFriendRes {
    private int check;

    public int getCheck() {
        return check;
    }
}
