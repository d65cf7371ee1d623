/*
 * STAND-IN (stubs/): a small working replacement for CityPicker (com.lljjcoder), which no registry
 * serves. Written from the app's calls; only the members the app uses.
 */
package com.lljjcoder.citywheel;

/** The picker's options: the default three wheels (province, city, district) under a title. */
public class CityConfig {
    private final String title;

    private CityConfig(Builder builder) {
        this.title = builder.title;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {
        private String title = "选择地区";

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
