/*
 * STAND-IN (stubs/): a small working replacement for CityPicker (com.lljjcoder), which no registry
 * serves. Written from the app's calls; only the members the app uses.
 */
package com.lljjcoder.bean;

import java.util.List;

public class ProvinceBean {
    private final String name;
    private final List<CityBean> cityList;

    public ProvinceBean(String name, List<CityBean> cityList) {
        this.name = name;
        this.cityList = cityList;
    }

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }
}
