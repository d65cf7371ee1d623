/*
 * Declares an empty presenter type; all of its behavior comes from BasePresenterImpl.
 */
package com.belvivan.circle.release;

import com.belvivan.common.mvp.BasePresenterImpl;

public class ReleasePersenter extends BasePresenterImpl<IReleaseView> implements IReleasePresenter {
}
