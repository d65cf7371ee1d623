package com.belvivan.common.bean;

/**
 * A picture of a circle post.
 */
public class ImageBean {
    /**
     * Gson fills this from the JSON key src; keep the name.
     */
    private String src;

    public String getSrc() {
        return src;
    }
}
