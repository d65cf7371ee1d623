/*
 * STAND-IN (stubs/): a small working replacement for CityPicker (com.lljjcoder), which no registry
 * serves. Written from the app's calls; only the members the app uses.
 */
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A dialog with three wheels (province, city, district). The regions come from the raw resource
 * citypicker_regions: one province a line, "province=city:district,district;city:district,...";
 * lines starting with # are comments.
 */
public class CityPickerView {
    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;
    private final List<ProvinceBean> provinces = new ArrayList<>();

    /** Loads the regions. */
    public void init(Context context) {
        this.context = context;
        provinces.clear();
        int id = context.getResources().getIdentifier("citypicker_regions", "raw", context.getPackageName());
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(id), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] province = line.trim().split("=");
                List<CityBean> cities = new ArrayList<>();
                for (String city : province[1].split(";")) {
                    String[] parts = city.split(":");
                    List<DistrictBean> districts = new ArrayList<>();
                    for (String district : parts[1].split(",")) {
                        districts.add(new DistrictBean(district));
                    }
                    cities.add(new CityBean(parts[0], districts));
                }
                provinces.add(new ProvinceBean(province[0], cities));
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the region list", e);
        }
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        final NumberPicker provinceWheel = wheel();
        final NumberPicker cityWheel = wheel();
        final NumberPicker districtWheel = wheel();
        List<String> provinceNames = new ArrayList<>();
        for (ProvinceBean province : provinces) {
            provinceNames.add(province.getName());
        }
        fill(provinceWheel, provinceNames);
        showCities(cityWheel, districtWheel, provinces.get(0));
        provinceWheel.setOnValueChangedListener((picker, oldValue, newValue) ->
                showCities(cityWheel, districtWheel, provinces.get(newValue)));
        cityWheel.setOnValueChangedListener((picker, oldValue, newValue) ->
                showDistricts(districtWheel, provinces.get(provinceWheel.getValue()).getCityList().get(newValue)));

        LinearLayout wheels = new LinearLayout(context);
        for (NumberPicker picker : new NumberPicker[]{provinceWheel, cityWheel, districtWheel}) {
            wheels.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        new AlertDialog.Builder(context)
                .setTitle(config.getTitle())
                .setView(wheels)
                .setPositiveButton("确定", (dialog, which) -> {
                    ProvinceBean province = provinces.get(provinceWheel.getValue());
                    CityBean city = province.getCityList().get(cityWheel.getValue());
                    listener.onSelected(province, city, city.getDistrictList().get(districtWheel.getValue()));
                })
                .setNegativeButton("取消", (dialog, which) -> listener.onCancel())
                .setOnCancelListener(dialog -> listener.onCancel())
                .show();
    }

    private NumberPicker wheel() {
        NumberPicker picker = new NumberPicker(context);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    private void showCities(NumberPicker cityWheel, NumberPicker districtWheel, ProvinceBean province) {
        List<String> names = new ArrayList<>();
        for (CityBean city : province.getCityList()) {
            names.add(city.getName());
        }
        fill(cityWheel, names);
        showDistricts(districtWheel, province.getCityList().get(0));
    }

    private void showDistricts(NumberPicker districtWheel, CityBean city) {
        List<String> names = new ArrayList<>();
        for (DistrictBean district : city.getDistrictList()) {
            names.add(district.getName());
        }
        fill(districtWheel, names);
    }

    /** Sets the wheel's entries; the old ones are dropped first so the range may shrink. */
    private static void fill(NumberPicker picker, List<String> names) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.size() - 1);
        picker.setDisplayedValues(names.toArray(new String[0]));
        picker.setValue(0);
    }
}
