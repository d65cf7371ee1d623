/*
 * Loads three sets of data for a find screen from the network and hands each result to the
 * attached view. Every method reads the stored "token" preference, passes it to an API call and
 * subscribes through NetUtils with a SysModelCall, whose success and failure hooks call back into
 * the inherited mView. The find index goes through the find API, while business types and the
 * membership check go through the general API.
 */
package com.torbetor.find.find;

import com.belvivan.common.model.ChooseBusinessTypeModel;
import com.belvivan.common.model.FindIndexModel;
import com.belvivan.common.model.HasInModel;
import com.belvivan.common.mvp.BasePresenterImpl;
import com.belvivan.common.net.SysModelCall;
import com.torbetor.find.net.NetUtils;
import com.leo.sys.utils.SharePreferenceUtils;

public class FindPresenter extends BasePresenterImpl<FindContract.IFindView> implements FindContract.IFindPresenter {


    @Override
    public void loadFindTypeList() {
        NetUtils.subScribe(NetUtils.getFindApi().getFindIndex(SharePreferenceUtils.getString("token")),
                new SysModelCall<FindIndexModel>() {
                    @Override
                    protected void onSuccess(FindIndexModel model) {
                        mView.loadFindTypeListComplete(model.getData());
                    }

                    @Override
                    protected void onFail(int code, String message) {
                        // Only the server message reaches the user; the error code is ignored.
                        mView.showMessage(message);
                    }
                });
    }

    @Override
    public void loadBusinessTypeList() {
        NetUtils.subScribe(NetUtils.getApi().getBusinessTypeList(SharePreferenceUtils.getString("token")),
                new SysModelCall<ChooseBusinessTypeModel>() {
                    @Override
                    protected void onSuccess(ChooseBusinessTypeModel model) {

                        // The dialog opens only when the returned status equals 1; any other
                        // status leaves the view unchanged.
                        if (model.getData().getStatus() == 1) {
                            mView.showChooseTypeDialog(model.getData().getYw());
                        }
                    }

                    @Override
                    protected void onFail(int code, String message) {

                    }
                });
    }

    @Override
    public void checkHasIn() {
        NetUtils.subScribe(NetUtils.getApi().checkUserHasIn(SharePreferenceUtils.getString("token")),
                new SysModelCall<HasInModel>() {
                    @Override
                    protected void onSuccess(HasInModel model) {
                        // The whole model is passed on, not just its data, so the view interprets
                        // the result itself.
                        mView.checkHsaInComplete(model);
                    }

                    @Override
                    protected void onFail(int code, String message) {
                        // On failure only the loading dialog is dismissed, and no message is
                        // shown.
                        mView.stopLoadingDialog();
                    }
                });
    }
}
