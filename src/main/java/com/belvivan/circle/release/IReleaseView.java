/*
 * View contract for the release screen; it declares nothing beyond BaseView.
 */
package com.belvivan.circle.release;

import com.belvivan.common.mvp.BaseView;

public interface IReleaseView extends BaseView {


}
