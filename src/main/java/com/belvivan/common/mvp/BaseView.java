/*
 * Callbacks a presenter uses to show messages and a loading dialog.
 */
package com.belvivan.common.mvp;

public interface BaseView {
    void showMessage(String message);
    void showLoadingDialog();
    void stopLoadingDialog();
}
