/*
 * Fills a ReleaseFragment's typeId from the int stored under "typeId" in its arguments bundle when
 * ARouter injects it; the target must be a ReleaseFragment whose arguments are already set.
 */
package com.belvivan.circle.release;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReleaseFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReleaseFragment substitute = (ReleaseFragment)target;
    substitute.typeId = substitute.getArguments().getInt("typeId");
  }
}
