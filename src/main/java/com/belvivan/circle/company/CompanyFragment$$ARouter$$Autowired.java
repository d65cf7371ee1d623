/*
 * Fills a CompanyFragment's barTitle from the "activity_title" string in its arguments bundle. If
 * the key is missing, an error is logged instead of an exception being thrown. inject calls
 * getArguments() directly, so the fragment must already have an arguments bundle.
 */
package com.belvivan.circle.company;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CompanyFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CompanyFragment substitute = (CompanyFragment)target;
    substitute.barTitle = substitute.getArguments().getString("activity_title");
    if (null == substitute.barTitle) {
      Log.e("ARouter::", "The field 'barTitle' is null, in class '" + CompanyFragment.class.getName() + "!");
    }
  }
}
