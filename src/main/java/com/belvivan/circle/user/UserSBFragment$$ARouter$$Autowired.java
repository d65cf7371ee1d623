/*
 * Copies the int argument "type" from the target UserSBFragment's bundle into its type field
 * during ARouter injection, after looking up the SerializationService.
 */
package com.belvivan.circle.user;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UserSBFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UserSBFragment substitute = (UserSBFragment)target;
    substitute.type = substitute.getArguments().getInt("type");
  }
}
