/*
 * Registers JsonServiceImpl as ARouter's provider for the SerializationService interface. The key
 * is that interface's full class name, so a lookup by interface type finds it, and its RouteMeta
 * matches the /app/json entry in the group table.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.smart.bluelocation.arouter.JsonServiceImpl;

import java.util.Map;

/**
 * Written by hand in the shape arouter-compiler generates: provider interface -> its route.
 */
public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.alibaba.android.arouter.facade.service.SerializationService", RouteMeta.build(RouteType.PROVIDER, JsonServiceImpl.class, "/app/json", "app", null, -1, -2147483648));
  }
}
