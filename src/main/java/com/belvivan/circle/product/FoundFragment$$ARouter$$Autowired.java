/*
 * Copies the activity_title string argument into FoundFragment.barTitle during ARouter injection.
 * A missing value is only logged as an error.
 */
package com.belvivan.circle.product;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FoundFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FoundFragment substitute = (FoundFragment)target;
    substitute.barTitle = substitute.getArguments().getString("activity_title");
    // The field is declared required, but its absence is reported in the log rather than thrown,
    // and barTitle stays null.
    if (null == substitute.barTitle) {
      Log.e("ARouter::", "The field 'barTitle' is null, in class '" + FoundFragment.class.getName() + "!");
    }
  }
}
