/*
 * Fills FriendPathActivity.listBean from the launching intent. inject looks up ARouter's
 * SerializationService, reads the "listBean" string extra and parses it into a
 * QueryFriendRes.PageInfoBean.ListBean. If no such service is registered, it only logs an error
 * and leaves listBean untouched.
 */
package com.smart.bluelocation.ui.activity.location;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.smart.bluelocation.net.res.QueryFriendRes;

public class FriendPathActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FriendPathActivity substitute = (FriendPathActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass captures the full generic type, so the parser gets the
      // nested ListBean class and not a raw type.
      substitute.listBean = serializationService.parseObject(substitute.getIntent().getStringExtra("listBean"), new TypeWrapper<QueryFriendRes.PageInfoBean.ListBean>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'listBean' in class 'FriendPathActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
