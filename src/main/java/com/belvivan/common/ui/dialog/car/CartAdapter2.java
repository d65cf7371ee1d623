/*
 * Binds car-series rows to the item layout id passed in by the caller. Each row shows the series
 * name, painted grey when its select flag is set and white otherwise, the same scheme CartAdapter1
 * uses for brands.
 */
package com.belvivan.common.ui.dialog.car;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvivan.common.R;
import com.belvivan.common.model.CartItemBean2;

public class CartAdapter2 extends BaseQuickAdapter<CartItemBean2, BaseViewHolder> {
    private Context context;
    public CartAdapter2(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CartItemBean2 item) {
            helper.setText(R.id.series_name,item.getSeries_name());
            helper.setBackgroundColor(R.id.car_item_layout, item.isSelect()?context.getResources().getColor(R.color.color_959494):context.getResources().getColor(android.R.color.white));
    }
}
