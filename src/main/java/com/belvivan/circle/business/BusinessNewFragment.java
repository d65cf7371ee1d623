/*
 * Shows a paged list of posts for the current city, optionally narrowed by pid, under a header
 * holding category tabs and a location bar. The city comes from a stored choice, a stored last
 * fix, or a fresh AMap fix after a permission request, and later from RxBus events.
 * initLocationConfig and callBackEvent set mCityBean, update the labels and call onRefresh, which
 * blocks loading while no city is known. getObservable sends the city, pid and page to the list
 * API. Row taps open detail screens, while the like and follow buttons call the API and patch the
 * adapter's rows in place.
 */
package com.belvivan.circle.business;

import android.Manifest;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvivan.circle.ProductAdapter;
import com.belvivan.circle.R;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.base.AppConfig;
import com.belvivan.common.base.BaseListFragment;
import com.belvivan.common.bean.CityBean;
import com.belvivan.common.bean.ImageBean;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.model.BaseModel;
import com.belvivan.common.model.CirCleListModel;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.common.ui.dialog.BAlterDialog;
import com.belvivan.common.ui.dialog.DialogClickListener;
import com.belvivan.common.ui.widget.MyDecoration;
import com.belvivan.common.utils.GaodeLocation;
import com.leo.sys.photo.AppImageLoader;
import com.leo.sys.utils.GsonUtil;
import com.leo.sys.utils.LogUtil;
import com.leo.sys.utils.SharePreferenceUtils;
import com.leo.sys.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tab listener routes to this same path with a pid, so an instance opened from a tab hides the
 * tab row and listens on "threePage" instead of "twoPage".
 */
@Route(path = "/circle/businessFragment")
public class BusinessNewFragment extends BaseListFragment<CirCleListModel, CirCleListModel.DataBean.ListBean> {


    /**
     * When empty, the screen shows the tabs, asks the picker for useType 3 and listens on
     * "twoPage"; when set, it uses useType 4 and "threePage" and sends pid with each request.
     */
    @Autowired
    String pid;
    String type = "";
    GaodeLocation gaodeLocation;
    CityBean mCityBean;
    double lat, lng;
    View viewLocation = null;
    TextView addressTvP = null;
    TextView addressTvC = null;
    View viewErrorLocation = null;
    BAlterDialog isNeverFollowDialog;
    boolean isLocationSuccess = false;

    /**
     * Needs the header views cached by getLocationView, since it dereferences them first.
     * mCityBean is set before onRefresh so the null guard lets the load through. A reload happens
     * only when either label differs from the new names: a second fix for the same province and
     * city changes nothing but isLocationSuccess.
     */
    public void initLocationConfig(CityBean cityBean) {
        mCityBean = cityBean;
        viewErrorLocation.setVisibility(View.GONE);
        viewLocation.setVisibility(View.VISIBLE);
        String name = cityBean.getName();
        String provinceName = cityBean.getProvinceName();
        if (viewLocation != null) {
            if (!addressTvP.getText().toString().equals(provinceName) || !addressTvC.getText().toString().equals(name)) {
                addressTvP.setText(provinceName);
                addressTvC.setText(name);
                onRefresh();
            }


        }

        isLocationSuccess = true;

    }

    /**
     * Called once while the tab header is built, so the label and error views it caches exist
     * before any city is applied.
     */
    private View getLocationView(View view) {
        TextView tv_location_again = view.findViewById(R.id.tv_location_again);
        TextView tv_switch = view.findViewById(R.id.tv_switch);
        // true makes clickLocation show the loading dialog, unlike the silent first attempt from
        // initData.
        tv_location_again.setOnClickListener(v -> {
            clickLocation(true);
        });
        tv_switch.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            if (TextUtils.isEmpty(pid))
                bundle.putInt("useType", 3);
            else
                bundle.putInt("useType", 4);
            RouterUtil.startFmc("选择位置", "/circle/location", bundle);
        });

        viewLocation = view.findViewById(R.id.view_location);
        addressTvP = view.findViewById(R.id.tv_address);
        addressTvC = view.findViewById(R.id.tv_address1);
        viewErrorLocation = view.findViewById(R.id.view_location_error);
        tv_switch.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_location_again.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);



        // The fragment itself is the subscriber key, and the channel depends on pid.
        if (TextUtils.isEmpty(pid)) {
            RxBus.getDefault().subscribe(this, "twoPage", new RxBus.Callback<CityBean>() {
                @Override
                public void onEvent(CityBean cityBean) {
                    callBackEvent(cityBean);
                }
            });
        } else {
            RxBus.getDefault().subscribe(this, "threePage", new RxBus.Callback<CityBean>() {
                @Override
                public void onEvent(CityBean cityBean) {
                    callBackEvent(cityBean);

                }
            });
        }
        return view;
    }

    /**
     * Cities are compared by citycode: an event with the current code is ignored, and with no city
     * yet any event is accepted. If the province name is empty, the city name fills both labels,
     * and the event's coordinates are copied to lat and lng before reloading.
     */
    private void callBackEvent(CityBean cityBean) {
        if (mCityBean == null || !cityBean.getCitycode().equals(mCityBean.getCitycode())) {
            mCityBean = cityBean;
            viewLocation.setVisibility(View.VISIBLE);
            viewErrorLocation.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mCityBean.getProvinceName())) {
                addressTvP.setText(mCityBean.getProvinceName());
                addressTvC.setText(mCityBean.getName());
            } else {
                addressTvP.setText(mCityBean.getName());
                addressTvC.setText(mCityBean.getName());
            }
            isLocationSuccess = true;
            lat = mCityBean.getLat();
            lng = mCityBean.getLng();
            onRefresh();
        }
    }

    /**
     * Runs for both outcomes and stops the loading dialog first. Error code 0 is AMap's success
     * value; the fix is copied into a CityBean, with coordinates in both field pairs, applied,
     * then cached as JSON under "gd_location", which initData reads on a later start.
     */
    AMapLocationListener aMapLocationListener = aMapLocation -> {
        stopLoadingDialog();
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                // Stopped after the first result, so one fix is taken per request.
                gaodeLocation.onStopLocation();
                CityBean cityBean = new CityBean();
                cityBean.setCitycode(aMapLocation.getCityCode());
                cityBean.setName(aMapLocation.getCity());
                cityBean.setProvinceName(aMapLocation.getProvince());
                cityBean.setProvinceCityadcode(aMapLocation.getAdCode());
                cityBean.setmLatitude(aMapLocation.getLatitude());
                cityBean.setmLongitude(aMapLocation.getLongitude());
                cityBean.setLat(aMapLocation.getLatitude());
                cityBean.setLng(aMapLocation.getLongitude());
                initLocationConfig(cityBean);

                SharePreferenceUtils.save("gd_location", GsonUtil.beanToJson(cityBean));
            } else {
                gaodeLocation.onStopLocation();
                // A failed fix shows the error view only when no city is shown yet; an earlier
                // city stays on screen.
                if (mCityBean == null) {
                    viewErrorLocation.setVisibility(View.VISIBLE);
                    viewLocation.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Kept so onDestroyView can dispose the pending permission request.
     */
    Disposable RxPermisssionsSubscribe;

    /**
     * RxPermissions' request emits true only when both location permissions are granted. Each
     * grant builds a new GaodeLocation client and replaces the field, so onDestroyView stops only
     * the latest one.
     */
    public void clickLocation(boolean isShow) {


        RxPermisssionsSubscribe = new RxPermissions(getActivity())
                .request(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(aBoolean -> {      //检测是否开启了权限
                    if (aBoolean) {
                        if (isShow)
                            showLoadingDialog();
                        gaodeLocation = new GaodeLocation(getActivity(), aMapLocationListener);
                        gaodeLocation.initClient();
                        gaodeLocation.startLocation();
                    } else {
                        ToastUtil.show("请开启定位功能");
                        // As with a failed fix, a denial swaps in the error view only if no city
                        // has been shown.
                        if (mCityBean == null) {
                            viewErrorLocation.setVisibility(View.VISIBLE);
                            viewLocation.setVisibility(View.GONE);

                        }
                    }
                });


    }

    /**
     * Stops location updates and the permission stream so their callbacks no longer reach the
     * destroyed header views.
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
    public void onRefresh() {
        // No list request is made until a city is known. The initial load waits for a location or
        // a cached city. A pulled spinner is stopped.
        if (mCityBean == null) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        super.onRefresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ARouter.getInstance().inject(this);
    }


    @Override
    protected void initWidget(View root) {

        // Only lat and lng change here; mCityBean is untouched, so this event never triggers a
        // reload.
        RxBus.getDefault().subscribeSticky(this, "location_default", new RxBus.Callback<CityBean>() {
            @Override
            public void onEvent(CityBean cityBean) {
                lat = cityBean.getLat();
                lng = cityBean.getLng();
            }
        });
        // Subscribed before super.initWidget, which builds the list through initAdapter.
        super.initWidget(root);
    }

    @Override
    public void initAdapter() {
        // Starts with no data; rows arrive through the base list loading, and the header carries
        // both the tabs and the location bar.
        baseAdapter = new ProductAdapter(getActivity(), null);
        baseAdapter.addHeaderView(getTabHeaderView());
    }

    @Override
    public void initDecoration() {
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), MyDecoration.HORIZONTAL, 3, getResources().getColor(R.color.color_f3f3f3)));
    }


    /**
     * Wires four tabs, tv_tab1 to tv_tab4, looked up by resource name. Their listeners are
     * attached even when pid hides the tab row. The location bar is inside the same layout, so
     * getLocationView runs on this view.
     */
    private View getTabHeaderView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.circle_item_header_tab_busin_1, null);
        View tabView = view.findViewById(R.id.tab_view);
        tabView.setVisibility(TextUtils.isEmpty(pid) ? View.VISIBLE : View.GONE);
        TextView textView;
        for (int i = 1; i < 5; i++) {
            textView = view.findViewById(getResources().getIdentifier("tv_tab" + i, "id", getActivity().getPackageName()));
            textView.setOnClickListener(tabOnClick);
        }
        getLocationView(view);
        return view;
    }

    /**
     * Maps tabs 1 to 4 to pid values "1", "3", "4" and "5", then reopens this route with that pid
     * and the tab's title.
     */
    View.OnClickListener tabOnClick = view -> {
        String title = null;
        String tabPid = "";
        if (view.getId() == R.id.tv_tab1) {
            title = "业务咨询";
            tabPid = "1";
        } else if (view.getId() == R.id.tv_tab2) {
            title = "口子分享";
            tabPid = "3";
        } else if (view.getId() == R.id.tv_tab3) {
            title = "业务推广";
            tabPid = "4";
        } else if (view.getId() == R.id.tv_tab4) {
            title = "人才招聘";
            tabPid = "5";
        }
        Bundle bundle = new Bundle();
        bundle.putString("pid", tabPid);
        RouterUtil.startFmc(title, "/circle/businessFragment", bundle);
    };


    /**
     * Picks the city in priority order: the user's choice under "choose_gd_location", then the
     * last fix under "gd_location". Only with neither stored does it ask for a fresh fix, without
     * a dialog. A stored city goes through initLocationConfig, which reloads if the labels change.
     */
    @Override
    protected void initData() {

        String location = SharePreferenceUtils.getString("gd_location");
        String chooseLocation = SharePreferenceUtils.getString("choose_gd_location");
        if (!TextUtils.isEmpty(chooseLocation)) {
            initLocationConfig(GsonUtil.JsonToBean(chooseLocation, CityBean.class));
        } else if (!TextUtils.isEmpty(location)) {
            initLocationConfig(GsonUtil.JsonToBean(location, CityBean.class));
        } else {
            clickLocation(false);
        }


    }


    @Override
    protected List<CirCleListModel.DataBean.ListBean> getData(CirCleListModel cirCleListModel) {
        return cirCleListModel.getData().getList();
    }

    @Override
    public void initDefaultConvert(BaseViewHolder helper, CirCleListModel.DataBean.ListBean item) {
        // Counts are turned into strings because BaseViewHolder.setText with an int treats it as a
        // string resource id.
        helper.setText(R.id.tv_title, item.getTitle()).setText(R.id.tv_content, item.getContent()).setText(R.id.tv_user_name, item.getNickname())
                .setText(R.id.tv_bottom_time, item.getCreate_time())
                .setText(R.id.tv_bottom_love, item.getZan() + "").setText(R.id.tv_bottom_return, item.getComment() + "");
        // setGone shows the view when the flag is true, so the top badge appears only when is_top
        // equals 1, and the picture only when at least one image exists.
        helper.setGone(R.id.tv_bottom_top, item.getIs_top() == 1);//是否置顶
        List<ImageBean> img = item.getImg();
        helper.setGone(R.id.iv1, img != null && img.size() > 0);
        if (img != null && img.size() > 0) {//处理图片
            // Only the first image of a post is shown.
            AppImageLoader.displayImage(mContext, helper.getView(R.id.iv1), img.get(0).getSrc());
        }

        AppImageLoader.displayImage(mContext, helper.getView(R.id.iv_user), item.getHead());
        CheckedTextView tv_is_love = helper.getView(R.id.tv_is_love);
        tv_is_love.setChecked(item.isGuanzhu());
        tv_is_love.setText(item.isGuanzhu() ? "已关注" : "关注");
        // Registering these ids routes their clicks to onItemChildClick.
        helper.addOnClickListener(R.id.iv_user);
        helper.addOnClickListener(R.id.tv_is_love);
        helper.addOnClickListener(R.id.tv_bottom_love);
    }

    /**
     * With no city, citycode, lat and lng are sent as empty strings; otherwise the coordinates
     * come from mCityBean, not from the lat and lng fields. The page number comes from the base
     * list and is sent with AppConfig.PAGE_SIZE as num.
     */
    @Override
    public Observable<CirCleListModel> getObservable() {
        Map<String, Object> map = new HashMap<>();
        if (mCityBean != null) {
            map.put("citycode", mCityBean.getCitycode());
            map.put("pid", !TextUtils.isEmpty(pid) ? pid : "");
            map.put("lat", mCityBean.getLat());
            map.put("lng", mCityBean.getLng());
        } else {
            map.put("citycode", "");
            map.put("pid", TextUtils.isEmpty(pid) ? "" : pid);
            map.put("lat", "");
            map.put("lng", "");
        }
        map.put("page", page);
        map.put("num", AppConfig.PAGE_SIZE);
        return NetUtils.getApi().getCirClreList(map);
    }

    @Override
    public int getDefaultItemId() {
        return R.layout.circle_item_three;
    }

    @Override
    protected boolean isLoadComplete(CirCleListModel cirCleListModel) {
        // True only when the page is exactly full: with PAGE_SIZE 10, ten items give true and
        // seven give false.
        return cirCleListModel.getData().getList().size() == AppConfig.PAGE_SIZE;

    }

    @Override
    protected int getNexPage(CirCleListModel model) {
        // The next page is always the current one plus 1, whatever the response holds.
        return page + 1;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        CirCleListModel.DataBean.ListBean item = baseAdapter.getItem(position);
        int id = item.getId();
        LogUtil.v(id + "===" + item.getNickname());
        Bundle bundle = new Bundle();
        // The detail route reads the post id under the key "pId".
        bundle.putInt("pId", id);
        RouterUtil.startFmc("帖子详情", "/circle/bbsDetailFragment", bundle);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        CirCleListModel.DataBean.ListBean item = baseAdapter.getItem(position);
        if (view.getId() == R.id.tv_bottom_love) {
            // The current myzan is passed so love can flip it and adjust the count once the server
            // answers.
            love(item.getId(), item.isMyzan(), position);
        } else if (view.getId() == R.id.tv_is_love) {
            // Unfollowing needs confirmation in a dialog and sends type "2"; following sends "1"
            // at once.
            if (item.isGuanzhu()) {
                isNeverFollowDialog = new BAlterDialog(getActivity(), "确定不在关注此用户？", new DialogClickListener() {
                    @Override
                    public void doLeft() {
                        isNeverFollowDialog.dismiss();
                    }

                    @Override
                    public void doRight() {
                        isNeverFollowDialog.dismiss();
                        follow(item.getUser_id() + "", "2", position);

                    }
                });
                isNeverFollowDialog.show();

            } else {
                follow(item.getUser_id() + "", "1", position);
            }
        } else if (view.getId() == R.id.iv_user) {
            int userId = item.getUser_id();
            LogUtil.v(userId + "===" + item.getNickname());
            Bundle bundle = new Bundle();
            bundle.putInt("uId", userId);
            RouterUtil.startFmc("用户信息", "/circle/userDetailActivity", bundle);
        }
    }

    /**
     * On success, every row whose user_id matches uid is updated, since one user can have several
     * posts; ids are compared as strings because uid arrives as one. Failure only closes the
     * dialog, so rows keep their old state.
     */
    public void follow(String uid, String type, int pos) {
        showLoadingDialog(false);
        NetUtils.subScribe(NetUtils.getApi().followUser(uid, type), new SysModelCall() {
            @Override
            protected void onSuccess(BaseModel model) {
                stopLoadingDialog();
                List<CirCleListModel.DataBean.ListBean> data = baseAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    if ((data.get(i).getUser_id() + "").equals(uid)) {
                        if (type.equals("1")) {
                            data.get(i).setGuanzhu(true);
                        } else {
                            data.get(i).setGuanzhu(false);
                        }

                    }

                }
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFail(int code, String error) {
                stopLoadingDialog();
            }
        });
    }

    /**
     * The row is taken again by pos when the reply arrives, then myzan is flipped and zan moves
     * opposite to the old flag: zan 5 with love true becomes 4, and with love false becomes 6. A
     * failure leaves the row as it was.
     */
    public void love(int pId, boolean love, int pos) {
        NetUtils.subScribe(NetUtils.getApi().postLove(pId + ""), new SysModelCall() {
            @Override
            protected void onSuccess(BaseModel model) {
                CirCleListModel.DataBean.ListBean item = baseAdapter.getData().get(pos);
                item.setMyzan(!love);
                item.setZan(item.getZan() + (love ? -1 : 1));
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFail(int code, String error) {

            }
        });
    }
}
