package com.belvivan.common.model;

/**
 * Response to a vehicle licence photo; data is the recognised text.
 */
public class VinModel extends BaseModel {
    /**
     * The recognised text arrives as one plain string, not a structured object.
     */
    private String data;

    public String getData() {
        return data;
    }
}
