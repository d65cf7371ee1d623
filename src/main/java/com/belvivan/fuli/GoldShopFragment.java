/*
 * Gold shop home screen: shows the user's avatar and gold, a banner carousel and rows of goods
 * from tj_list. It links to the full goods list, the exchange record and each goods detail page.
 * initData wires pull-to-refresh and makes the first getData call. Each successful reply goes
 * through setData, which rebuilds every section from the model. Clicks leave the screen through
 * RouterUtil routes, through a web page for banners, or through finish for the back button.
 */
package com.belvivan.fuli;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.barlibrary.ImmersionBar;
import com.belvivan.common.arouter.BaseFragmentActivity;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.base.BaseAgentActivity;
import com.belvivan.common.base.BaseFragment;
import com.belvivan.common.model.GoldShopModel;
import com.belvivan.common.model.v2_0.ProductEntity;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.fuli.utils.NetUtils;
import com.leo.sys.photo.AppImageLoader;
import com.leo.sys.utils.SharePreferenceUtils;
import com.stx.xhb.androidx.XBanner;

import de.hdodenhof.circleimageview.CircleImageView;

@Route(path = "/fuli/goldShopFragment")
public class GoldShopFragment extends BaseFragment {

    @BindView(R2.id.iv_back)
    ImageView ivBack;
    @BindView(R2.id.iv_user_header)
    CircleImageView ivUserHeader;
    @BindView(R2.id.tv_user_gold)
    TextView tvUserGold;
    @BindView(R2.id.xbanner)
    XBanner banner_view;
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.content_layout)
    LinearLayout contentLayout;
    @BindView(R2.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R2.id.scrollView)
    ScrollView scrollView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fuli_gold_shop;
    }

    @Override
    protected void initWidget(View root) {

        // statusBarDarkFont(false) asks for light status bar icons. The settings only take effect
        // when init() is called.
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(false);
        mImmersionBar.init();

        ((BaseFragmentActivity) getActivity()).getBarView().setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Refresh and first load both call getData; the spinner stops on success and on failure.
        swipeRefreshLayout.setOnRefreshListener(() -> getData());
        getData();
    }

    private void getData() {
        NetUtils.subScribe(NetUtils.getApi().getGoldShopIndexInfo(SharePreferenceUtils.getString("token")),
                new SysModelCall<GoldShopModel>() {
                    @Override
                    protected void onSuccess(GoldShopModel model) {
                        setData(model.getData());
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    protected void onFail(int errorCode, String errorMsg) {
                        swipeRefreshLayout.setRefreshing(false);
                        showMessage(errorMsg);
                    }
                });
    }

    private void setData(GoldShopModel.DataBean shopModel) {
        AppImageLoader.displayImage(mContext, ivUserHeader, shopModel.getUser().getHead());
        tvUserGold.setTypeface(typeface);
        // Tapping the gold amount opens the same exchange record route as exchangeRecord.
        tvUserGold.setText(shopModel.getUser().getGold());
        tvUserGold.setOnClickListener(v -> {
            RouterUtil.startFmc("兑换记录", "/fuli/exchangeRecordFragment");
        });
        // Indicator dots appear only with two or more banner items. A single image shows none.
        banner_view.setPointsIsVisible(shopModel.getBanner().size()>1);
        banner_view.setData(shopModel.getBanner(), null);
        banner_view.loadImage((banner, model, view, position) -> {
            // Each banner item is cast to ProductEntity, so the banner list must hold
            // ProductEntity objects.
            ProductEntity entity = (ProductEntity) model;
            AppImageLoader.displayImage(mContext, (ImageView) view, entity.getImg());
        });

        banner_view.setOnItemClickListener((banner, model, view, position) -> {
            ProductEntity entity = (ProductEntity) model;
            // A null or empty url makes the banner tap do nothing. Otherwise the url opens in the
            // web activity.
            if (entity.getUrl() != null && !entity.getUrl().equals("")) {
                BaseAgentActivity.startAgentWebActivity(mContext, entity.getUrl());
            }
        });
        banner_view.startAutoPlay();

        // Clearing first keeps a refresh from stacking a second copy of every goods row.
        contentLayout.removeAllViews();
        for (GoldShopModel.DataBean.TjListBean goodsBean : shopModel.getTj_list()) {
            // A fresh row is inflated per goods item. The click handler captures goodsBean, so
            // each row opens its own item.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_gold_shop, null);
            ImageView goodsIcon = view.findViewById(R.id.goods_icon);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvPrice = view.findViewById(R.id.tv_price);
            TextView exchangeBtn = view.findViewById(R.id.exchange_btn);

            AppImageLoader.displayImage(mContext, goodsIcon, goodsBean.getPic());
            tvTitle.setText(goodsBean.getTitle());
            tvPrice.setText(goodsBean.getPrice());
            view.findViewById(R.id.root_layout).setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                // The detail route receives the goods id under the key "id", with an empty title
                // argument.
                bundle.putInt("id",goodsBean.getId());
                RouterUtil.startFmc("", "/fuli/goodsDetailFragment",bundle);
            });
            contentLayout.addView(view);
        }

    }


    @OnClick(R2.id.iv_back)
    void back() {
        // Back closes the whole host activity, not just this fragment.
        getActivity().finish();
    }


    @OnClick(R2.id.title_more)
    void moreGoods() {
        RouterUtil.startFmc("全部商品", "/fuli/allGoodsFragment");
    }

    @OnClick(R2.id.exchange_record_btn)
    void exchangeRecord() {
        RouterUtil.startFmc("兑换记录", "/fuli/exchangeRecordFragment");
    }

}
