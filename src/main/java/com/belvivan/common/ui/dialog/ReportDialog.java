/*
 * Builds a confirmation dialog from a layout and shows it during construction, because the
 * constructor calls init(). Cancel dismisses the dialog, and ok forwards to the
 * ReportDialogListener. That listener is read only at tap time, so setOnClickListener may be
 * called after construction as long as it runs before the user taps ok.
 */
package com.belvivan.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.belvivan.common.R;

public class ReportDialog {
    private Dialog popupWindow;
    private Context context;
    private ReportDialogListener listener;

    public ReportDialog(Context context) {
        this.context = context;
        init();
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.cancel) {
                popupWindow.dismiss();
            } else if (v.getId() == R.id.ok) {
                // Ok does not close the dialog here. The listener decides what happens next, for
                // example by calling dismiss().
                listener.report();
            }
        }
    };

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.circle_popup_report_layout,null);
        popupWindow = new Dialog(context,R.style.Base_Dialog);
        popupWindow.setContentView(view);
        view.findViewById(R.id.cancel).setOnClickListener(onClickListener);
        view.findViewById(R.id.ok).setOnClickListener(onClickListener);
        if (!popupWindow.isShowing()) {
            popupWindow.show();
        }
    }

    public void setOnClickListener(ReportDialogListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        // The isShowing guard lets dismiss() be called repeatedly, or after cancel already closed
        // the dialog, without effect.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
