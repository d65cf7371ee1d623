package com.belvivan.common.model;

/**
 * One line of the home page news: who earned how much.
 */
public class HomeNewsModel {
    private String name;
    /**
     * Amount as text, shown as sent, not parsed.
     */
    private String money;

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }
}
