/*
 * Fills a BaseFragmentActivity's routed fields from the intent that launched it. ARouter's inject
 * hands it the activity. It reads the title, fragment path, nested bundle and bar flag under fixed
 * keys. When the title or path is absent it logs an error rather than failing.
 */
package com.belvivan.common.arouter;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BaseFragmentActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BaseFragmentActivity substitute = (BaseFragmentActivity)target;
    substitute.barTitle = substitute.getIntent().getStringExtra("activity_title");
    if (null == substitute.barTitle) {
      Log.e("ARouter::", "The field 'barTitle' is null, in class '" + BaseFragmentActivity.class.getName() + "!");
    }
    substitute.path = substitute.getIntent().getStringExtra("fragment_path");
    if (null == substitute.path) {
      Log.e("ARouter::", "The field 'path' is null, in class '" + BaseFragmentActivity.class.getName() + "!");
    }
    substitute.bundle = (Bundle) substitute.getIntent().getParcelableExtra("activity_bundle");
    // The field's current value is the default, so a missing extra leaves the bar shown.
    substitute.hidbar = substitute.getIntent().getBooleanExtra("activity_hid_bar", substitute.hidbar);
  }
}
