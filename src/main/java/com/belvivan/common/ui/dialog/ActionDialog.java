/*
 * Shows a popup dialog with an image loaded from a HomePopupModel. Tapping the image navigates
 * through PagerJumpUtil using the model's jump type and url, and the cancel view closes the
 * dialog. init builds the dialog, so it must run before show.
 */
package com.belvivan.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.belvivan.common.R;
import com.belvivan.common.model.HomePopupModel;
import com.belvivan.common.utils.PagerJumpUtil;
import com.leo.sys.photo.AppImageLoader;

public class ActionDialog {
    private Context context;
    private Dialog popupWindow;

    public ActionDialog(Context context) {
        this.context = context;
    }

    public void init(HomePopupModel homePopupModel, Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_popup_action_layout, null);
        popupWindow = new Dialog(context, R.style.Base_Dialog);
        popupWindow.setContentView(view);
        // The image is loaded from the model's url, so it can appear after the dialog is already
        // visible.
        AppImageLoader.displayImage(context, (ImageView) view.findViewById(R.id.popup_img), homePopupModel.getImg_url());

        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            popupWindow.dismiss();
        });

        view.findViewById(R.id.popup_img).setOnClickListener(v -> {
            // The dialog stays open after the jump; only the cancel view dismisses it.
            PagerJumpUtil.jump(context, homePopupModel.getJumpType(), homePopupModel.getUrl());
        });
    }

    public void show() {
        // Skips show while the dialog is already visible.
        if (!popupWindow.isShowing()) {
            popupWindow.show();
        }
    }
}
