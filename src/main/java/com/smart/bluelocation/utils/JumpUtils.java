/*
 * Opens screens by ARouter path string, and each path must match a route registered in the app.
 * Calls without a context let ARouter start activities from its own application context.
 */
package com.smart.bluelocation.utils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.smart.bluelocation.net.res.QueryFriendRes;

/**
 * Screen changes through ARouter (routes in com.alibaba.android.arouter.routes.ARouter$$Group$$app).
 */
public class JumpUtils {

    public static void goMain() {
        ARouter.getInstance().build("/app/main").navigation();
    }

    public static void goLogin() {
        ARouter.getInstance().build("/app/login").navigation();
    }

    public static void goMyPath() {
        ARouter.getInstance().build("/app/mypath").navigation();
    }

    public static void goPay() {
        ARouter.getInstance().build("/app/pay").navigation();
    }

    /**
     * @param type 0 user agreement, anything else privacy policy
     */
    public static void goWeb(int type, boolean isShowComfirm) {
        // Both values travel as intent extras under the keys "type" and "isShowComfirm", which the
        // web screen must read with the same names.
        ARouter.getInstance().build("/app/web")
                .withInt("type", type)
                .withBoolean("isShowComfirm", isShowComfirm)
                .navigation();
    }

    /**
     * Opens the friend's path; the friend travels as JSON in "listBean".
     */
    public static void goFamilyLocation(QueryFriendRes.PageInfoBean.ListBean listBean) {
        // withObject needs ARouter's serialization service to turn the bean into a string.
        ARouter.getInstance().build("/app/friendpath")
                .withObject("listBean", listBean)
                .navigation();
    }
}
