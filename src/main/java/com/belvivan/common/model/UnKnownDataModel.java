/*
 * Plain holder for one String field, sb, with a getter and setter.
 */
package com.belvivan.common.model;

public class UnKnownDataModel {
    private String sb;

    public String getSb() {
        return sb;
    }

    public void setSb(String sb) {
        this.sb = sb;
    }
}
