/*
 * Fills QRCodeFragment's id field from the "id" entry of its arguments bundle when ARouter injects
 * it on attach; the fragment must have an arguments bundle.
 */
package com.belvivan.appcredit.qrcode;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class QRCodeFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    QRCodeFragment substitute = (QRCodeFragment)target;
    substitute.id = substitute.getArguments().getString("id");
    
  }
}
