/*
 * Holds one broker from a server reply: name, job, company, distance, business types, pictures and
 * links, together with the phone number and the price of revealing it. The class has no setters
 * and no constructor that takes values, so its fields are only filled from outside, and it stays
 * read-only for any code that holds it.
 */
package com.belvivan.common.bean;

import java.util.List;

/**
 * A broker.
 */
public class ShopBean {
    private int id;
    private String name;
    private String job;
    private String company_name;
    /**
     * Distance, as text.
     */
    private String juli;
    /**
     * Masked until hasphone.
     */
    private String phone;
    /**
     * Whether the viewer paid to see the phone.
     */
    private boolean hasphone;
    /**
     * What seeing the phone costs.
     */
    private double money;
    /**
     * Business types.
     */
    private List<String> yw;
    private String head;
    private String logo;
    private String shop_url;
    private String url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getJob() {
        return job;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getJuli() {
        return juli;
    }

    /**
     * Read isHasphone() first, because the value returned here is only the real number once the
     * viewer has paid.
     */
    public String getPhone() {
        return phone;
    }

    public boolean isHasphone() {
        return hasphone;
    }

    /**
     * This is a double, so a price is carried with its fractional part, for example 0.5.
     */
    public double getMoney() {
        return money;
    }

    public List<String> getYw() {
        return yw;
    }

    public String getHead() {
        return head;
    }

    public String getLogo() {
        return logo;
    }

    public String getShop_url() {
        return shop_url;
    }

    public String getUrl() {
        return url;
    }
}
