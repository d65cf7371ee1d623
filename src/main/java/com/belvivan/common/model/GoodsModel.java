package com.belvivan.common.model;

/**
 * One goods entry of the gold shop; price is the cost in gold, kept as text.
 */
public class GoodsModel {
    private int id;
    private String pic;
    private String title;
    /**
     * Text holding the gold cost, e.g. "50"; parse before comparing.
     */
    private String price;

    public int getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
