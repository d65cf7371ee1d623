/*
 * Receives the one string a dialog's confirm produces: a payment type or a joined selection.
 */
package com.belvivan.common.ui.dialog;

public interface PayDialogListener {
    void pay(String payType);
}
