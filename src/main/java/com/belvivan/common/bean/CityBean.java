package com.belvivan.common.bean;

import com.belvivan.common.model.CityModel;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A city: picked from the city list, or made from a location fix, and then stored as JSON and
 * handed on through the bus and Bundles. The city list sorts cities by their initial letter.
 */
public class CityBean implements MultiItemEntity, Comparable<CityBean>, Serializable {
    private String name;
    private String citycode;
    /**
     * Province name and code; an area listed as a city carries its own name as the province.
     */
    private String provinceName;
    private String provinceCityadcode;
    /**
     * Initial letter of the name.
     */
    private String first;
    /**
     * False until setSelect.
     */
    private boolean select;
    /**
     * lat and lng come from the server or the location fix; mLatitude and mLongitude from the
     * location fix only.
     */
    private double lat;
    private double lng;
    private double mLatitude;
    private double mLongitude;

    /**
     * Empty city, filled through setters or from stored JSON.
     */
    public CityBean() {
    }

    /**
     * An area without cities of its own, listed as a city.
     */
    public CityBean(CityModel.DataBean.AreaBean areaBean) {
        this.name = areaBean.getName();
        this.citycode = areaBean.getCitycode();
        this.first = areaBean.getFirst();
        this.provinceName = areaBean.getProvinceName();
        this.lat = areaBean.getLat();
        this.lng = areaBean.getLng();
    }

    @Override
    public int getItemType() {
        // 0 marks a city row in the city list; CityChar rows are 1.
        return 0;
    }

    @Override
    public int compareTo(CityBean o) {
        // Orders by first alone, so cities with the same letter compare equal. Both need first
        // set; the no-arg constructor leaves it null, and comparing then throws.
        return first.compareTo(o.first);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setProvinceCityadcode(String provinceCityadcode) {
        this.provinceCityadcode = provinceCityadcode;
    }

    public String getFirst() {
        return first;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getmLatitude() {
        return mLatitude;
    }

    public void setmLatitude(double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public double getmLongitude() {
        return mLongitude;
    }

    public void setmLongitude(double mLongitude) {
        this.mLongitude = mLongitude;
    }
}
