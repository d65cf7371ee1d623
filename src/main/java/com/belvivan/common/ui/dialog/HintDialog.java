/*
 * Builds a plain dialog that shows a hint and one confirm button whose click handler the caller
 * supplies. create must run first; until it has, show and dismiss do nothing. The confirm button
 * does not close the dialog by itself, so the supplied listener has to call dismiss if the dialog
 * should close.
 */
package com.belvivan.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvivan.common.R;

public class HintDialog {
    Context mContext;
    Dialog dialog;
    public HintDialog(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Every call builds a new dialog and replaces the reference held in the field.
     */
    public void create(String hint, String sure, View.OnClickListener onClickListener) {
        dialog = new Dialog(mContext);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.common_dilaong_hint, null);

        TextView tv_sure = inflate.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(onClickListener);
        tv_sure.setText(sure);
        TextView tv_hint = inflate.findViewById(R.id.tv_hint);
        tv_hint.setText(hint);

        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // The width is four fifths of the screen: a display 1080 px wide gives 864 px.
        params.width = mContext.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        dialogWindow.setAttributes(params);
        // Outside taps do not close it, while back still can, since cancelable keeps the Dialog
        // default of true.
        dialog.setCanceledOnTouchOutside(false);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
