package com.belvivan.user;

import com.belvivan.common.mvp.BaseView;

/**
 * The view UserPersenter drives; it adds nothing to BaseView.
 */
public interface IUserView extends BaseView {
}
