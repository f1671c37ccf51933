/*
 * Shows short toasts through a context set once by init, which must run before showToast.
 */
package com.smart.bluelocation.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts with the application context.
 */
public class ToastUtils {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
