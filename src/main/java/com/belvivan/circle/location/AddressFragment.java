/*
 * Screen for picking a city. It shows a header with the device's current city, a hot-city header,
 * and an alphabetical city list with a letter index bar, and it reports the choice over RxBus. The
 * city list comes from a one-day cache in shared preferences or from the network, and is flattened
 * into letter titles, each followed by its cities. useType, injected from the fragment's
 * arguments, decides the outcome. Value 2 enables multi-select with a confirm button that posts
 * JSON under "selectArea". Values 1, 3, 4 and 6 post the chosen city under their own tags, and any
 * other value posts it untagged. Most choices then close the activity.
 */
package com.belvivan.circle.location;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.flexbox.FlexboxLayout;
import com.belvivan.circle.R;
import com.belvivan.common.base.BaseFragment;
import com.belvivan.common.bean.CityBean;
import com.belvivan.common.bean.CityChar;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.model.CityModel;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.common.ui.widget.LocationBar;
import com.leo.sys.utils.GsonUtil;
import com.leo.sys.utils.LogUtil;
import com.leo.sys.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@Route(path = "/circle/location")
public class AddressFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Filled from the arguments key "useType" by the ARouter injection in onAttach, and read by
     * the view setup and every click handler below.
     */
    @Autowired
    int useType = 0;
    /**
     * Confirm button for multi-select. The generated view binding binds it together with its click
     * handler, and it is shown only when useType is 2.
     */
    @BindView(R.id.btn_ok)
    Button floatingActionButton;
    RecyclerView recyclerView;
    //索引
    LocationBar locationBar;
    //高德地图
    TextView tvLocation, ivProgress;
    ImageView ivLocation;
    //adapter
    AddressAdapter addressAdapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Maps each index letter to the position stored for it in initGson. It stays null until the
     * city list has loaded, and while it is null the index bar does nothing.
     */
    HashMap<String, Integer> hashMap;
    //地址显示框
    TextView tvAddress;
    /**
     * City behind the header address label. It is set either by the sticky "location_default"
     * event or by a successful location fix, whichever arrives last.
     */
    CityBean locationCityBean;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before the fragment's views are created, so useType is already set when
        // the widget setup below reads it.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.circle_fragment_address;
    }

    @Override
    protected void initWidget(View view) {
        locationBar = view.findViewById(R.id.locationBar);
        // Letters with no entry in the map are ignored, except "#", which scrolls back to position
        // 0 at the very top.
        locationBar.setOnTouchLitterChangedListener(s -> {
            if (hashMap != null) {
                if (hashMap.containsKey(s)) {
                    linearLayoutManager.scrollToPositionWithOffset(hashMap.get(s), 0);
                }else if (s.equals("#")) {
                    linearLayoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
        });
        recyclerView = view.findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with no data; rows arrive later through setNewData in initGson.
        // Passing useType == 2 turns on the per-row tick boxes.
        addressAdapter = new AddressAdapter(null,useType==2);
        // The location header is added here, before initGson adds the hot-city header, so the
        // location header comes first.
        addressAdapter.addHeaderView(getHeaderView());
        addressAdapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(addressAdapter);
        floatingActionButton.setVisibility(useType==2?View.VISIBLE:View.GONE);
        loadAddress();

    }

    /**
     * Inflates the location header and keeps its views in fields for startLo and the location
     * listener. It also wires the "all" entry, the sticky event and the address tap.
     */
    private View getHeaderView(){
        //简单点直接返回布局
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.circle_item_location,null);
        view.findViewById(R.id.view_location);
        tvLocation = view.findViewById(R.id.tv_location);
        ivProgress = view.findViewById(R.id.iv_progress);
        ivLocation = view.findViewById(R.id.iv_location);
        tvAddress =  view.findViewById(R.id.tv_address);
        View all = view.findViewById(R.id.view_all);
        // The "all" entry exists only in multi-select mode. Tapping it posts the string "all"
        // under "releaseAll" instead of a city.
        all.setVisibility(useType==2?View.VISIBLE:View.GONE);
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RxBus.getDefault().post("all","releaseAll");
                getActivity().finish();
            }
        });
        // As a sticky subscription it can receive a CityBean posted under "location_default"
        // before this screen opened. That city and the live location fix can overwrite each other.
        RxBus.getDefault().subscribeSticky(this, "location_default", new RxBus.Callback<CityBean>() {
            @Override
            public void onEvent(CityBean cityBean) {
                if(tvAddress!=null){
                    locationCityBean = cityBean;
                    tvAddress.setText(cityBean.getName());
                }
            }
        });
        // Tapping the address does nothing until a city is known. Otherwise it posts that city
        // with the tag chosen by useType and closes; useType 2 falls into the untagged branch
        // here.
        tvAddress.setOnClickListener(v -> {
            if(locationCityBean!=null){
                if(useType == 1){
                    RxBus.getDefault().post(locationCityBean,"area");
                    getActivity().finish();
                }else if(useType == 3){
                    RxBus.getDefault().post(locationCityBean,"twoPage");
                    getActivity().finish();
                }else if(useType == 4){
                    RxBus.getDefault().post(locationCityBean,"threePage");
                    getActivity().finish();
                }else if(useType == 6){
                    RxBus.getDefault().post(locationCityBean,"peer");
                    getActivity().finish();
                }else {
                    RxBus.getDefault().post(locationCityBean);
                    getActivity().finish();
                }
            }
        });

        return view;
    }

    //控制加载效果是否显示
    public void startLo(boolean isLo) {
        // While locating, the spinner replaces the location icon. The listener swaps them back on
        // any non-null result.
        ivProgress.setVisibility(isLo ? View.VISIBLE : View.GONE);
        ivLocation.setVisibility(isLo ? View.GONE : View.VISIBLE);

    }

    //声明定位回调监听器
    public AMapLocationClient mLocationClient = null;
    /**
     * On success the client is stopped after the first good fix, which becomes the current city of
     * the header; on failure it keeps running and only the label changes.
     */
    public AMapLocationListener mLocationListener = aMapLocation -> {
        // A null result leaves the spinner showing and changes nothing else.
        if (aMapLocation != null) {
            startLo(false);
            // Error code 0 marks a successful fix. The city code, city and province names, admin
            // code and both coordinate pairs are copied into a new CityBean.
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                LogUtil.v(aMapLocation.toString());
                mLocationClient.stopLocation();
                CityBean cityBean = new CityBean();
                cityBean.setCitycode(aMapLocation.getCityCode());
                cityBean.setName(aMapLocation.getCity());
                cityBean.setProvinceName(aMapLocation.getProvince());
                cityBean.setProvinceCityadcode(aMapLocation.getAdCode());
                cityBean.setmLatitude(aMapLocation.getLatitude());
                cityBean.setmLongitude(aMapLocation.getLongitude());
                cityBean.setLat(aMapLocation.getLatitude());
                cityBean.setLng(aMapLocation.getLongitude());
                locationCityBean = cityBean;
                tvAddress.setText(cityBean.getName());
            } else {
                // Failure writes to tvLocation, not tvAddress, so a city already shown from the
                // sticky event stays tappable.
                tvLocation.setText("定位失败");
                //记录错误信息
                LogUtil.v(aMapLocation.toString());
            }
        } else {
            LogUtil.v("aMapLocation is null");
        }
    };
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    @Override
    protected void initData() {
        // Locating starts once, from here. The client is kept in a field so that the listener and
        // onDestroy can stop it.
        mLocationClient = new AMapLocationClient(getActivity());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //单次定位取最近的结果
        mLocationOption.setOnceLocationLatest(true);
        //返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置超时时间
        mLocationOption.setHttpTimeOut(20000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // The spinner is switched on before starting, so it stays visible until the first
        // callback. The request timeout set above is 20000 ms, i.e. 20 seconds.
        startLo(true);
        mLocationClient.startLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //停止定位
        if (mLocationClient != null) {
            // Stops a request that is still running, for example after a failed fix, when the
            // fragment is destroyed.
            mLocationClient.stopLocation();
        }
    }

    public final String ADDRESS_JSON_KEY = "address_key";
    public final String ADDRESS_TIME_KEY = "address_time";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, which is one day. This is the cache lifetime used by
     * loadAddress.
     */
    public final long DISDANCE_TIME = 24 * 60 * 60 * 1000;

    public void loadAddress() {
        String json = SharePreferenceUtils.getString(ADDRESS_JSON_KEY);
        long oldTime = SharePreferenceUtils.getLong(ADDRESS_TIME_KEY);
        // The cache is used only when it is non-empty and less than a day old. For example, data
        // saved 10 hours ago gives 36,000,000 ms < 86,400,000, so no request is made.
        if((System.currentTimeMillis()-oldTime)<DISDANCE_TIME && !TextUtils.isEmpty(json)){
            CityModel cityModel = GsonUtil.JsonToBean(json,CityModel.class);
            initGson(cityModel);
            return;
        }
        NetUtils.subScribe(
                NetUtils.getApi().getAddress(),
                new SysModelCall<CityModel>(mDisposable) {
                    @Override
                    protected void onSuccess(CityModel model) {
                        // The JSON and the timestamp are saved together, so any call within the
                        // next day rebuilds the list from exactly this model.
                        SharePreferenceUtils.save(ADDRESS_JSON_KEY,GsonUtil.beanToJson(model));
                        SharePreferenceUtils.save(ADDRESS_TIME_KEY,System.currentTimeMillis());
                        initGson(model);
                    }

                    @Override
                    protected void onFail(int err, String msg) {
                        // On failure only a message appears. The list stays empty and the index
                        // bar stays inactive because hashMap remains null.
                        showMessage(msg);
                    }
                });
    }

    /**
     * Builds the adapter rows from the model. It adds the hot header, flattens areas into cities,
     * sorts them, then emits each distinct first letter as a title followed by the cities under
     * it.
     */
    private void initGson(CityModel model) {
        /**header 热门城市*/
        List<CityBean> hot = model.getData().getHot();
        addressAdapter.addHeaderView(getHotHeaderView(hot));
        /**所有显示的地址*/
        List<CityModel.DataBean.AreaBean> area = model.getData().getArea();
        List<CityBean> allCityBeanList = new ArrayList<>();
        /**将所有城市的地址保存下来*/
        for (CityModel.DataBean.AreaBean areaBean : area) {
            List<CityBean> child = areaBean.getChild();
            // An area without children becomes a single city built from the area itself. Child
            // cities instead take the area's city code and name as their province fields.
            if(child==null){
                allCityBeanList.add(new CityBean(areaBean));
                continue;
            }
            for (CityBean cityBean : child) {
                cityBean.setProvinceCityadcode(areaBean.getCitycode());
                cityBean.setProvinceName(areaBean.getName());
                allCityBeanList.add(cityBean);
            }
        }
        CityBean[] cities = new CityBean[allCityBeanList.size()];
        for (int i = 0; i < allCityBeanList.size(); i++) {
            cities[i] = allCityBeanList.get(i);
        }
        // Sorting relies on CityBean's natural ordering. Titles then appear in the order their
        // first letters occur in this sorted array.
        Arrays.sort(cities);
        List<String> firsts = new ArrayList();
        for (CityBean city:cities) {
            // The contains check keeps only the first occurrence of each letter. For example,
            // first letters A, A, B, C, C yield A, B, C.
            if(!firsts.contains(city.getFirst())){
                firsts.add(city.getFirst());
            }
        }
        List<CityChar> cityChars = new ArrayList<>();
        for (String first:firsts) {
            cityChars.add(new CityChar(first));
        }
        List<MultiItemEntity> multiItemEntities = new ArrayList<>();
        hashMap = new HashMap<>(cityChars.size());
        for (int i = 0; i < cityChars.size(); i++) {
            CityChar cityChar = cityChars.get(i);
            multiItemEntities.add(cityChar);
            // Stores the list size just after the title is added, which is one past the title's
            // own index. With title A holding two cities followed by title B, A maps to 1 and B
            // maps to 4.
            hashMap.put(cityChar.getCityA(),multiItemEntities.size());
            // Scans every city for each letter, so the cost grows with letters times cities.
            // Cities under a title keep their sorted order.
            for (CityBean city:cities) {
                if(city.getFirst().equals(cityChar.getCityA())){
                    multiItemEntities.add(city);
                }
            }
        }
        addressAdapter.setNewData(multiItemEntities);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The name and the tick box behave the same. Since only city rows register these clicks,
        // the cast below holds.
        if(view.getId()==R.id.checkbox||view.getId()==R.id.tv1){
            CityBean cityBean = (CityBean)adapter.getItem(position);
            if(useType == 2){
                // In multi-select mode a tap only toggles the flag and refreshes the row at
                // position + 1. Nothing is posted until the confirm button is pressed.
                cityBean.setSelect(!cityBean.isSelect());
                adapter.notifyItemChanged(position+1);
            }else  if(useType == 1){
                RxBus.getDefault().post(cityBean,"area");
                getActivity().finish();
            }else  if(useType == 3){
                RxBus.getDefault().post(cityBean,"twoPage");
                getActivity().finish();
            }
            else  if(useType == 4){
                RxBus.getDefault().post(cityBean,"threePage");
                getActivity().finish();
            }
            else  if(useType == 6){
                RxBus.getDefault().post(cityBean,"peer");
                getActivity().finish();
            }else {
                RxBus.getDefault().post(cityBean);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @OnClick(R.id.btn_ok)
    public void selectOk() {
        List<MultiItemEntity> multiItemEntities = addressAdapter.getData();
        List<CityBean> cityBeanList = new ArrayList<>();
        // Walks every row and keeps the ticked CityBeans, skipping the letter titles.
        for (MultiItemEntity multiItemEntity : multiItemEntities) {
            if (multiItemEntity instanceof CityBean) {
                CityBean cityBean = (CityBean) multiItemEntity;
                if (cityBean.isSelect()) {
                    cityBeanList.add(cityBean);
                }
            }
        }
        // Confirming with nothing ticked asks for a choice instead of posting an empty list.
        if (cityBeanList.size() == 0) {
            showMessage("请选择区域");
            return;
        }
        // All picks travel as a single JSON string rather than as a list object.
        String area_str = GsonUtil.listToJson(cityBeanList);
        RxBus.getDefault().post(area_str,"selectArea");
        getActivity().finish();
    }
    /**
     * Builds the hot-city header with one clickable label per city, in list order.
     */
    public View getHotHeaderView(List<CityBean> cityBeans){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.circle_item_hot_header,null);
        FlexboxLayout flexboxLayout = view.findViewById(R.id.flexBox);
        for (CityBean cityBean:cityBeans) {
            addView(flexboxLayout,cityBean);
        }
        return view;
    }
    public void addView(FlexboxLayout flexboxLayout,CityBean cityBean){
        TextView tv = new TextView(getActivity());
        tv.setBackground(getResources().getDrawable(R.drawable.cmm_shape_white_30dp));
        tv.setText(cityBean.getName());
        tv.setSingleLine();
        tv.setGravity(Gravity.CENTER);
        // Padding here and the margins below are raw pixel values.
        tv.setPadding(30,5,30,5);
        // The finish after the if chain closes the screen for every useType, so useType 3, 4 and 6
        // call finish twice.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tags follow the same useType mapping as list taps. In useType 2 a hot city is
                // posted untagged rather than ticked.
                if(useType == 1){
                    RxBus.getDefault().post(cityBean,"area");
                }else  if(useType == 3){
                    RxBus.getDefault().post(cityBean,"twoPage");
                    getActivity().finish();
                }else  if(useType == 4){
                    RxBus.getDefault().post(cityBean,"threePage");
                    getActivity().finish();
                }else  if(useType == 6){
                    RxBus.getDefault().post(cityBean,"peer");
                    getActivity().finish();
                }else {
                    RxBus.getDefault().post(cityBean);
                } getActivity().finish();
            }
        });
        tv.setTextColor(getResources().getColor(R.color.color_333));
        flexboxLayout.addView(tv);
        // Layout params exist only after addView, when FlexboxLayout supplies its own type. The
        // instanceof check skips the margins if some other type was given.
        ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
        if (layoutParams instanceof FlexboxLayout.LayoutParams) {
            ((FlexboxLayout.LayoutParams) layoutParams).setMargins(0,20,40,20);
        }
    }
}
