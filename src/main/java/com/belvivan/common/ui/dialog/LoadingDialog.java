/*
 * Wraps a loading dialog that shows an optional message. createDialog inflates the layout and
 * builds the dialog, returning this for chaining. It must come before setTitle, show, stop and
 * isShowing, which all use the dialog and text view it creates. The cancelable flag, true with the
 * one-argument constructor, decides whether back can close the dialog.
 */
package com.belvivan.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvivan.common.R;

public class LoadingDialog {

    Context mContext;
    Dialog dialog;
    AnimationDrawable animationDrawable;
    TextView textView;
    boolean cancelable;
    public LoadingDialog(Context context) {
        this(context, true);
    }

    public LoadingDialog(Context context, boolean cancelable) {
        mContext = context;
        this.cancelable = cancelable;
    }

    public LoadingDialog createDialog() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.common_dialog_loading, null);
        dialog = new Dialog(mContext, R.style.Loading_Dialog);
        ImageView load = (ImageView) v.findViewById(R.id.dialog_loading_imageview);
        textView = (TextView) v.findViewById(R.id.dialog_loading_textView);
        // Taps outside never close it, whatever cancelable says.
        dialog.setCanceledOnTouchOutside(false);
        // Takes the flag as it stands when createDialog runs, including any earlier setCancelable
        // call.
        dialog.setCancelable(cancelable);
        dialog.setContentView(v);
        return this;
    }

    public void setTitle(CharSequence title) {
        textView.setText(title);
    }

    public void show() {
        dialog.show();
    }

    public void stop() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        // Before createDialog only the flag changes, and createDialog applies it later.
        if (dialog != null) dialog.setCancelable(cancelable);
    }
}
