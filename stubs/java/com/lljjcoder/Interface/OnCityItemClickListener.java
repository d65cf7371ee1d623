/*
 * STAND-IN (stubs/): a small working replacement for CityPicker (com.lljjcoder), which no registry
 * serves. Written from the app's calls; only the members the app uses.
 */
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public abstract class OnCityItemClickListener {

    /** The user confirmed a province, city and district. */
    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
    }

    public void onCancel() {
    }
}
