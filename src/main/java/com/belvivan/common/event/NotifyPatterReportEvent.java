package com.belvivan.common.event;

import com.belvivan.common.model.ProductModel;

/**
 * The report type chosen in the filter sheet, posted sticky on "notifyPatterReportEvent"; the partner report list reloads with its type.
 */
public class NotifyPatterReportEvent {
    /**
     * Null until setData; kept sticky, so later subscribers get the last one.
     */
    private ProductModel.DataBean data;

    public ProductModel.DataBean getData() {
        return data;
    }

    public void setData(ProductModel.DataBean data) {
        this.data = data;
    }
}
