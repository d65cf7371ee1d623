package com.belvivan.common.model;

/**
 * Popup picture shown over the home page.
 */
public class HomePopupModel {
    private String img_url;
    private String url;
    /**
     * How url is opened; handed to PagerJumpUtil.
     */
    private int jumpType;
    /**
     * Identifies the popup, so that each one is shown once.
     */
    private String unique;
    /**
     * Read as false when the response leaves it out.
     */
    private boolean show;

    public String getImg_url() {
        return img_url;
    }

    public String getUrl() {
        return url;
    }

    public int getJumpType() {
        return jumpType;
    }

    /**
     * Compare it as a string; two popups with the same value count as one.
     */
    public String getUnique() {
        return unique;
    }

    public boolean isShow() {
        return show;
    }
}
