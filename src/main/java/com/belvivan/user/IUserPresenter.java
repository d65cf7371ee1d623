package com.belvivan.user;

import com.belvivan.common.mvp.BasePresenter;

/**
 * The presenter contract of UserPersenter; it adds nothing to BasePresenter.
 */
public interface IUserPresenter extends BasePresenter<IUserView> {
}
