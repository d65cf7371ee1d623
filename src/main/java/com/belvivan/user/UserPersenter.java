/*
 * Presenter for the user view that adds nothing to the base presenter implementation.
 */
package com.belvivan.user;

import com.belvivan.common.mvp.BasePresenterImpl;

public class UserPersenter extends BasePresenterImpl<IUserView> implements IUserPresenter {


}
