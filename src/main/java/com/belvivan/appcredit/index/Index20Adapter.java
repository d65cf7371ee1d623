/*
 * Binds home product tiles: each HomeProductModel puts its name in tv1 and loads its image URL
 * into iv1.
 */
package com.belvivan.appcredit.index;

import android.widget.ImageView;

import com.belvivan.appcredit.R;
import com.belvivan.common.model.HomeProductModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.leo.sys.photo.AppImageLoader;

import java.util.List;

/**
 * The home page's product tiles: icon and name.
 */
public class Index20Adapter extends BaseQuickAdapter<HomeProductModel, BaseViewHolder> {

    /**
     * The caller picks the item layout, which must contain tv1 and iv1.
     */
    public Index20Adapter(int layoutResId, List<HomeProductModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeProductModel item) {
        // Called per visible row; recycling reuses the same views, so both fields are set every
        // time.
        helper.setText(R.id.tv1, item.getName());
        AppImageLoader.displayImage(mContext, (ImageView) helper.getView(R.id.iv1), item.getImg());
    }
}
