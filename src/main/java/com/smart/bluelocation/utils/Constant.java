/*
 * Holds one static, mutable list shared across the app; it starts empty and lasts as long as the
 * process.
 */
package com.smart.bluelocation.utils;

import com.smart.bluelocation.bean.ReplyViewFriendBean;

import java.util.ArrayList;
import java.util.List;

public class Constant {
    /**
     * Friends who agreed to a location request; an entry is used once when that friend is opened.
     */
    public static List<ReplyViewFriendBean> agreeList = new ArrayList<>();
}
