/*
 * Copies the "pId" int from the fragment's arguments into DetailFragment.pId. It needs an
 * arguments bundle to be set, and the SerializationService it fetches is not read for this int
 * field.
 */
package com.belvivan.circle.release;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DetailFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
 
    DetailFragment substitute = (DetailFragment)target;
    substitute.pId = substitute.getArguments().getInt("pId");
  }
}
