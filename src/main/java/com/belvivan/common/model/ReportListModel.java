package com.belvivan.common.model;

import java.util.List;

/**
 * One page of credit reports.
 */
public class ReportListModel {
    /**
     * Rows of one page; null, not empty, when absent.
     */
    private List<ReportListItemModel> list;

    public List<ReportListItemModel> getList() {
        return list;
    }
}
