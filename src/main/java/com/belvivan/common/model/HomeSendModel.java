/*
 * Holds the text, icon and target url of one home page action card as read-only strings, each null
 * when absent.
 */
package com.belvivan.common.model;

/**
 * One action card of the home page.
 */
public class HomeSendModel {
    private String name;
    private String desc;
    private String icon;
    private String url;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
