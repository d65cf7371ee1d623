/*
 * Copies the fragment's argument Bundle into its fields: the ints under "pId" and "tz_id" and the
 * serializable CommentBean under "item".
 */
package com.belvivan.circle.release.comment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belvivan.common.bean.CommentBean;

public class CommentFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a CommentFragment; any other object fails this cast.
    CommentFragment substitute = (CommentFragment)target;
    // A missing int key reads as 0, since Bundle.getInt defaults to 0.
    substitute.pId = substitute.getArguments().getInt("pId");
    substitute.tz_id = substitute.getArguments().getInt("tz_id");
    substitute.item = (CommentBean)substitute.getArguments().getSerializable("item") ;
  }
}
