/*
 * Copies the "companyId" string and the "company" Serializable from a DetailFragment's arguments
 * into its fields. A missing id is only logged, and a missing company leaves the field null.
 * getArguments() is called directly, so the bundle must exist.
 */
package com.belvivan.circle.company;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belvivan.common.model.CompanyListModel;

public class DetailFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DetailFragment substitute = (DetailFragment)target;
    substitute.companyId = substitute.getArguments().getString("companyId");
    if (null == substitute.companyId) {
      Log.e("ARouter::", "The field 'companyId' is null, in class '" + DetailFragment.class.getName() + "!");
    }
    // The cast succeeds only for a ListBean or null; any other Serializable stored under the key
    // throws ClassCastException.
    substitute.company = (CompanyListModel.DataBean.ListBean) substitute.getArguments().getSerializable("company");
  }
}
