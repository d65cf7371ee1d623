package com.belvivan.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One credit report of the report list.
 */
public class ReportListItemModel implements MultiItemEntity {
    /**
     * 101 for a full row, 100 for a short one; the server may send it, else the row is full.
     */
    private int itemType = 101;
    private int id;
    /**
     * State of the report, 1 to 7.
     */
    private int code;
    private String report_name;
    private String button_msg;
    private String skip_msg;
    private String name;
    private String phone;
    private String icon;
    private String url;

    /**
     * Picked up by the multi-type adapter to choose between the full and short row layouts.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public int getId() {
        return id;
    }

    /**
     * Values outside 1 to 7 match no state; an absent code reads as 0.
     */
    public int getCode() {
        return code;
    }

    public String getReport_name() {
        return report_name;
    }

    public String getButton_msg() {
        return button_msg;
    }

    public String getSkip_msg() {
        return skip_msg;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
