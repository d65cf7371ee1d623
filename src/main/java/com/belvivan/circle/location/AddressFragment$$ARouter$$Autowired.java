/*
 * When ARouter injects the fragment, this copies the int argument "useType" from the fragment's
 * arguments into its useType field.
 */
package com.belvivan.circle.location;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AddressFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddressFragment substitute = (AddressFragment)target;
    // Needs an arguments Bundle to be set; if the key is missing, getInt returns its default of 0.
    substitute.useType = substitute.getArguments().getInt("useType");
  }
}
