/*
 * ARouter passes the fragment to inject as the target. The code casts it, reads the int argument
 * named tzId and stores it in tzId, so arguments must be set before attach. A missing key yields
 * 0.
 */
package com.torbetor.community.details;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CommunityDetailFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CommunityDetailFragment substitute = (CommunityDetailFragment)target;
    substitute.tzId = substitute.getArguments().getInt("tzId");
  }
}
