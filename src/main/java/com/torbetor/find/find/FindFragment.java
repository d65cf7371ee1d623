/*
 * Runs the find screen. It shows a tab strip whose pages are built from the type list the
 * presenter returns, a city label, and a popup menu of publishing actions. initData takes the city
 * from the saved "gd_location", else from "choose_gd_location", else asks for location permission
 * and starts AMap locating. Afterwards it asks the presenter for both lists. City changes come
 * through initLocationConfig or the "peer" RxBus callback. Each of these updates mCityBean and the
 * label and posts a sticky "find_location_change" event. Type pages receive whatever mCityBean
 * holds when the type list arrives.
 */
package com.torbetor.find.find;

import android.Manifest;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocationListener;
import com.flyco.tablayout.SlidingTabLayout;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.arouter.provider.MineUserService;
import com.belvivan.common.base.BaseAgentActivity;
import com.belvivan.common.bean.CityBean;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.model.BaseModel;
import com.belvivan.common.model.FindIndexModel;
import com.belvivan.common.model.HasInModel;
import com.belvivan.common.mvp.MVPBaseFragment;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.common.ui.dialog.ChooseBusinessDialog;
import com.belvivan.common.ui.dialog.PayDialogListener;
import com.belvivan.common.utils.GaodeLocation;
import com.torbetor.find.R;
import com.torbetor.find.R2;
import com.torbetor.find.find.circle.FindChildCircleFragment;
import com.torbetor.find.find.company.FindChildCompanyFragment;
import com.torbetor.find.find.peer.FindChildPeerFragment;
import com.torbetor.find.find.product.FindChildProductFragment;
import com.torbetor.find.net.NetUtils;
import com.leo.sys.photo.AppImageLoader;
import com.leo.sys.utils.GsonUtil;
import com.leo.sys.utils.SharePreferenceUtils;
import com.leo.sys.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zyyoona7.popup.EasyPopup;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with ARouter under this path, and it implements the view callbacks the presenter
 * invokes.
 */
@Route(path = "/find/FindFragment")
public class FindFragment extends MVPBaseFragment<FindContract.IFindView, FindPresenter> implements FindContract.IFindView {

    @BindView(R2.id.iv_user_header)
    CircleImageView ivUserHeader;
    @BindView(R2.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R2.id.viewPager)
    ViewPager viewPager;
    /**
     * Parallel lists: index i in mTitles names the page at index i in mFragments. Each
     * loadFindTypeListComplete call only appends to them.
     */
    private final List<String> mTitles = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();

    @BindView(R2.id.tv_city)
    TextView tvCity;
    /**
     * Created anew on every permitted clickLocation call, and null until the first one.
     */
    private GaodeLocation gaodeLocation;
    /**
     * Current city; null until a cached, located or chosen city is applied.
     */
    private CityBean mCityBean;
    private MineUserService mineUserService;


    /**
     * Every callback dismisses the loading dialog. An error code of 0 is treated as success, and
     * locating is stopped on both success and error, so each start yields one result.
     */
    private AMapLocationListener aMapLocationListener = location -> {

        stopLoadingDialog();

        if (location != null) {
            if (location.getErrorCode() == 0) {

                gaodeLocation.onStopLocation();
                CityBean cityBean = new CityBean();
                cityBean.setCitycode(location.getCityCode());
                cityBean.setName(location.getCity());
                cityBean.setProvinceName(location.getProvince());
                cityBean.setProvinceCityadcode(location.getAdCode());
                // Both coordinate field pairs are given the same latitude and longitude.
                cityBean.setmLatitude(location.getLatitude());
                cityBean.setmLongitude(location.getLongitude());
                cityBean.setLat(location.getLatitude());
                cityBean.setLng(location.getLongitude());
                // The label and upload come first; the saved JSON is what initData reads as
                // "gd_location" on the next start.
                initLocationConfig(cityBean);
                RxBus.getDefault().postSticky(cityBean, "location_default");
                SharePreferenceUtils.save("gd_location", GsonUtil.beanToJson(cityBean));

            } else {
                gaodeLocation.onStopLocation();
            }
        }
    };

    /**
     * The upload happens on every call, and only the label update and change event are skipped
     * when the label already shows the name. Example: the label reads "杭州" and a bean for 杭州
     * arrives, so the location is uploaded and the method returns without posting.
     */
    private void initLocationConfig(CityBean cityBean) {
        mCityBean = cityBean;
        String name = cityBean.getName();
        upLoadCurrentLocation();
        if (tvCity.getText().toString().equals(name)) {
            return;
        }
        tvCity.setText(name);
        RxBus.getDefault().postSticky(mCityBean, "find_location_change");
    }

    /**
     * Reads mCityBean, so it must be set first, as initLocationConfig does. Both callbacks are
     * empty, so the result of the upload is ignored.
     */
    private void upLoadCurrentLocation() {
        Map<String, Object> map = new HashMap<>();
        map.put("lat", mCityBean.getmLatitude());
        map.put("lng", mCityBean.getmLongitude());
        map.put("token", SharePreferenceUtils.getString("token"));
        com.belvivan.common.net.NetUtils.subScribe(NetUtils.getApi().upUserLocation(map), new SysModelCall() {
            @Override
            protected void onFail(int code, String msg) {

            }

            @Override
            protected void onSuccess(BaseModel baseModel) {

            }
        });
    }

    /**
     * isShow only decides whether a loading dialog appears, and aMapLocationListener dismisses it.
     * RxPermissions emits true only when both permissions are granted.
     */
    private void clickLocation(boolean isShow) {
        RxPermissions permissions = new RxPermissions(getActivity());
        permissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        if (isShow) {
                            showLoadingDialog();
                        }
                        gaodeLocation = new GaodeLocation(getActivity(), aMapLocationListener);
                        gaodeLocation.initClient();
                        gaodeLocation.startLocation();
                    } else {
                        ToastUtil.show("请开启定位功能");
                    }
                });

    }

    @Override
    protected int getLayoutId() {

        return R.layout.find_fragment_find;
    }

    @Override
    protected void initWidget(View view) {


    }

    @Override
    protected void initData() {

        // The user service is looked up through ARouter and later supplies the header image, user
        // id and token.
        mineUserService = (MineUserService) ARouter.getInstance().build("/user/userServiceImpl").navigation();
        AppImageLoader.displayHeaderImage(getActivity(), ivUserHeader, mineUserService.getUserInfo().getHeader());

        String location = SharePreferenceUtils.getString("gd_location");
        String choose_location = SharePreferenceUtils.getString("choose_gd_location");

        if (!TextUtils.isEmpty(location)) {
            // A cached located city is re-posted as sticky "location_default", while a chosen city
            // posts no such event.
            CityBean cityBean = GsonUtil.JsonToBean(location, CityBean.class);
            RxBus.getDefault().postSticky(cityBean, "location_default");
            initLocationConfig(cityBean);
        } else if (!TextUtils.isEmpty(choose_location)) {
            CityBean chooseBean = GsonUtil.JsonToBean(choose_location, CityBean.class);
            initLocationConfig(chooseBean);
        } else {
            // Locates without a loading dialog when nothing is cached.
            clickLocation(false);
        }
        // Both loads start without waiting for locating, so pages created on completion may get a
        // null mCityBean.
        mPresenter.loadFindTypeList();
        mPresenter.loadBusinessTypeList();
    }

    @OnClick(R2.id.tv_city)
    void location() {

        Bundle bundle = new Bundle();
        bundle.putInt("useType", 6);
        // useType 6 is passed to the location picker route as given.
        RouterUtil.startFmc("选择位置", "/circle/location", bundle);
        // Subscribes on each tap, so repeated taps add more "peer" callbacks.
        RxBus.getDefault().subscribe(this, "peer", new RxBus.Callback<CityBean>() {
            @Override
            public void onEvent(CityBean cityBean) {

                // A city with the same city code as the current one is ignored, and any city is
                // accepted while mCityBean is null.
                if (mCityBean != null
                        && cityBean.getCitycode().equals(mCityBean.getCitycode())) {
                    return;
                }
                // Saved as the chosen city, which initData uses only when no "gd_location" is
                // stored.
                SharePreferenceUtils.save("choose_gd_location", GsonUtil.beanToJson(cityBean));
                mCityBean = cityBean;
                tvCity.setText(mCityBean.getName());
                RxBus.getDefault().postSticky(mCityBean, "find_location_change");
            }
        });

    }

    @OnClick(R2.id.iv_user_header)
    void userPhoto() {

        Bundle bundle = new Bundle();
        bundle.putInt("uId", mineUserService.getUserInfo().getId());
        RouterUtil.startFmc("用户信息", "/circle/userDetailActivity", bundle);
    }

    @Override
    public void loadFindTypeListComplete(List<FindIndexModel.DataBean> list) {

        // Types 1 to 4 each add a title and a page; any other type value adds no tab.
        for (FindIndexModel.DataBean data : list) {
            int mType = data.getType();
            switch (mType) {
                case 1:
                    Bundle peerBundle = new Bundle();
                    peerBundle.putSerializable("location", mCityBean);
                    peerBundle.putSerializable("type", data);
                    // Titles are added with their pages, so they line up in the order the server
                    // sends the types.
                    mTitles.add(data.getName());
                    mFragments.add(FindChildPeerFragment.getInstance(peerBundle));
                    break;
                case 2:

                    Bundle companyBundle = new Bundle();
                    companyBundle.putSerializable("location", mCityBean);
                    companyBundle.putSerializable("type", data);
                    mTitles.add(data.getName());
                    mFragments.add(FindChildCompanyFragment.getInstance(companyBundle));
                    break;
                case 3:
                    Bundle productBundle = new Bundle();
                    productBundle.putSerializable("location", mCityBean);
                    productBundle.putSerializable("type", data);
                    mTitles.add(data.getName());
                    mFragments.add(FindChildProductFragment.getInstance(productBundle));
                    break;
                case 4:
                    Bundle businessBundle = new Bundle();
                    businessBundle.putSerializable("location", mCityBean);
                    businessBundle.putSerializable("type", data);
                    mTitles.add(data.getName());
                    mFragments.add(FindChildCircleFragment.getInstance(businessBundle));
                    break;
            }


        }
        // The adapter is set after both lists are filled, so getCount sees every page.
        viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        tabLayout.setViewPager(viewPager);

        // Sets the first tab to the selected size, since onPageSelected is not called for the
        // initial page; an empty type list has no first tab.
        if (mFragments.size() > 0) tabLayout.getTitleView(0).setTextSize(18);
        // The listener restyles the tabs on each page change.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Iterates the titles of the tabs that exist, one per type the server sent.
                for (int i = 0; i < mTitles.size(); i++) {
                    // One title view exists per entry in mTitles, since each title was added along
                    // with its page.
                    TextView tvTitle = tabLayout.getTitleView(i);
                    TextPaint paint = tvTitle.getPaint();
                    // The selected tab is 18sp and bold, and the others are 14sp and regular.
                    // Example: selecting 1 of 3 tabs enlarges tab 1 and shrinks tabs 0 and 2.
                    if (position == i) {
                        tvTitle.setTextSize(18);
                        paint.setFakeBoldText(true);
                    } else {
                        tabLayout.getTitleView(i).setTextSize(14);
                        paint.setFakeBoldText(false);
                    }
                }
            }
        });
    }

    @Override
    public void showChooseTypeDialog(List<String> list) {

        // The dialog's choice goes to listener, which posts it as the business type.
        ChooseBusinessDialog dialog = new ChooseBusinessDialog(getActivity(), list);
        dialog.setOnClickListener(listener);
    }

    @Override
    public void checkHsaInComplete(HasInModel model) {

        stopLoadingDialog();

        // Status 1 opens shop_url, -1 opens url, and 3 shows the server message; any other status
        // only dismisses the loading dialog started from the peer menu button.
        switch (model.getData().getStatus()) {
            case 1:
                //已入驻
                BaseAgentActivity.startAgentWebActivity(mContext, model.getData().getShop_url());
                break;
            case -1:
                //未入驻
                BaseAgentActivity.startAgentWebActivity(mContext, model.getData().getUrl());
                break;
            case 3:
                showMessage(model.getMsg());
                break;
        }

    }

    /**
     * Reads the fragment's live lists, so titles and pages come from the same indices.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {


        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        /**
         * 此方法用来显示tab上的名字
         */
        @Override
        public CharSequence getPageTitle(int position) {

            // mTitles is filled in the same order as mFragments.
            return mTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {

            return mFragments.get(position);
        }
    }


    /**
     * Sends the user's token and the chosen type under "yw", and shows the server message on both
     * success and failure.
     */
    private PayDialogListener listener = new PayDialogListener() {
        @Override
        public void pay(String payType) {
            Map<String, Object> map = new HashMap<>();
            map.put("token", mineUserService.getToken());
            map.put("yw", payType);
            NetUtils.subScribe(NetUtils.getApi().postBusiness(map), new SysModelCall() {
                @Override
                protected void onSuccess(BaseModel model) {

                    showMessage(model.getMsg());
                }

                @Override
                protected void onFail(int code, String message) {

                    showMessage(message);
                }
            });
        }
    };


    /**
     * Recreated on each menu tap, and dismissed after any menu button is handled.
     */
    private EasyPopup menuPop;
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int id = view.getId();
            if (id == R.id.menu_circle_btn) {
                RouterUtil.startFmc("选择发布类型", "/circle/chooseFragment");
            } else if (id == R.id.menu_company_btn) {

                showLoadingDialog();
                // On success it opens the entry page. A failure with code 0 opens the materials
                // page instead, and other codes only show the message.
                com.belvivan.common.net.NetUtils.subScribe(com.belvivan.common.net.NetUtils.getApi().getCompanyAuthStatus(), new SysModelCall() {
                    @Override
                    protected void onSuccess(BaseModel model) {

                        stopLoadingDialog();

                        RouterUtil.startFmc("公司入驻", "/circle/enterFragment");
                    }

                    @Override
                    protected void onFail(int code, String message) {

                        stopLoadingDialog();

                        if (code == 0) {
                            RouterUtil.startFmc("公司入驻", "/circle/materialsFragment");
                        } else {
                            showMessage(message);
                        }

                    }
                });
            } else if (id == R.id.menu_push_btn) {
                RouterUtil.startFmc("发布产品", "/circle/productReleaseFragment", new Bundle());
            } else if (id == R.id.menu_peer_btn) {

                // The dialog shown here is closed in checkHsaInComplete when the presenter reports
                // back.
                showLoadingDialog();
                mPresenter.checkHasIn();
            }
            menuPop.dismiss();
        }
    };

    @OnClick(R2.id.iv_find_menu_add)
    void findMenu(View view) {

        // A fresh popup is built on every tap, and all four buttons share menuClickListener, which
        // tells them apart by view id.
        menuPop =
                EasyPopup.create()
                        .setContentView(getActivity(), R.layout.menu_find_popup_layout)
                        .apply();
        menuPop.findViewById(R.id.menu_circle_btn).setOnClickListener(menuClickListener);
        menuPop.findViewById(R.id.menu_company_btn).setOnClickListener(menuClickListener);
        menuPop.findViewById(R.id.menu_push_btn).setOnClickListener(menuClickListener);
        menuPop.findViewById(R.id.menu_peer_btn).setOnClickListener(menuClickListener);
        menuPop.showAtAnchorView(view, 2, 2, 10, 0);

    }
}
