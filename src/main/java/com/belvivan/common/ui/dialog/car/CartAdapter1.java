/*
 * Binds a flat list of car-brand rows of two kinds to a RecyclerView. Type 0 rows show only the
 * letter from getInitial(). Type 1 rows show a brand name, a picture loaded through
 * AppImageLoader, and a grey or white background chosen by the row's select flag. ChooseCartDialog
 * builds the list by inserting a type 0 row before each brand group, and it rewrites the select
 * flags on click before refreshing the adapter.
 */
package com.belvivan.common.ui.dialog.car;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvivan.common.R;
import com.belvivan.common.model.CartItemBean;
import com.leo.sys.photo.AppImageLoader;

import java.util.List;

public class CartAdapter1 extends BaseMultiItemQuickAdapter<CartItemBean, BaseViewHolder> {
    private Context context;
    public CartAdapter1(Context context,List<CartItemBean> data) {
        super(data);
        this.context = context;
        // 0: initial-letter header, 1: brand entry
        addItemType(0, R.layout.common_item_cart_type);
        addItemType(1, R.layout.common_item_cart_data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, CartItemBean item) {
        switch (item.getItemType()) {
            case 0:
                helper.setText(R.id.title,item.getInitial());
                break;
            case 1:
                helper.setText(R.id.cart_name,item.getBrand_name());
                // Colour comes only from the bean's select flag, so callers must change the flags
                // and then notify the adapter to move the highlight.
                helper.setBackgroundColor(R.id.car_item_layout, item.isSelect()?context.getResources().getColor(R.color.color_959494):context.getResources().getColor(android.R.color.white));
                ImageView cartImg = helper.getView(R.id.cart_img);
                AppImageLoader.displayImage(context,cartImg,item.getBrand_pic());
                break;
        }
    }
}
