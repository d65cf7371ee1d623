/*
 * Represents one entry of a multi-type list. The type field is what getItemType hands to the
 * adapter library. The other fields hold header and footer titles with int display values, a
 * HomeUserEntity and two ProductEntity lists. All accessors are plain, so any part an entry does
 * not fill stays null or 0.
 */
package com.belvivan.common.model.v2_0;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class HomeDataEntity implements MultiItemEntity {

    private String headerTitle;

    private int headerDisplay;

    /**
     * The accessors follow the field spelling footerDispaly, so callers must use getFooterDispaly
     * and setFooterDispaly.
     */
    private int footerDispaly;

    private String footerTitle;

    private int type;

    private HomeUserEntity userinfo;

    private List<ProductEntity> data;

    private List<ProductEntity> footerData;

    public String getFooterTitle() {
        return footerTitle;
    }

    public void setFooterTitle(String footerTitle) {
        this.footerTitle = footerTitle;
    }

    public int getFooterDispaly() {
        return footerDispaly;
    }

    public void setFooterDispaly(int footerDispaly) {
        this.footerDispaly = footerDispaly;
    }

    public List<ProductEntity> getFooterData() {
        return footerData;
    }

    public void setFooterData(List<ProductEntity> footerData) {
        this.footerData = footerData;
    }

    public HomeUserEntity getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(HomeUserEntity userinfo) {
        this.userinfo = userinfo;
    }

    public List<ProductEntity> getData() {
        return data;
    }

    public void setData(List<ProductEntity> data) {
        this.data = data;
    }

    /**
     * Returns the same field as getType, so setType is the only shown way to change which view
     * type the adapter picks for this entry.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public int getHeaderDisplay() {
        return headerDisplay;
    }

    public void setHeaderDisplay(int headerDisplay) {
        this.headerDisplay = headerDisplay;
    }
}
