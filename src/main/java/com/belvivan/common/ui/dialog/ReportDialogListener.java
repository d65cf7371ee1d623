/*
 * Callback that ReportDialog invokes when its ok button is tapped.
 */
package com.belvivan.common.ui.dialog;

public interface ReportDialogListener {
    void report();
}
