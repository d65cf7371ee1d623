/*
 * Shows a refreshable, paged list of peer shops for one city and one sub-type, and lets the user
 * pay to reveal a shop's phone number. The sub-type comes from radio buttons in a list header, and
 * the city from the fragment arguments or later from bus events; each change reloads the list
 * through FindPeerPresenter, which pushes rows back through the IPeerView methods. A paid phone
 * request records the tapped row in checkPosition, asks the presenter for a payment order, starts
 * Alipay or WeChat, and after success makes one server check before refreshing the list.
 * checkPosition is shared by all these steps and goes back to -1 whenever a payment flow ends.
 */
package com.torbetor.find.find.peer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.belvivan.common.base.BaseAgentActivity;
import com.belvivan.common.bean.AliPayResultBean;
import com.belvivan.common.bean.CityBean;
import com.belvivan.common.bean.ShopBean;
import com.belvivan.common.bean.WxPayBean;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.model.FindIndexModel;
import com.belvivan.common.model.GetPhoneModel;
import com.belvivan.common.model.HasInModel;
import com.belvivan.common.mvp.MVPBaseFragment;
import com.belvivan.common.net.CallBack;
import com.belvivan.common.ui.dialog.PayDialog;
import com.belvivan.common.utils.PayUtils;
import com.torbetor.find.R;
import com.torbetor.find.R2;
import com.torbetor.find.net.NetUtils;
import com.leo.sys.photo.AppImageLoader;
import com.leo.sys.utils.GsonUtil;
import com.leo.sys.utils.LogUtil;
import com.leo.sys.utils.SharePreferenceUtils;
import com.leo.sys.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FindChildPeerFragment extends MVPBaseFragment<FindPeerContract.IPeerView,FindPeerPresenter> implements FindPeerContract.IPeerView,
        BaseQuickAdapter.RequestLoadMoreListener,SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    public static FindChildPeerFragment getInstance(Bundle bundle){
        FindChildPeerFragment findChildPeerFragment=new FindChildPeerFragment();
        findChildPeerFragment.setArguments(bundle);
        return findChildPeerFragment;
    }

    /**
     * Handle of the post-payment check, kept so that a successful check can cancel the rest of its
     * chain.
     */
    private Disposable checkDisposable;
    /**
     * Fixed key for the WeChat result bus subscription, so that it can be unregistered apart from
     * the fragment's own location subscription.
     */
    private final Object weixinPaySubscriber = new Object();

    private RadioGroup group;

    private BaseQuickAdapter baseQuickAdapter;

    @BindView(R2.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;
    private CityBean mCityBean;
    private List<FindIndexModel.DataBean.ChildBean> childList;
    private String typeId;
    /**
     * Row index of the shop being paid for, or -1 when no payment is pending; pay() and
     * checkPaySuccess() read it, and the payment callbacks reset it.
     */
    private int checkPosition=-1;

    @Override
    public void onRefresh() {
        // The spinner is shown here as well because this method is also called from code, not only
        // from the swipe gesture. With no city yet there is nothing to load, so the spinner is
        // turned off again at once.
        swipeRefreshLayout.setRefreshing(true);
        if (mCityBean!=null){
            mPresenter.loadShop(mCityBean,typeId);
        }else {
            swipeRefreshLayout.setRefreshing(false);
        }


    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The index is stored before the view id is checked, so even a logo tap updates it.
        checkPosition=position;
        ShopBean shopBean= (ShopBean) adapter.getData().get(position);
        if (view.getId()==R.id.tv_get_phone){
            // A shop whose phone is already unlocked does nothing; otherwise the pay dialog shows
            // that shop's price.
            if (shopBean.isHasphone()){
                return ;
            }else {
                showPayDialog(shopBean.getMoney());
            }

        }else if (view.getId()==R.id.iv_shop){
            BaseAgentActivity.startAgentWebActivity(getActivity(),shopBean.getShop_url());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ShopBean shopBean= (ShopBean) baseQuickAdapter.getItem(position);
        BaseAgentActivity.startAgentWebActivity(getActivity(),shopBean.getUrl());
    }

    @Override
    public void onLoadMoreRequested() {
        mPresenter.loadMore();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.find_fragment_child_peer;
    }

    @Override
    protected void initWidget(View root) {
        // Both arguments must be present: "location" may be a null city, but "type" must hold the
        // DataBean whose children become the header tabs.
        mCityBean= (CityBean) getArguments().getSerializable("location");
        childList= ((FindIndexModel.DataBean) getArguments().getSerializable("type")).getChild();
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        baseQuickAdapter=new BaseQuickAdapter<ShopBean, BaseViewHolder>(R.layout.item_find_child_peer) {
            @Override
            protected void convert(BaseViewHolder helper, ShopBean item) {
                helper.setText(R.id.tv_name,item.getName())
                .setText(R.id.tv_job,item.getJob()+" · "+item.getCompany_name())
                .setText(R.id.tv_distance,""+item.getJuli())
                .setText(R.id.tv_phone,item.getPhone())
                .addOnClickListener(R.id.iv_shop)
                .addOnClickListener(R.id.tv_get_phone);
                ImageView tv_get_phone=helper.getView(R.id.tv_get_phone);
                // Example: yw = ["A","B","C"] shows tag "A" and the extra label "等3项", a count of
                // all three items; a single-item list hides the extra label, and a null or empty
                // list hides both.
                if (item.getYw()==null||item.getYw().isEmpty()){
                    helper.getView(R.id.tv_tag).setVisibility(View.GONE);
                    helper.getView(R.id.tv_more_tag).setVisibility(View.GONE);
                }else {
                    helper.getView(R.id.tv_tag).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_tag,item.getYw().get(0));
                    if (item.getYw().size()>1){
                        helper.getView(R.id.tv_more_tag).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_more_tag,"等"+item.getYw().size()+"项");
                    }else {
                        helper.getView(R.id.tv_more_tag).setVisibility(View.GONE);
                    }
                }
                // A shop whose phone is already held gets the can-not-get icon, and any other shop
                // gets the can-get icon.
                tv_get_phone.setImageDrawable(item.isHasphone()?getResources().getDrawable(R.drawable.find_peer_can_not_get_phone_icon):getResources().getDrawable(R.drawable.find_peer_can_get_phone_icon));
                AppImageLoader.displayHeaderImage(getActivity(),(ImageView) helper.getView(R.id.iv_user_photo),item.getHead());
                AppImageLoader.displayImage(getActivity(),(ImageView) helper.getView(R.id.iv_shop),item.getLogo());
            }
        };
        baseQuickAdapter.addHeaderView(getHeaderView());
        baseQuickAdapter.setLoadMoreView(new SimpleLoadMoreView());
        baseQuickAdapter.setOnLoadMoreListener(this,recyclerView);
        baseQuickAdapter.setOnItemChildClickListener(this);
        baseQuickAdapter.setOnItemClickListener(this);
        // Load-more stays off until the first page comes back full; the presenter turns it on
        // through setEnableLoadMore.
        baseQuickAdapter.setEnableLoadMore(false);
        // Keeps the sub-type header visible while the empty view is shown, so the user can still
        // switch tabs on an empty result.
        baseQuickAdapter.setHeaderAndEmpty(true);
        baseQuickAdapter.setEmptyView(R.layout.common_item_empty,recyclerView);
        recyclerView.setAdapter(baseQuickAdapter);
    }

    private View getHeaderView(){
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.item_find_child_peer_header,null);
        view.findViewById(R.id.line).setVisibility(View.GONE);
        group=view.findViewById(R.id.radio_group);
        // The listener must be attached before the buttons are added. RadioGroup reports an added
        // button that is already checked, so adding button 1 sets typeId to the first child and
        // starts the first load; an empty childList adds no buttons and starts no load.
        group.setOnCheckedChangeListener(changeListener);
        int id=0;
        for (FindIndexModel.DataBean.ChildBean childBean:childList){
            id++;
            RadioButton rb=new RadioButton(getActivity());
            rb.setId(id);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,0,20,0);
            rb.setPadding(20,4,20,4);
            rb.setTextColor(getResources().getColor(android.R.color.white));
            rb.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
            rb.setBackgroundResource(R.drawable.find_select_focus_header_tag);
            rb.setText(childBean.getName());
            if (id==1){
                rb.setChecked(true);
            }
            group.addView(rb,params);
        }

        return view;
    }

    @Override
    protected void initData() {
        // A city picked elsewhere arrives on this bus topic. A city code equal to the current one
        // is ignored; a new city is saved to preferences as JSON and then reloads the list.
        RxBus.getDefault().subscribe(this,"find_location_change", new RxBus.Callback<CityBean>() {
            @Override
            public void onEvent(CityBean cityBean) {
                if (mCityBean!=null&&cityBean.getCitycode().equals(mCityBean.getCitycode())){
                    return;
                }
                SharePreferenceUtils.save("choose_gd_location", GsonUtil.beanToJson(cityBean));

                mCityBean=cityBean;
                onRefresh();
            }
        });
    }

    /**
     * Each tab switch replaces typeId and reloads the list from page 1 with the current city.
     */
    private RadioGroup.OnCheckedChangeListener changeListener=new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // radio button ids are 1-based positions in childList
            typeId=childList.get(checkedId-1).getId();
            onRefresh();
        }
    };

    @Override
    public void showUserShop(HasInModel model) {
    }

    @Override
    public void setNewData(List list) {
        // setNewData replaces all rows after a first-page load, while addData below appends a
        // further page.
        baseQuickAdapter.setNewData(list);
    }

    @Override
    public void addData(List list) {
        baseQuickAdapter.addData(list);
    }

    @Override
    public void setRefresh(boolean is) {
        swipeRefreshLayout.setRefreshing(is);
    }

    @Override
    public void loadMoreFail() {
        baseQuickAdapter.loadMoreFail();
    }

    @Override
    public void loadMoreEnd() {
        baseQuickAdapter.loadMoreEnd();

    }

    @Override
    public void loadMoreComplete() {
        baseQuickAdapter.loadMoreComplete();
    }

    @Override
    public void setEnableLoadMore(boolean isEnable) {
        baseQuickAdapter.setEnableLoadMore(isEnable);
    }

    @Override
    public void payByAlipay(String s) {
        // Only a "9000" result counts as paid and starts the server check; cancellation ("6001"),
        // any other status or an error clears checkPosition, so the payment flow ends without a
        // check.
        PayUtils.payByAli(getActivity(), s, new CallBack<Map<String, String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Map<String, String> stringStringMap) {
                AliPayResultBean aliPayResultBean = new AliPayResultBean(stringStringMap);
                if (aliPayResultBean.getResultStatus().equals("9000")){
                    //支付成功
                    ToastUtil.show("支付成功");
                    checkPaySuccess();

                }else if (aliPayResultBean.getResultStatus().equals("6001")){
                    ToastUtil.show("支付取消");
                    checkPosition=-1;
                }else {
                    ToastUtil.show(aliPayResultBean.getMemo());
                    checkPosition=-1;
                }

            }

            @Override
            public void onError(Throwable t) {
                checkPosition=-1;
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void payByWeixin(String s) {
        // Results arrive through the bus rather than as a return value. One subscription per page
        // (replaced on each WeChat payment), so each result is handled once.
        RxBus.getDefault().unregister(weixinPaySubscriber);
        RxBus.getDefault().subscribe(weixinPaySubscriber, "weixinPay", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String o) {
                // Events that arrive when no payment is pending are dropped, because checkPosition
                // is -1 after every finished flow.
                if (checkPosition==-1)
                    return;
                if (o.equals("success")){
                    //支付成功
                    checkPaySuccess();
                    ToastUtil.show("支付成功");

                }else {
                    //支付失败、取消
                    LogUtil.v("weixin pay fail"+o);
                    showMessage("支付失败");
                    checkPosition=-1;
                }

            }
        });
        // The order string from the server is parsed into WxPayBean and handed to the WeChat SDK;
        // the result comes back later through the subscription above.
        WxPayBean wxPayBean = (WxPayBean) GsonUtil.JsonToBean(s, WxPayBean.class);
        PayUtils.payByWx(getActivity(),wxPayBean);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the WeChat result subscription so the bus can no longer call back into a
        // destroyed fragment.
        RxBus.getDefault().unregister(weixinPaySubscriber);
    }

    private void checkPaySuccess(){
        // The shop is read now, while checkPosition still points at the paid row, because the
        // callbacks below reset that index.
        final ShopBean shopBean= (ShopBean) baseQuickAdapter.getItem(checkPosition);
        showLoadingDialog(false);
        // interval(0, 1s) with take(1) emits a single tick at once, so exactly one getShopOne
        // request is made on the io scheduler, and its result is handled on the main thread.
        Observable.interval(0,1, TimeUnit.SECONDS)
                .take(1)
                .flatMap(new Function<Long, ObservableSource<GetPhoneModel>>() {
                    @Override
                    public ObservableSource<GetPhoneModel> apply(Long aLong) throws Exception {
                        LogUtil.e(System.currentTimeMillis()+"====="+String.valueOf(aLong));
                        Map<String,Object> map=new HashMap<>();
                        // Without a city, empty strings are sent for lat and lng in place of
                        // coordinates.
                        if (mCityBean!=null){
                            map.put("lat",mCityBean.getmLatitude());
                            map.put("lng",mCityBean.getmLongitude());
                        }else {
                            map.put("lat","");
                            map.put("lng","");
                        }
                        map.put("id",shopBean.getId());
                        return NetUtils.getApi().getShopOne(map);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetPhoneModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        checkDisposable=d;
                    }

                    @Override
                    public void onNext(GetPhoneModel model) {
                        // Code 1 reloads the list so the row picks up the new phone state; any
                        // other code ends the check in onComplete.
                        if (model.getCode()==1){
                            onRefresh();
                            checkPosition=-1;
                            stopLoadingDialog();
                            // Disposing here cancels the rest of the chain once a successful
                            // answer has been handled.
                            checkDisposable.dispose();
                            LogUtil.v("=======success");
                        }else {
                            LogUtil.v("=======FAIL");

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.v("=======onError");
                        checkPosition=-1;
                        stopLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        // The check ended without a phone: the payment is over, the dialog closes.
                        checkPosition=-1;
                        stopLoadingDialog();
                    }
                });
    }
    private void showPayDialog(double money){
        // The price is sent to the dialog as its decimal string, so 9.9 becomes "9.9"; the chosen
        // pay type is passed on to pay().
        new PayDialog(getActivity(),String.valueOf(money))
                .setOnClickListener((payType)->{
                   pay(payType);
                });
    }
    private void pay(String payType){
        // Sends the chosen type and the shop id of the row at checkPosition; the presenter answers
        // with payByAlipay or payByWeixin.
        final ShopBean shopBean= (ShopBean) baseQuickAdapter.getItem(checkPosition);
        mPresenter.pay(payType,shopBean.getId());
    }
}
