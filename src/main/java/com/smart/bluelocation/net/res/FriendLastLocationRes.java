package com.smart.bluelocation.net.res;

/**
 * 好友最近位置（没有读取的字段）
 */
public class FriendLastLocationRes {
}
