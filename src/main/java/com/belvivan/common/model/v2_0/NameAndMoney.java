package com.belvivan.common.model.v2_0;

/**
 * One line of the home page news: who earned how much.
 */
public class NameAndMoney {
    private String name;
    /**
     * money is kept as text as sent, so showing it needs no number parsing.
     */
    private String money;

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }
}
