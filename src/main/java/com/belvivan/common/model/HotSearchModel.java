package com.belvivan.common.model;

import java.util.List;

/**
 * Response with the hot search words.
 */
public class HotSearchModel extends BaseModel {
    /**
     * Words in the order sent; null, not empty, when data is absent.
     */
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
