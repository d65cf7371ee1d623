/*
 * Shows a payment dialog with an amount and two payment options, then reports the chosen option to
 * a PayDialogListener. The constructor inflates and shows the dialog at once, and one shared click
 * listener handles cancel, confirm and the two option rows. Choosing an option swaps the two icons
 * so only that one looks selected, and stores its type string. Confirm does nothing until an
 * option has been chosen; after that it dismisses the dialog and passes the type to pay, so the
 * listener must be set first.
 */
package com.belvivan.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvivan.common.R;

public class PayDialog {
    private Context context;
    private Dialog popupWindow;
    private ImageView wechatPayImg;
    private ImageView aliPayImg;
    private PayDialogListener listener;
    /**
     * Null until an option row is tapped; after that it holds the type string of the last option
     * tapped.
     */
    private String payType;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.pop_cancel) {
                popupWindow.dismiss();
            } else if (v.getId() == R.id.pay_btn) {
                // Without a chosen option, confirm leaves the dialog open and sends nothing.
                if (!TextUtils.isEmpty(payType)) {
                    popupWindow.dismiss();
                    listener.pay(payType);
                }
            } else if (v.getId() == R.id.wechat_pay_layout) {
                // The tapped option gets the checked icon and the other gets the unchecked one, so
                // tapping the same row again leaves the same state.
                wechatPayImg.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_pay_c_icon));
                aliPayImg.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_pay_n_icon));
                payType = "weixin";
            } else if (v.getId() == R.id.alipay_layout) {
                wechatPayImg.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_pay_n_icon));
                aliPayImg.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_pay_c_icon));
                payType = "alipay";
            }
        }
    };

    /**
     * money is passed straight to init as the displayed amount.
     */
    public PayDialog(Context context, String money) {
        this.context = context;
        init(money);
    }

    public void init(String currency) {
        View view = LayoutInflater.from(context).inflate(R.layout.circle_popup_pay_layout, null);
        popupWindow = new Dialog(context, R.style.Base_Dialog);
        popupWindow.setContentView(view);


        view.findViewById(R.id.pop_cancel).setOnClickListener(onClickListener);
        view.findViewById(R.id.pay_btn).setOnClickListener(onClickListener);
        view.findViewById(R.id.wechat_pay_layout).setOnClickListener(onClickListener);
        view.findViewById(R.id.alipay_layout).setOnClickListener(onClickListener);
        TextView amount = view.findViewById(R.id.payment_money);
        // Appends a fixed unit suffix and shows the amount string exactly as given, with no number
        // formatting.
        amount.setText(currency + "元");
        wechatPayImg = view.findViewById(R.id.wechat_pay);
        aliPayImg = view.findViewById(R.id.alipay);

        // Shows the dialog only if it is not already visible.
        if (!popupWindow.isShowing()) {
            popupWindow.show();
        }
    }

    public void setOnClickListener(PayDialogListener listener) {
        this.listener = listener;
    }

}
