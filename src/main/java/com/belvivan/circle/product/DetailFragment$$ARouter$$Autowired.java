/*
 * Fills DetailFragment.productId from the int argument productId when ARouter injects the
 * fragment. Bundle.getInt gives 0 when the key is absent, so a missing argument loads product 0.
 */
package com.belvivan.circle.product;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DetailFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DetailFragment substitute = (DetailFragment)target;
    substitute.productId = substitute.getArguments().getInt("productId");
  }
}
