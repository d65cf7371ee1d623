package com.belvivan.common.model;

/**
 * Response with a circle post's details: data is the post, in the same shape as a circle list row.
 */
public class TzDetailModel extends BaseModel {
    private CirCleListModel.DataBean.ListBean data;

    /**
     * There is no setter, so only the response parser fills data.
     */
    public CirCleListModel.DataBean.ListBean getData() {
        return data;
    }
}
