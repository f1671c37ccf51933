/*
 * Fills ARouter's route table for group "app": each path maps to a RouteMeta naming the
 * destination class, its route type and the group. Routes with typed extras also get a map from
 * extra name to TypeKind ordinal. ARouter calls loadInto once the group is needed, after the root
 * table has pointed "app" at this class. A path must start with "/app/" to fall in this group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.smart.bluelocation.MainActivity;
import com.smart.bluelocation.arouter.JsonServiceImpl;
import com.smart.bluelocation.ui.activity.location.FriendPathActivity;
import com.smart.bluelocation.ui.activity.location.MyPathActivity;
import com.smart.bluelocation.ui.activity.login.LoginActivity;
import com.smart.bluelocation.ui.activity.setting.PayActivity;
import com.smart.bluelocation.ui.activity.setting.WebActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Written by hand in the shape arouter-compiler generates: the routes of group "app". Param values
 * are TypeKind ordinals (BOOLEAN 0, INT 3, OBJECT 11).
 */
public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // listBean is typed OBJECT, so ARouter fills it in FriendPathActivity by parsing a JSON string
    // through the SerializationService, which is JsonServiceImpl at /app/json.
    Map<String, Integer> friendPathParams = new HashMap<>();
    friendPathParams.put("listBean", 11);
    Map<String, Integer> webParams = new HashMap<>();
    webParams.put("type", 3);
    webParams.put("isShowComfirm", 0);
    // Every route gets priority -1 and extra Integer.MIN_VALUE. Putting the same path twice
    // replaces the earlier entry.
    atlas.put("/app/friendpath", RouteMeta.build(RouteType.ACTIVITY, FriendPathActivity.class, "/app/friendpath", "app", friendPathParams, -1, -2147483648));
    atlas.put("/app/json", RouteMeta.build(RouteType.PROVIDER, JsonServiceImpl.class, "/app/json", "app", null, -1, -2147483648));
    atlas.put("/app/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/app/login", "app", null, -1, -2147483648));
    atlas.put("/app/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/main", "app", null, -1, -2147483648));
    atlas.put("/app/mypath", RouteMeta.build(RouteType.ACTIVITY, MyPathActivity.class, "/app/mypath", "app", null, -1, -2147483648));
    atlas.put("/app/pay", RouteMeta.build(RouteType.ACTIVITY, PayActivity.class, "/app/pay", "app", null, -1, -2147483648));
    atlas.put("/app/web", RouteMeta.build(RouteType.ACTIVITY, WebActivity.class, "/app/web", "app", webParams, -1, -2147483648));
  }
}
