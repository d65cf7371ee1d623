package com.belvivan.common.model;

/**
 * A car model of the chosen series; the brand picture is copied onto it before the whole object is
 * handed to the web page as JSON.
 */
public class CartItemBean3 {
    /**
     * The ids are read by no code here; they go to the web page with the rest.
     */
    private String model_id;
    private String series_id;
    private String brand_id;
    private String model_name;
    /**
     * Null until setBrand_pic; set it before the JSON is built, or the page gets no picture.
     */
    private String brand_pic;

    public String getModel_name() {
        return model_name;
    }

    public void setBrand_pic(String brand_pic) {
        this.brand_pic = brand_pic;
    }
}
