/*
 * Binds car-model rows to the caller's item layout and shows each model name.
 */
package com.belvivan.common.ui.dialog.car;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvivan.common.R;
import com.belvivan.common.model.CartItemBean3;
import com.leo.sys.utils.ScreenUtils;

public class CartAdapter3 extends BaseQuickAdapter<CartItemBean3, BaseViewHolder> {
    private Context context;
    public CartAdapter3(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CartItemBean3 item) {
        helper.setText(R.id.series_name,item.getModel_name());
        TextView view = helper.getView(R.id.series_name);
        // New LinearLayout params replace whatever the item layout declared, fixing the name's
        // width at half the screen (540 px on a 1080 px screen). That matches the half-screen
        // offset where ChooseCartDialog3 comes to rest.
        view.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context) / 2, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
