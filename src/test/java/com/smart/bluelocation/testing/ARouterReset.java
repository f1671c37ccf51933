/*
 * Resets ARouter by reflection so routing uses the current test's Application: both static init
 * flags are cleared, the route warehouse is emptied, and init runs again.
 */
package com.smart.bluelocation.testing;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Field;

/**
 * ARouter keeps its state in static fields, and Robolectric reuses one class loader for many tests:
 * only the first test's Application.onCreate really runs ARouter.init, later ones skip it and ARouter
 * keeps routing with that first, dead Application. Tests that navigate call reinit(app) in @Before.
 */
public final class ARouterReset {
    private ARouterReset() {
    }

    public static void reinit(Application app) {
        try {
            // The public ARouter facade and the internal _ARouter each hold a static hasInit, and
            // both are set back to false.
            clearInitFlag(ARouter.class);
            clearInitFlag(Class.forName("com.alibaba.android.arouter.launcher._ARouter"));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        LogisticsCenter.suspend(); // Warehouse.clear(): route tables, provider instances, interceptors
        ARouter.init(app);
    }

    private static void clearInitFlag(Class<?> c) throws ReflectiveOperationException {
        Field f = c.getDeclaredField("hasInit");
        f.setAccessible(true);
        // The target is null because hasInit is a static field.
        f.setBoolean(null, false);
    }
}
