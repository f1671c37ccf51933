/*
 * Copies the "type" and "isShowComfirm" extras from the launching intent into WebActivity's
 * package-private fields. When an extra is absent, the field keeps its current value; WebActivity
 * later reads type in initData.
 */
package com.smart.bluelocation.ui.activity.setting;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebActivity substitute = (WebActivity)target;
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    substitute.isShowComfirm = substitute.getIntent().getBooleanExtra("isShowComfirm", substitute.isShowComfirm);
  }
}
