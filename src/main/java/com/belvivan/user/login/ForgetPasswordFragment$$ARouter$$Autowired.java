/*
 * Copies the "phone" argument of a ForgetPasswordFragment into its phone field when ARouter
 * injects that fragment.
 */
package com.belvivan.user.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ForgetPasswordFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ForgetPasswordFragment substitute = (ForgetPasswordFragment)target;
    // A bundle without the "phone" key leaves the field null.
    substitute.phone = substitute.getArguments().getString("phone");
  }
}
