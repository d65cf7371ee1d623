package com.belvivan.common.model.v2_0;

/**
 * One tile, banner or goods entry of the home and welfare pages; an empty one fills up a row.
 */
public class ProductEntity {
    /**
     * An empty filler entry has id 0, jumpType 0 and null strings, so code showing it must allow
     * for null img, pic, title and url.
     */
    private int id;
    private String img;
    private String pic;
    private String title;
    private String name;
    private String url;
    /**
     * How url is opened; handed to PagerJumpUtil.
     */
    private int jumpType;
    /**
     * Price in gold, as text.
     */
    private String price;

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getPrice() {
        return price;
    }
}
