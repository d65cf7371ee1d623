/*
 * Copies the int argument "uId" from the target UserMsgFragment's argument bundle into its uId
 * field during ARouter injection, after first looking up ARouter's SerializationService.
 */
package com.belvivan.circle.user;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UserMsgFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;
  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UserMsgFragment substitute = (UserMsgFragment)target;
    substitute.uId = substitute.getArguments().getInt("uId");
  }
}
