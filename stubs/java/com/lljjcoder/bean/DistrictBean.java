/*
 * STAND-IN (stubs/): a small working replacement for CityPicker (com.lljjcoder), which no registry
 * serves. Written from the app's calls; only the members the app uses.
 */
package com.lljjcoder.bean;

public class DistrictBean {
    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
