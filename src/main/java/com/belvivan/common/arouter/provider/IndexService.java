/*
 * ARouter provider exposing one call that receives a tab position.
 */
package com.belvivan.common.arouter.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IndexService  extends IProvider {

    void tabSelect(int position);
}
