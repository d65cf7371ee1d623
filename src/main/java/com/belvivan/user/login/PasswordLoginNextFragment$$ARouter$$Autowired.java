/*
 * Copies the "phoneNum" string from the fragment's arguments Bundle into its phoneNum field when
 * ARouter injects it; a fragment created without arguments makes getArguments() null and this
 * throws NullPointerException.
 */
package com.belvivan.user.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PasswordLoginNextFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PasswordLoginNextFragment substitute = (PasswordLoginNextFragment)target;
    substitute.phoneNum = substitute.getArguments().getString("phoneNum");
  }
}
