/*
 * Presenter contract for the release screen, typed to IReleaseView, adding nothing to
 * BasePresenter.
 */
package com.belvivan.circle.release;

import com.belvivan.common.mvp.BasePresenter;

public interface IReleasePresenter extends BasePresenter<IReleaseView> {



}
