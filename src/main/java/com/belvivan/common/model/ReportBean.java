/*
 * Adds one ReportListModel data value to BaseModel, stored and returned unchanged.
 */
package com.belvivan.common.model;

public class ReportBean extends BaseModel {
    private ReportListModel data;

    public ReportListModel getData() {
        return data;
    }

    public void setData(ReportListModel data) {
        this.data = data;
    }
}
