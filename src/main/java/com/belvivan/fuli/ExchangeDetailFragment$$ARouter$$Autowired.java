/*
 * Copies the int argument "id" from the fragment's arguments bundle into its id field when ARouter
 * injects it, which the fragment requests in onAttach.
 */
package com.belvivan.fuli;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ExchangeDetailFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ExchangeDetailFragment substitute = (ExchangeDetailFragment)target;
    // A missing "id" key yields 0, and a fragment with no arguments bundle fails here.
    substitute.id = substitute.getArguments().getInt("id");
  }
}
