/*
 * Lists one user's products in a paged list. newInstance stores the user id in the arguments, and
 * onBindViewBefore copies it into userId. getObservable then sends the id with the current page
 * and the page size. The base list class calls getData, isLoadComplete and getNexPage on each
 * response, and initDefaultConvert fills each row. Tapping a row routes to a product detail screen
 * with that product's id.
 */
package com.belvivan.circle.user;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvivan.circle.R;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.base.AppConfig;
import com.belvivan.common.base.BaseListFragment;
import com.belvivan.common.model.ProductListModel;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.ui.widget.MyDecoration;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserProductFragment extends BaseListFragment<ProductListModel, ProductListModel.DataBean.ListBean> {
    /**
     * Empty until onBindViewBefore reads the argument.
     */
    String userId = "";

    public static UserProductFragment newInstance(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        UserProductFragment fragment = new UserProductFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initDecoration() {
        // Draws a 3-pixel divider in the color f3f3f3 between rows.
        recyclerView.addItemDecoration(new MyDecoration(getContext(), MyDecoration.HORIZONTAL, 3, getResources().getColor(R.color.color_f3f3f3)));
    }

    @Override
    protected void onBindViewBefore(View root) {
        super.onBindViewBefore(root);
        // Read here so that userId is set before getObservable builds the first request.
        userId = getArguments().getString("userId");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected List<ProductListModel.DataBean.ListBean> getData(ProductListModel model) {
        return model.getData().getList();
    }

    @Override
    public void initDefaultConvert(BaseViewHolder holder, ProductListModel.DataBean.ListBean item) {
        holder.setText(R.id.tv_name, item.getTitle())
                .setText(R.id.tv_des, item.getDesc())
                .setText(R.id.tv_money, item.getLoanamoun())
                .setText(R.id.tv_time, item.getTerm())
                .setText(R.id.tv_rate, item.getInterest())
                .setText(R.id.tv_type, item.getType());
    }


    @Override
    public Observable<ProductListModel> getObservable() {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("ismy", "0");
        params.put("page", page);
        params.put("num", AppConfig.PAGE_SIZE);
        return NetUtils.getApi().getUserPd(params);
    }

    @Override
    public int getDefaultItemId() {
        return R.layout.circle_item_product;
    }

    @Override
    protected boolean isLoadComplete(ProductListModel model) {
        // True only when the response holds exactly PAGE_SIZE items. For example, if PAGE_SIZE
        // were 10, a page of 10 gives true and a page of 7 gives false.
        return model.getData().getList().size() == AppConfig.PAGE_SIZE;
    }

    @Override
    protected int getNexPage(ProductListModel model) {
        // The next page is the current page plus one, whatever the response holds.
        return page + 1;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        Bundle bundle = new Bundle();
        // adapter.getItem returns an Object, so the cast takes every row to be a ListBean; its id
        // goes under "productId".
        ProductListModel.DataBean.ListBean infoBean = (ProductListModel.DataBean.ListBean) adapter.getItem(position);
        bundle.putInt("productId", infoBean.getId());
        RouterUtil.startFmc("产品详情", "/circle/detailFragment", bundle);
    }
}
