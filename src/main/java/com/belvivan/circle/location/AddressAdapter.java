/*
 * Renders the city list as two kinds of row: selectable city rows and letter title rows. The tick
 * box appears only in multi-select mode.
 */
package com.belvivan.circle.location;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.belvivan.circle.R;
import com.belvivan.common.bean.CityBean;
import com.belvivan.common.bean.CityChar;

import java.util.List;

public class AddressAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    boolean isShow;
    public AddressAdapter(List<MultiItemEntity> data,boolean  isShow) {
        super(data);
        this.isShow = isShow;
        // View type 0 is a city row and type 1 is a letter title. Each item's item type must be
        // one of these two values for the adapter to pick its layout.
        addItemType(0, R.layout.circle_item_address_city);
        addItemType(1, R.layout.circle_item_address_city_title);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if(item instanceof CityBean){
            helper.setText(R.id.tv1, ((CityBean) item).getName());
            // Only city rows register child clicks, so the fragment's child-click listener can
            // safely cast any clicked item to CityBean.
            helper.addOnClickListener(R.id.tv1);
            helper.addOnClickListener(R.id.checkbox);
            // setGone with true makes the box visible, so the tick box shows only when isShow is
            // set.
            helper.setGone(R.id.checkbox,isShow);
            helper.setChecked(R.id.checkbox, ((CityBean) item).isSelect());

        }else if(item instanceof CityChar){
            helper.setText(R.id.tv1, ((CityChar) item).getCityA());
        }
    }
}
