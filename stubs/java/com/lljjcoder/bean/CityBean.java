/*
 * STAND-IN (stubs/): a small working replacement for CityPicker (com.lljjcoder), which no registry
 * serves. Written from the app's calls; only the members the app uses.
 */
package com.lljjcoder.bean;

import java.util.List;

public class CityBean {
    private final String name;
    private final List<DistrictBean> districtList;

    public CityBean(String name, List<DistrictBean> districtList) {
        this.name = name;
        this.districtList = districtList;
    }

    public String getName() {
        return name;
    }

    public List<DistrictBean> getDistrictList() {
        return districtList;
    }
}
