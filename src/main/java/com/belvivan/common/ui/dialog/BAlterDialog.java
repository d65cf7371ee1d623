package com.belvivan.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Confirm dialog with a message and two buttons: "取消" calls doLeft, "确定" calls doRight.
 */
public class BAlterDialog {
    private final AlertDialog dialog;

    /**
     * listener must not be null, because both buttons call it without a check.
     */
    public BAlterDialog(Context context, String message, DialogClickListener listener) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton("取消", (d, which) -> listener.doLeft())
                .setPositiveButton("确定", (d, which) -> listener.doRight())
                .create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
