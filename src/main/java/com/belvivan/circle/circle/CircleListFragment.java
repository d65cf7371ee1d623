/*
 * Shows a paged, location-filtered list of circle posts under a header with the user's avatar and
 * name, a tab strip and a location bar. initData picks a starting city: first the cached device
 * fix, then the cached user choice, and otherwise an unfiltered load followed by a silent location
 * request. A city arriving from the location listener or from a RxBus CityBean event is stored in
 * mCityBean, shown in the location bar, and followed by a refresh. getObservable builds each
 * request from mCityBean and the base class's page. isLocationSuccess gates the tabs. isNeedFresh,
 * set by a releaseSuccess event, makes onResume reload the list. Likes and follows patch rows in
 * place after the server confirms.
 */
package com.belvivan.circle.circle;

import android.Manifest;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvivan.circle.ProductAdapter;
import com.belvivan.circle.R;
import com.belvivan.circle.R2;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.arouter.provider.MineUserService;
import com.belvivan.common.base.AppConfig;
import com.belvivan.common.base.BaseListFragment;
import com.belvivan.common.bean.CityBean;
import com.belvivan.common.bean.UserInfoBean;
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
 * ARouter registers the fragment under this path, so other modules can open it by path.
 */
@Route(path = "/circle/circleFragment")
public class CircleListFragment extends BaseListFragment<CirCleListModel, CirCleListModel.DataBean.ListBean> implements CirCleContract.ICirCleView {

    @BindView(R2.id.iv_user_header)
    ImageView ivHeader;
    @BindView(R2.id.tv_user_name)
    TextView tvNikeName;

    /**
     * Holds the permission request from clickLocation. It is disposed in onDestroyView so the
     * result cannot reach views that have been torn down.
     */
    Disposable RxPermisssionsSubscribe;
    /**
     * Replaced with a new client each time location permission is granted. It is stopped on a
     * successful fix, on an error, and in onDestroyView.
     */
    GaodeLocation gaodeLocation;
    /**
     * Kept in a field so the dialog's own button callbacks can dismiss it.
     */
    BAlterDialog isNeverFollowDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ARouter.getInstance().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.circle_fragment_circle;
    }

    @OnClick(R2.id.iv_user_header)
    public void userMsg() {
        Bundle bundle = new Bundle();
        // The current user's id comes from MineUserService and is passed as uId, so the avatar
        // opens the user's own profile.
        bundle.putInt("uId", ARouter.getInstance().navigation(MineUserService.class).getUserInfo().getId());
        RouterUtil.startFmc("用户信息", "/circle/userDetailActivity", bundle);
    }

    @Override
    protected void initWidget(View root) {
        // The base class's list and refresh fields are filled here by id lookup rather than by
        // ButterKnife binding.
        swipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout);
        recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), MyDecoration.HORIZONTAL, 3, getResources().getColor(R.color.color_f4f4f4)));
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(com.belvivan.common.R.color.color_000));
        // Pull-to-refresh calls this fragment's onRefresh, which reloads from page one through
        // getObservable.
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setAdapter(getAdapter());

        // The subscription is tied to the activity. Nickname changes posted elsewhere update the
        // header text directly.
        RxBus.getDefault().subscribe(getActivity(), "nickName", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                tvNikeName.setText(s);
            }
        });
        // New avatar URLs posted under upHeader reload the header image.
        RxBus.getDefault().subscribe(getActivity(), "upHeader", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                AppImageLoader.displayHeaderImage(getActivity(), ivHeader, s);
            }
        });
        // Sets the starting avatar and nickname. Later changes arrive through the two
        // subscriptions above.
        UserInfoBean mUserInfo = ARouter.getInstance().navigation(MineUserService.class).getUserInfo();
        AppImageLoader.displayHeaderImage(getActivity(), ivHeader, mUserInfo.getHeader());
        tvNikeName.setText(mUserInfo.getNickname());
    }

    @Override
    protected void initData() {
        // gd_location holds the last device fix and choose_gd_location holds the last city the
        // user picked. The device fix wins when both exist.
        String location = SharePreferenceUtils.getString("gd_location");
        String choose_location = SharePreferenceUtils.getString("choose_gd_location");
        if (!TextUtils.isEmpty(location)) {
            CityBean cityBean = GsonUtil.JsonToBean(location, CityBean.class);
            // Only the device fix is re-posted as sticky location_default, so later subscribers
            // still receive it.
            RxBus.getDefault().postSticky(cityBean, "location_default");
            initLocationConfig(cityBean);
        } else if (!TextUtils.isEmpty(choose_location)) {
            CityBean cityBean = GsonUtil.JsonToBean(choose_location, CityBean.class);
            initLocationConfig(cityBean);
        } else {
            // With no cached city, the list loads with empty citycode, lat and lng. Location is
            // then requested without a loading dialog.
            onRefresh();
            clickLocation(false);
        }
    }

    @Override
    public void initAdapter() {
        // Starts with no data. The tab strip is added before the location bar, so it appears above
        // it.
        baseAdapter = new ProductAdapter(getActivity(), null);
        baseAdapter.addHeaderView(getTabHeaderView());
        baseAdapter.addHeaderView(getLocationView());
    }

    /**
     * These four header views are assigned only in getLocationView. initLocationConfig and both
     * location failure paths use them, so initAdapter must run first.
     */
    View viewLocation = null;
    TextView addressTvP = null;
    TextView addressTvC = null;
    View viewErrorLocation = null;

    private View getLocationView() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.circle_item_header_location, null);
        TextView tv1 = headerView.findViewById(R.id.tv_location_again);
        TextView tv2 = headerView.findViewById(R.id.tv_switch);
        // Retrying location shows a loading dialog, unlike the silent first request made from
        // initData.
        tv1.setOnClickListener(v -> {
            clickLocation(true);
        });
        tv2.setOnClickListener(v -> RouterUtil.startFmc("选择位置", "/circle/location"));
        viewLocation = headerView.findViewById(R.id.view_location);
        // setFlags replaces all of the paint's flags with only the underline flag.
        tv2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        addressTvP = headerView.findViewById(R.id.tv_address);
        addressTvC = headerView.findViewById(R.id.tv_address1);
        viewErrorLocation = headerView.findViewById(R.id.view_location_error);
        // Receives a city chosen on the location screen. A city whose citycode equals the current
        // one is ignored, so it causes no extra reload. A new city is cached as
        // choose_gd_location, shown, and followed by a refresh. If its province name is empty, the
        // city name fills both text rows.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<CityBean>() {
            @Override
            public void onEvent(CityBean data) {
                if (mCityBean != null) {
                    String citycode = mCityBean.getCitycode();
                    if (data.getCitycode().equals(citycode))
                        return;
                }
                mCityBean = data;
                SharePreferenceUtils.save("choose_gd_location", GsonUtil.beanToJson(data));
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
                onRefresh();
            }
        });
        return headerView;
    }

    /**
     * The city used for list requests. While it is null, requests carry empty location values.
     */
    CityBean mCityBean;
    /**
     * Set once any city is applied. Until then tabOnClick only shows a toast.
     */
    boolean isLocationSuccess = false;

    /**
     * The loading dialog is closed on every callback. An error code of 0 is success: the client
     * stops, the fix becomes a CityBean, the bean is applied and posted as sticky
     * location_default, and it is cached as gd_location. On an error, the error bar replaces the
     * location bar only when no city is known yet.
     */
    AMapLocationListener aMapLocationListener = aMapLocation -> {
        stopLoadingDialog();
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                gaodeLocation.onStopLocation();
                CityBean bean = new CityBean();
                bean.setCitycode(aMapLocation.getCityCode());
                bean.setName(aMapLocation.getCity());
                bean.setProvinceName(aMapLocation.getProvince());
                bean.setProvinceCityadcode(aMapLocation.getAdCode());
                bean.setmLatitude(aMapLocation.getLatitude());
                bean.setmLongitude(aMapLocation.getLongitude());
                // Both coordinate pairs are filled. getObservable reads mLatitude and mLongitude.
                bean.setLat(aMapLocation.getLatitude());
                bean.setLng(aMapLocation.getLongitude());
                initLocationConfig(bean);
                RxBus.getDefault().postSticky(bean, "location_default");
                SharePreferenceUtils.save("gd_location", GsonUtil.beanToJson(bean));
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
     * Stores the city, then reloads only when the shown province or city text differs. For
     * example, re-applying the city already on screen only sets the fields and does not refresh.
     * Needs the header views from getLocationView.
     */
    public void initLocationConfig(CityBean bean) {
        this.mCityBean = bean;
        viewErrorLocation.setVisibility(View.GONE);
        viewLocation.setVisibility(View.VISIBLE);
        String cityName = bean.getName();
        String provinceName = bean.getProvinceName();
        if (viewLocation != null)
            if (!addressTvP.getText().toString().equals(provinceName) || !addressTvC.getText().toString().equals(cityName)) {
                addressTvP.setText(provinceName);
                addressTvC.setText(cityName);
                onRefresh();
            }
        isLocationSuccess = true;
    }

    @Override
    public void onRefreshSuccess(CirCleListModel model) {
        // Clears the pending reload on success so onResume does not repeat it.
        isNeedFresh = false;
        super.onRefreshSuccess(model);
    }

    @Override
    public void onFreshFail(String error) {
        // Also cleared on failure, so a failed reload is not retried on every resume.
        isNeedFresh = false;
        super.onFreshFail(error);
    }

    @Override
    protected List<CirCleListModel.DataBean.ListBean> getData(CirCleListModel model) {
        return model.getData().getList();
    }

    /**
     * pid is always sent empty. page comes from the base class and num is always
     * AppConfig.PAGE_SIZE.
     */
    @Override
    public Observable<CirCleListModel> getObservable() {
        Map<String, Object> map = new HashMap<>();
        map.put("pid", "");
        if (mCityBean != null) {
            map.put("citycode", mCityBean.getCitycode());
            map.put("lat", mCityBean.getmLatitude());
            map.put("lng", mCityBean.getmLongitude());
        } else {
            map.put("citycode", "");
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
    protected boolean isLoadComplete(CirCleListModel model) {
        // Returns true only when the page came back exactly full. For example, if a page returns
        // fewer items than AppConfig.PAGE_SIZE, this returns false.
        return model.getData().getList().size() == AppConfig.PAGE_SIZE;
    }

    @Override
    protected int getNexPage(CirCleListModel model) {
        // Ignores the response and always advances by one.
        return page + 1;
    }

    /**
     * Needs tv_tab1 to tv_tab5 in the header layout. A missing id gives a null view, and
     * setOnClickListener then throws.
     */
    private View getTabHeaderView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.circle_item_header_tab, null);

        for (int i = 1; i < 6; i++) {
            View view = root.findViewById(getResources().getIdentifier("tv_tab" + i, "id", getActivity().getPackageName()));
            view.setOnClickListener(tabOnClick);
        }
        return root;
    }

    /**
     * Tab 1 watches for releaseSuccess so that coming back after posting triggers a reload in
     * onResume. Tabs 2 and 5 open the same business screen and differ only in pid, "100" versus
     * "2". pid goes into the bundle only when it is non-empty, so tabs 1, 3 and 4 send none.
     */
    View.OnClickListener tabOnClick = v -> {
        if (!isLocationSuccess) {
            ToastUtil.show("请先定位");
            return;
        }
        String uirPath = null, fmcTitle = null, pid = "";
        boolean needFragment = false;
        if (v.getId() == R.id.tv_tab1) {
            RxBus.getDefault().subscribe(this, "releaseSuccess", new RxBus.Callback<String>() {
                @Override
                public void onEvent(String data) {
                    isNeedFresh = true;
                }
            });
            uirPath = "/circle/chooseFragment";
            fmcTitle = "发布";
        } else if (v.getId() == R.id.tv_tab2) {
            uirPath = "/circle/businessFragment";
            fmcTitle = "找业务";
            pid = "100";
        } else if (v.getId() == R.id.tv_tab3) {
            uirPath = "/circle/productFragment";
            fmcTitle = "找产品";
            needFragment = true;
        } else if (v.getId() == R.id.tv_tab4) {
            uirPath = "/circle/companyFragment";
            fmcTitle = "找公司";
            needFragment = true;
        } else if (v.getId() == R.id.tv_tab5) {
            uirPath = "/circle/businessFragment";
            fmcTitle = "找雷区";
            pid = "2";
        }
        if (!TextUtils.isEmpty(fmcTitle) && !TextUtils.isEmpty(uirPath)) {
            Bundle bundle = new Bundle();
            bundle.putString("fragment_path", uirPath);
            bundle.putString("activity_title", fmcTitle);
            if (!TextUtils.isEmpty(pid))
                bundle.putString("pid", pid);
            RouterUtil.startFmc(fmcTitle, uirPath, needFragment, bundle);
        }
    };

    /**
     * Set by releaseSuccess events and cleared when a refresh succeeds or fails.
     */
    boolean isNeedFresh = false;

    @Override
    public void onResume() {
        super.onResume();
        if (isNeedFresh) {
            // The spinner is shown by hand because this reload was not started by a pull gesture.
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @OnClick(R2.id.floating)
    public void toRelease() {
        // Unlike tab 1, the floating button works before any location is known.
        RxBus.getDefault().subscribe(this, "releaseSuccess", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String data) {
                isNeedFresh = true;
            }
        });
        RouterUtil.startFmc("选择发布类型", "/circle/chooseFragment");
    }

    /**
     * RxPermissions emits true only when both location permissions are granted. isShow decides
     * whether a loading dialog appears while the location is found. On denial, the error bar
     * appears only if no city is known yet.
     */
    public void clickLocation(boolean isShow) {
        RxPermisssionsSubscribe = new RxPermissions(getActivity())
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        if (isShow)
                            showLoadingDialog();
                        gaodeLocation = new GaodeLocation(getActivity(), aMapLocationListener);
                        //初始化
                        gaodeLocation.initClient();
                        //启动定位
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

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        CirCleListModel.DataBean.ListBean b = baseAdapter.getItem(position);
        int pid = b.getId();
        LogUtil.v(pid + "===" + b.getNickname());
        Bundle bundle = new Bundle();
        // The post id is passed as pId. The user-detail routes pass uId instead.
        bundle.putInt("pId", pid);
        RouterUtil.startFmc("帖子详情", "/circle/bbsDetailFragment", bundle);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        CirCleListModel.DataBean.ListBean b = baseAdapter.getItem(position);
        // Three child views are handled: like, follow toggle and avatar. Any other child click
        // only reaches the base class.
        if (view.getId() == R.id.tv_bottom_love) {
            love(b.getId(), b.isMyzan(), position);
        } else if (view.getId() == R.id.tv_is_love) {
            // Unfollowing asks for confirmation first and then sends type "2". Following sends
            // type "1" right away. Both send the user id as a string.
            if (b.isGuanzhu()) {
                isNeverFollowDialog = new BAlterDialog(getActivity(), "确定不在关注此用户？", new DialogClickListener() {
                    @Override
                    public void doLeft() {
                        isNeverFollowDialog.dismiss();
                    }

                    @Override
                    public void doRight() {
                        isNeverFollowDialog.dismiss();
                        follow(b.getUser_id() + "", "2", position);
                    }
                });
                isNeverFollowDialog.show();
            } else
                follow(b.getUser_id() + "", "1", position);
        } else if (view.getId() == R.id.iv_user) {
            int uId = b.getUser_id();
            LogUtil.v(position + "====" + uId + "===" + b.getNickname());
            Bundle bundle = new Bundle();
            bundle.putInt("uId", uId);
            RouterUtil.startFmc("用户信息", "/circle/userDetailActivity", bundle);
        }
    }

    public void follow(String fId, String type, int position) {
        showLoadingDialog(false);
        NetUtils.subScribe(NetUtils.getApi().followUser(fId, type), new SysModelCall() {
            @Override
            protected void onSuccess(BaseModel model) {
                stopLoadingDialog();
                List<CirCleListModel.DataBean.ListBean> data = baseAdapter.getData();
                // Rows are matched by the followed user's id, so a refresh meanwhile does no harm.
                for (int i = 0; i < data.size(); i++) {
                    // Every row by the same user is updated, so all of that user's posts show the
                    // new follow state together.
                    if ((data.get(i).getUser_id() + "").equals(fId)) {
                        if (type.equals("1"))
                            data.get(i).setGuanzhu(true);
                        else
                            data.get(i).setGuanzhu(false);
                    }
                }
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFail(int code, String errorMsg) {
                stopLoadingDialog();
            }
        });
    }

    /**
     * The like state flips relative to isMyzan as it was when tapped. For example, isMyzan false
     * with zan 4 becomes true with 5, and true with 5 becomes false with 4. On failure the row is
     * left unchanged.
     */
    public void love(int pId, boolean isMyzan, int position) {
        NetUtils.subScribe(NetUtils.getApi().postLove("" + pId), new SysModelCall() {
            @Override
            protected void onSuccess(BaseModel model) {
                CirCleListModel.DataBean.ListBean b = baseAdapter.getData().get(position);
                b.setMyzan(!isMyzan);
                b.setZan(b.getZan() + (isMyzan ? -1 : 1));
                baseAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFail(int code, String errorMsg) {
            }
        });
    }

    @Override
    public void initDefaultConvert(BaseViewHolder helper, CirCleListModel.DataBean.ListBean item) {
    }

    @Override
    public void onDestroyView() {
        // Stops location updates and the pending permission result, so neither can reach views
        // that have been torn down.
        super.onDestroyView();
        if (gaodeLocation != null)
            gaodeLocation.onStopLocation();
        if (RxPermisssionsSubscribe != null)
            RxPermisssionsSubscribe.dispose();
    }

    @Override
    public void showMessage(String msg) {
        super.showMessage(msg);
    }
}
