/*
 * Routed fragment for a single goods item. initBundle stores the goods id, initWidget subscribes
 * to the close event, and initData requests the detail with the stored token, then fills the
 * banner and texts from the response. The loaded DataBean is shared between that network callback
 * and the exchange click, so id must be set before initData runs.
 */
package com.belvivan.fuli;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.base.BaseFragment;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.event.CloseGoodsDetailEvent;
import com.belvivan.common.model.GoodsDetailModel;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.fuli.utils.NetUtils;
import com.leo.sys.photo.AppImageLoader;
import com.leo.sys.utils.SharePreferenceUtils;
import com.stx.xhb.androidx.XBanner;

/**
 * Goods detail: pictures, title, price and stock of the goods whose id comes under "id". Exchange
 * opens the order form with the loaded detail; a finished order posts "close_goods_detail", which
 * closes this page too.
 */
@Route(path = "/fuli/goodsDetailFragment")
public class GoodsDetailFragment extends BaseFragment {

    @BindView(R2.id.xbanner)
    XBanner banner;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.tv_price)
    TextView tvPrice;
    @BindView(R2.id.tv_stock)
    TextView tvStock;

    /**
     * The goods id sent to the detail request.
     */
    private int id;
    /**
     * Null until the detail has loaded; exchange does nothing before that.
     */
    private GoodsDetailModel.DataBean dataBean;

    @Override
    protected void initBundle(Bundle bundle) {
        // Bundle.getInt gives 0 when "id" is absent, so the request then asks for id 0.
        id = bundle.getInt("id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fuli_goods_detail;
    }

    @Override
    protected void initWidget(View root) {
        // The callback finishes the whole host activity instead of just removing this fragment.
        RxBus.getDefault().subscribe(this, "close_goods_detail", new RxBus.Callback<CloseGoodsDetailEvent>() {
            @Override
            public void onEvent(CloseGoodsDetailEvent event) {
                getActivity().finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The token is read from shared preferences at request time; mDisposable ties the call to
        // this fragment's subscriptions.
        NetUtils.subScribe(NetUtils.getApi().getGoodsDetail(SharePreferenceUtils.getString("token"), id),
                new SysModelCall<GoodsDetailModel>(mDisposable) {
                    @Override
                    protected void onSuccess(GoodsDetailModel model) {
                        // Stored before setData so that the exchange click can send the same
                        // object on.
                        dataBean = model.getData();
                        setData(dataBean);
                    }

                    @Override
                    protected void onFail(int code, String msg) {
                        showMessage(msg);
                    }
                });
    }

    private void setData(GoodsDetailModel.DataBean data) {
        // Page dots are shown only for two or more pictures; a single image shows none.
        banner.setPointsIsVisible(data.getImg().size() > 1);
        banner.setData(data.getImg(), null);
        // The banner asks this loader for each page, and it draws that page's image model into the
        // page's ImageView.
        banner.loadImage((xBanner, model, view, position) -> AppImageLoader.displayImage(mContext, (ImageView) view, model));
        tvTitle.setText(data.getTitle());
        // Applies the typeface field inherited from the base fragment to the price only.
        tvPrice.setTypeface(typeface);
        // A price of 500 shows as "500金币".
        tvPrice.setText(data.getPrice() + "金币");
        // A stock of 12 shows as "库存:12".
        tvStock.setText("库存:" + data.getStock());
    }

    @OnClick(R2.id.tv_exchange)
    void exchange() {
        if (dataBean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // The bean goes into the Bundle as a Serializable, so DataBean must stay Serializable.
        bundle.putSerializable("detail", dataBean);
        // The first argument, "确认兑换", is the title passed with the order-form route.
        RouterUtil.startFmc("确认兑换", "/fuli/createOrderFragment", bundle);
    }
}
