package com.belvivan.appcredit;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Copies the intent extra "needCheckVersion" into IndexActivity; a missing extra keeps the field's
 * initial value.
 */
public class IndexActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    IndexActivity substitute = (IndexActivity)target;
    // The field's current value is the default. Without the extra, needCheckVersion keeps its
    // initial true.
    substitute.needCheckVersion = substitute.getIntent().getBooleanExtra("needCheckVersion", substitute.needCheckVersion);
  }
}
