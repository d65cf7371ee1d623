/*
 * A form for a delivery address, either empty or prefilled from an AddressModel.DataBean that
 * ARouter injects under "address". The region comes from a city picker, and its parts are kept in
 * provinceStr, cityStr and areaStr as well as in the label. save() checks the four inputs in
 * order, stops at the first gap with a message, and otherwise posts the fields with the stored
 * token. When the server answers code 1, it broadcasts a ChangeAddressEvent on the "changeAddress"
 * tag and closes the activity.
 */
package com.belvivan.fuli;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belvivan.common.arouter.BaseFragmentActivity;
import com.belvivan.common.base.BaseFragment;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.event.ChangeAddressEvent;
import com.belvivan.common.model.AddressModel;
import com.belvivan.common.model.BaseModel;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.fuli.utils.NetUtils;
import com.leo.sys.utils.SharePreferenceUtils;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/fuli/createAddressFragment")
public class CreateAddressFragment extends BaseFragment {
    @BindView(R2.id.header_view)
    LinearLayout headerView;
    @BindView(R2.id.bar_tv_title)
    TextView barTvTitle;
    @BindView(R2.id.name)
    EditText name;
    @BindView(R2.id.phone)
    EditText phone;
    @BindView(R2.id.address)
    TextView address;
    @BindView(R2.id.address_desc)
    EditText addressDesc;
    @BindView(R2.id.tv_log)
    TextView tvLog;
    @Autowired(name = "address")
    AddressModel.DataBean addressBean;

    private String provinceStr;
    private String cityStr;
    private String areaStr;
    private String addressStr;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection runs in onAttach, so addressBean is set before the view is created. Without a
        // route argument it stays null and the form opens empty.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fuli_create_address;
    }

    @Override
    protected void initWidget(View root) {
        // A non-null addressBean switches the title to the edit wording and prefills every field,
        // including the three region parts that save() sends.
        barTvTitle.setText(addressBean != null ? "修改收货地址" : "添加收货地址");

        if(addressBean != null){
            name.setText(addressBean.getName());
            phone.setText(addressBean.getPhone());
            addressDesc.setText(addressBean.getDetail());
            // The label joins the parts with single spaces, the same format the picker writes.
            address.setText(addressBean.getProvince() + " " + addressBean.getCity() +" " + addressBean.getArea());
            provinceStr = addressBean.getProvince();
            cityStr = addressBean.getCity();
            areaStr = addressBean.getArea();
        }
    }

    /**
     * Hides the host's own bar, since this layout has its own header with a title and back button.
     * The host must be a BaseFragmentActivity, or the cast throws.
     */
    @Override
    protected void initData() {
        ((BaseFragmentActivity)getActivity()).getBarView().setVisibility(View.GONE);
    }

    @OnClick(R2.id.tv_log)
    void save() {
        if(name.getText().toString().isEmpty()){
            showMessage("姓名不能为空!");
            return;
        }
        if(phone.getText().toString().isEmpty()){
            showMessage("电话号码不能为空!");
            return;
        }
        // The region is checked through the label text, which the picker and the prefill both
        // overwrite; while it still equals that literal, save stops.
        if(address.getText().toString().equals("请选择地区")){
            showMessage("请选择地区!");
            return;
        }
        if(addressDesc.getText().toString().isEmpty()){
            showMessage("请输入详细地址!");
            return;
        }
        Map<String,Object> map = new HashMap<>();
        // The region is sent as three separate parts rather than the joined label, and the detail
        // text goes under the key "address".
        map.put("token", SharePreferenceUtils.getString("token"));
        map.put("name",name.getText().toString());
        map.put("phone",phone.getText().toString());
        map.put("province",provinceStr);
        map.put("city",cityStr);
        map.put("area",areaStr);
        map.put("address",addressDesc.getText().toString());
        NetUtils.subScribe(NetUtils.getApi().addAddress(map), new SysModelCall<BaseModel>() {
            @Override
            protected void onSuccess(BaseModel data) {
                // Only code 1 counts as success. Subscribers to the "changeAddress" tag get the
                // event before this activity finishes.
                if(data.getCode() == 1){
                    RxBus.getDefault().post(new ChangeAddressEvent(),"changeAddress");
                    Toast.makeText(mContext,"添加成功",Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }
            }

            @Override
            protected void onFail(int code, String msg) {

            }
        });
    }

    @OnClick(R2.id.address)
    void chooseAddress() {
        // Each tap builds a new picker with the default config. Cancelling leaves the current
        // region and label unchanged.
        CityPickerView pickerView = new CityPickerView();
        pickerView.init(mContext);
        CityConfig cityConfig = new CityConfig.Builder().build();
        pickerView.setConfig(cityConfig);

        pickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                provinceStr = province.getName();
                cityStr = city.getName();
                areaStr = district.getName();
                addressStr = province.getName() + " " + city.getName() + " " + district.getName();
                address.setText(addressStr);
            }

            @Override
            public void onCancel() {

            }
        });
        pickerView.showCityPicker();
    }

    /**
     * The header's back button closes the whole activity, as a successful save does.
     */
    @OnClick({R2.id.bar_iv_left_button})
    void back(){
        getActivity().finish();
    }
}
