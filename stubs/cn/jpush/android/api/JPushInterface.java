// Stand-in for the JPush SDK entry point (cn.jpush.android.api.JPushInterface): keeps the alias locally.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static Context context;
    private static boolean debugMode;
    private static volatile String alias;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Only stores the alias here, whereas the JPush SDK registers it with its server and reports
     * the result asynchronously.
     */
    public static void setAlias(Context ctx, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias(Context ctx, int sequence) {
        alias = null;
    }

    /** The alias set last, or null. */
    public static String getAlias() {
        return alias;
    }
}
