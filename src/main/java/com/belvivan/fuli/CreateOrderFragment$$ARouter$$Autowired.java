/*
 * Fills CreateOrderFragment.dataBean by casting the Serializable stored under "detail" in the
 * fragment's arguments to GoodsDetailModel.DataBean; a missing key leaves the field null.
 */
package com.belvivan.fuli;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belvivan.common.model.GoodsDetailModel;

public class CreateOrderFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CreateOrderFragment substitute = (CreateOrderFragment)target;
    substitute.dataBean = (GoodsDetailModel.DataBean) substitute.getArguments().getSerializable("detail");
  }
}
