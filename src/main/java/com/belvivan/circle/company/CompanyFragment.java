/*
 * Shows a paged list of companies for one city, under a header row that displays the province and
 * city and lets the user locate again or pick another place. initData chooses the city from a
 * stored user choice, then from a stored GPS location, and otherwise from a fresh location fix
 * once permission is granted. A picked city can also arrive later as a "twoPage" bus event.
 * Whichever city applies goes into mCityBean, and getObservable sends it as citycode, lat and lng.
 * onRefresh loads nothing while mCityBean is null. Every location path writes to header views that
 * exist only after initAdapter has added the header.
 */
package com.belvivan.circle.company;

import android.Manifest;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.belvivan.circle.R;
import com.belvivan.circle.R2;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.base.AppConfig;
import com.belvivan.common.base.BaseListFragment;
import com.belvivan.common.bean.CityBean;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.model.BaseModel;
import com.belvivan.common.model.CompanyListModel;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.common.ui.widget.MyDecoration;
import com.belvivan.common.utils.GaodeLocation;
import com.leo.sys.utils.GsonUtil;
import com.leo.sys.utils.SharePreferenceUtils;
import com.leo.sys.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/circle/companyFragment")
public class CompanyFragment extends BaseListFragment<CompanyListModel, CompanyListModel.DataBean.ListBean> {
    @BindView(R2.id.bar_tv_title)
    TextView barTvTitle;
    @BindView(R2.id.bar_tv_right)
    TextView barTvRight;
    /**
     * Filled by ARouter injection in onAttach, then shown as the bar title in initWidget.
     */
    @Autowired(name = "activity_title", required = true)
    String barTitle;
    View viewLocation = null;
    TextView addressTvP = null;
    TextView addressTvC = null;
    View viewErrorLocation = null;

    /**
     * Set from the stored GPS location and from "location_default" events; getObservable takes its
     * coordinates from mCityBean, not from these fields.
     */
    double lng;
    double lat;

    /**
     * The city the list is filtered by; null until a city is stored, located or picked.
     */
    CityBean mCityBean;
    GaodeLocation gaodeLocation;
    boolean isLocationSuccess = false;
    /**
     * Kept so onDestroyView can dispose the permission request if its result has not arrived yet.
     */
    Disposable RxPermisssionsSubscribe;

    /**
     * On error code 0 this stops locating, copies the city, province, ad code and coordinates into
     * a new CityBean, applies it, and stores it as JSON under "gd_location" for later launches. On
     * any other code it stops locating and shows the error row only if no city was known before. A
     * null location just closes the loading dialog.
     */
    AMapLocationListener aMapLocationListener = location -> {
        stopLoadingDialog();
        if (location != null) {
            if (location.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                gaodeLocation.onStopLocation();
                CityBean cityBean = new CityBean();
                cityBean.setCitycode(location.getCityCode());
                cityBean.setName(location.getCity());
                cityBean.setProvinceName(location.getProvince());
                cityBean.setProvinceCityadcode(location.getAdCode());
                cityBean.setmLatitude(location.getLatitude());
                cityBean.setmLongitude(location.getLongitude());
                // The coordinates are written to both pairs of CityBean fields; getObservable
                // reads the getLat and getLng pair.
                cityBean.setLat(location.getLatitude());
                cityBean.setLng(location.getLongitude());
                initLocationConfig(cityBean);

                SharePreferenceUtils.save("gd_location", GsonUtil.beanToJson(cityBean));
            } else {
                gaodeLocation.onStopLocation();
                if (mCityBean == null) {
                    viewErrorLocation.setVisibility(View.VISIBLE);
                    viewLocation.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Shows the location row and refreshes the list only when the displayed province or city text
     * differs from the new city. Re-applying the same city, such as a stored one that matches a
     * fresh fix, therefore causes no second load.
     */
    public void initLocationConfig(CityBean cityBean) {
        this.mCityBean = cityBean;
        String cityName;
        String provinceName;

        viewErrorLocation.setVisibility(View.GONE);
        viewLocation.setVisibility(View.VISIBLE);
        cityName = cityBean.getName();
        provinceName = cityBean.getProvinceName();
        if (viewLocation != null) {
            // On first use both header texts are empty, so any named city counts as a change and
            // triggers onRefresh.
            if (!addressTvP.getText().toString().equals(provinceName) || !addressTvC.getText().toString().equals(cityName)) {
                addressTvP.setText(provinceName);
                addressTvC.setText(cityName);
                onRefresh();
            }
        }
        isLocationSuccess = true;
    }


    @Override
    public void initAdapter() {
        super.initAdapter();
        // Adding the header here creates viewLocation and the address views that every location
        // callback writes to.
        baseAdapter.addHeaderView(getLocationView());
    }

    /**
     * Inflates the header with no parent, so the adapter supplies its layout params. The relocate
     * button starts a fix with the loading dialog, and the switch button opens "/circle/location"
     * with useType 3. The method also subscribes to "twoPage" events that carry the picked city.
     */
    private View getLocationView() {
        View viewTemp = LayoutInflater.from(getActivity())
                .inflate(R.layout.circle_item_header_location, null);
        TextView tv_location_again = (TextView) viewTemp.findViewById(R.id.tv_location_again);
        TextView tv_switch = (TextView) viewTemp.findViewById(R.id.tv_switch);
        tv_location_again.setOnClickListener(v -> clickLocation(true));
        tv_switch.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("useType", 3);
            String title = "选择位置";
            RouterUtil.startFmc(title, "/circle/location", bundle);
        });
        viewLocation = viewTemp.findViewById(R.id.view_location);
        addressTvP = viewTemp.findViewById(R.id.tv_address);
        addressTvC = viewTemp.findViewById(R.id.tv_address1);
        viewErrorLocation = viewTemp.findViewById(R.id.view_location_error);

        tv_switch.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // A picked city with the same city code as the current one is ignored. Otherwise it
        // replaces mCityBean and refreshes without comparing header text. When the event has no
        // province name, the city name fills both header rows, so neither row is left blank.
        RxBus.getDefault().subscribe(this, "twoPage", new RxBus.Callback<CityBean>() {
            @Override
            public void onEvent(CityBean cityBean) {
                if (CompanyFragment.this.mCityBean != null) {
                    if (cityBean.getCitycode().equals(CompanyFragment.this.mCityBean.getCitycode())) {
                        return;
                    }
                }
                CompanyFragment.this.mCityBean = cityBean;
                viewLocation.setVisibility(View.VISIBLE);
                viewErrorLocation.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(cityBean.getProvinceName())) {
                    addressTvP.setText(CompanyFragment.this.mCityBean.getProvinceName());
                    addressTvC.setText(CompanyFragment.this.mCityBean.getName());
                } else {
                    addressTvP.setText(CompanyFragment.this.mCityBean.getName());
                    addressTvC.setText(CompanyFragment.this.mCityBean.getName());
                }
                isLocationSuccess = true;
                CompanyFragment.this.onRefresh();
            }
        });
        return viewTemp;
    }

    @Override
    public void onRefresh() {
        // Without a city there is nothing to query, so refresh is skipped and a pulled spinner
        // stopped; getObservable's empty-string branch is reached only through paths other than
        // this one.
        if (mCityBean == null) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        super.onRefresh();
    }


    /**
     * Requests both location permissions. On grant it builds a new GaodeLocation bound to
     * aMapLocationListener and starts it, showing the loading dialog only when asked: true from
     * the relocate button, false from initData. On denial it shows a toast and switches to the
     * error row only if no city is set, so a city already on screen stays visible.
     */
    public void clickLocation(boolean isShowDialog) {
        RxPermisssionsSubscribe = new RxPermissions(getActivity()).request(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        ).subscribe(aBoolean -> {
            if (aBoolean) {
                if (isShowDialog) showLoadingDialog();
                // Each grant replaces the field with a new client, so onDestroyView stops only the
                // most recent one.
                gaodeLocation = new GaodeLocation(getActivity(), aMapLocationListener);
                gaodeLocation.initClient();
                gaodeLocation.startLocation();
            } else {
                ToastUtil.show("请开启定位功能");
                if (mCityBean == null) {
                    viewErrorLocation.setVisibility(View.VISIBLE);
                    viewLocation.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Stops the latest location client and disposes the pending permission subscription, so the
     * permission result no longer reaches its subscriber.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (gaodeLocation != null) {
            gaodeLocation.onStopLocation();
        }
        if (RxPermisssionsSubscribe != null) {
            RxPermisssionsSubscribe.dispose();
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Injection on attach sets barTitle before initWidget reads it.
        ARouter.getInstance().inject(this);
    }


    @Override
    protected void initWidget(View inflate) {
        barTvTitle.setText(barTitle);
        barTvRight.setText("公司入驻");
        // The refresh layout and list are looked up here rather than bound, and they are assigned
        // before super.initWidget is called at the end of this method.
        swipeRefreshLayout = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerView);

        String location = SharePreferenceUtils.getString("gd_location");
        if (!TextUtils.isEmpty(location)) {
            CityBean cityBean = GsonUtil.JsonToBean(location, CityBean.class);
            lat = cityBean.getLat();
            lng = cityBean.getLng();
        }

        RxBus.getDefault().subscribeSticky(this, "location_default", new RxBus.Callback<CityBean>() {
            @Override
            public void onEvent(CityBean cityBean) {
                lat = cityBean.getLat();
                lng = cityBean.getLng();
            }
        });
        super.initWidget(inflate);
    }

    @Override
    public void initDecoration() {
        recyclerView.addItemDecoration(new MyDecoration(getContext(), MyDecoration.HORIZONTAL, 5, getResources().getColor(R.color.color_f3f3f3)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.circle_fragment_company;
    }

    @Override
    protected List<CompanyListModel.DataBean.ListBean> getData(CompanyListModel mContentModel) {
        return mContentModel.getData().getList();
    }

    @Override
    public void initDefaultConvert(BaseViewHolder helper, CompanyListModel.DataBean.ListBean listBean) {
        // The address cell joins the address and its detail with no separator; the distance text
        // is shown as the server sent it.
        helper.setText(R.id.tv_type, listBean.getType())
                .setText(R.id.tv_company_name, listBean.getName())
                .setText(R.id.tv_address, listBean.getAddress() + listBean.getAddress_detail())
                .setText(R.id.tv_distance, listBean.getJuli());
        FlexboxLayout flexBox = helper.getView(R.id.flexBox);
        List<String> scope = listBean.getScope();
        // Recycled rows still hold the previous company's tags, so they are removed before this
        // company's scope tags are added.
        flexBox.removeAllViews();
        for (String s : scope) {
            addView(flexBox, s);
        }
    }

    /**
     * Appends one bordered, single-line tag, and null or empty strings add nothing. The padding
     * (30, 5) and margins (10 right, 10 bottom) are raw pixels, not dp. Margins are set on the
     * FlexboxLayout params the container creates during addView.
     */
    public void addView(FlexboxLayout flexBox, String str) {
        if (TextUtils.isEmpty(str)) return;
        TextView textView = new TextView(getActivity());
        textView.setBackground(getResources().getDrawable(R.drawable.circle_shape_stroke_5dp));
        textView.setText(str);
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(30, 5, 30, 5);
        textView.setTextColor(getResources().getColor(R.color.color_ff341f));
        // We may add the view without setting the layout params. They are automatically
        // created according to the LayoutParams of the container.
        flexBox.addView(textView);
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        if (params instanceof FlexboxLayout.LayoutParams) {
            ((FlexboxLayout.LayoutParams) params).setMargins(0, 0, 10, 10);
        }
    }

    /**
     * Builds the page request from citycode, lat and lng taken from mCityBean, or empty strings
     * when no city is set, plus page and AppConfig.PAGE_SIZE as num.
     */
    @Override
    public Observable<CompanyListModel> getObservable() {
        Map<String, Object> paramsMap = new HashMap<>();

        if (mCityBean != null) {
            paramsMap.put("citycode", mCityBean.getCitycode());
            paramsMap.put("lat", mCityBean.getLat());
            paramsMap.put("lng", mCityBean.getLng());
        } else {
            paramsMap.put("citycode", "");
            paramsMap.put("lat", "");
            paramsMap.put("lng", "");
        }
        paramsMap.put("page", page);
        paramsMap.put("num", AppConfig.PAGE_SIZE);
        return NetUtils.getApi().getCompanyList(paramsMap);
    }

    @Override
    public int getDefaultItemId() {
        return R.layout.circle_item_company;
    }

    @Override
    protected boolean isLoadComplete(CompanyListModel mContentModel) {
        // Returns true only when the page came back exactly full: PAGE_SIZE items give true, and
        // one item fewer gives false.
        return mContentModel.getData().getList().size() == AppConfig.PAGE_SIZE;
    }

    @Override
    protected int getNexPage(CompanyListModel mContentModel) {
        // Always advances by one, whatever the response contains.
        return page + 1;
    }

    /**
     * A user-chosen stored city wins over the stored GPS city. Only when neither exists does it
     * ask for a fix, without a dialog. Either stored city loads the list through
     * initLocationConfig's text-change check.
     */
    @Override
    protected void initData() {
        String chooseCity = SharePreferenceUtils.getString("choose_gd_location");
        String city = SharePreferenceUtils.getString("gd_location");
        if (!TextUtils.isEmpty(chooseCity)) {
            initLocationConfig(GsonUtil.JsonToBean(chooseCity, CityBean.class));
        } else if (!TextUtils.isEmpty(city)) {
            initLocationConfig(GsonUtil.JsonToBean(city, CityBean.class));
        } else {
            clickLocation(false);
        }
    }


    @OnClick(R2.id.bar_left_view)
    public void exit() {
        getActivity().finish();
    }


    /**
     * Checks the company authorization status first. Success opens "/circle/enterFragment", a
     * failure with status code 0 opens "/circle/materialsFragment", and any other failure shows
     * the server's message.
     */
    @OnClick(R2.id.bar_tv_right)
    public void enterCompany(View view) {
        showLoadingDialog();
        NetUtils.subScribe(NetUtils.getApi().getCompanyAuthStatus(), new SysModelCall() {
            @Override
            protected void onSuccess(BaseModel mSysModel) {
                stopLoadingDialog();
                RouterUtil.startFmc("公司入驻", "/circle/enterFragment");
            }

            @Override
            protected void onFail(int statusCode, String message) {
                stopLoadingDialog();
                if (statusCode == 0) {
                    RouterUtil.startFmc("公司入驻", "/circle/materialsFragment");
                } else {
                    showMessage(message);
                }
            }
        });
    }

    /**
     * Passes the tapped company both as an id string and as a Serializable object, the two keys
     * that DetailFragment's injection reads.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        CompanyListModel.DataBean.ListBean listBean = (CompanyListModel.DataBean.ListBean) adapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putString("companyId", listBean.getId() + "");
        bundle.putSerializable("company", listBean);
        String title = "公司详情";
        RouterUtil.startFmc(title, "/circle/detailCompanyFragment", bundle);
    }
}
