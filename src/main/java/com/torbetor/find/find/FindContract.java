/*
 * Defines the MVP contract for the find screen: the presenter loads the find type list and the
 * business type list and runs checkHasIn, then reports back through the view's three callbacks.
 */
package com.torbetor.find.find;

import com.belvivan.common.model.FindIndexModel;
import com.belvivan.common.model.HasInModel;
import com.belvivan.common.mvp.BasePresenter;
import com.belvivan.common.mvp.BaseView;

import java.util.List;

public class FindContract {

    public interface IFindView extends BaseView {
        void loadFindTypeListComplete(List<FindIndexModel.DataBean> list);

        void showChooseTypeDialog(List<String> list);

        void checkHsaInComplete(HasInModel model);
    }

    public interface IFindPresenter extends BasePresenter<IFindView> {
        void loadFindTypeList();

        void loadBusinessTypeList();

        void checkHasIn();
    }
}
