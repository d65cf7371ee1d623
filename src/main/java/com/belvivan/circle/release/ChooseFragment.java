/*
 * Shows the product release types from getProductReleaseType in a three-column grid under a static
 * header, and opens the release screen for the tapped type. BaseListFragment drives loading:
 * getObservable supplies the request, getData extracts the rows, and initDefaultConvert fills each
 * cell. The paging hooks return constants, so whatever the base does with them does not depend on
 * the response.
 */
package com.belvivan.circle.release;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvivan.circle.R;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.base.BaseListFragment;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.model.ReleaseTypeModel;
import com.belvivan.common.net.NetUtils;

import io.reactivex.Observable;

import java.util.List;

@Route(path = "/circle/chooseFragment")
public class ChooseFragment extends BaseListFragment<ReleaseTypeModel, ReleaseTypeModel.DataBean.ListBean> {

    @Override
    protected void initWidget(View view) {
        // Set before super.initWidget so the grey background is in place when the base class
        // finishes its widget setup.
        recyclerView.setBackgroundColor(Color.parseColor("#F3F3F3"));
        super.initWidget(view);
    }

    @Override
    public void initAdapter() {
        super.initAdapter();
        // Runs after super.initAdapter, so the header is added to the adapter prepared by the base
        // setup.
        baseAdapter.addHeaderView(LayoutInflater.from(getContext()).inflate(R.layout.circle_item_type_header, null));
    }

    @Override
    protected List<ReleaseTypeModel.DataBean.ListBean> getData(ReleaseTypeModel releaseTypeModel) {
        // A response without data yields null rather than an empty list.
        if (releaseTypeModel.getData() != null) {
            return releaseTypeModel.getData().getList();
        }
        return null;
    }

    @Override
    public void initDefaultConvert(BaseViewHolder helper, ReleaseTypeModel.DataBean.ListBean item) {
        // The name is set even when the cell is hidden; isShow controls only visibility.
        helper.setVisible(R.id.tv1, item.isShow());
        helper.setText(R.id.tv1, item.getName());
    }

    @Override
    protected void initData() {

    }

    @Override
    public Observable<ReleaseTypeModel> getObservable() {
        return NetUtils.getApi().getProductReleaseType();
    }

    @Override
    public int getDefaultItemId() {
        return R.layout.circle_item_release_type;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getContext(), 3);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        ReleaseTypeModel.DataBean.ListBean listBean = (ReleaseTypeModel.DataBean.ListBean) adapter.getItem(position);
        Bundle bundle = new Bundle();
        // The release screen receives the type id under "typeId" and the name under
        // "activity_title", and the name is also passed as the screen title.
        bundle.putInt("typeId", listBean.getId());
        bundle.putString("activity_title", listBean.getName());
        RouterUtil.startFmc(listBean.getName(), "/circle/releaseFragment", bundle);
        // Close this chooser once the release screen reports success
        RxBus.getDefault().subscribe(ChooseFragment.this, "releaseSuccess", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                getActivity().finish();
            }
        });
    }

    @Override
    protected boolean isLoadComplete(ReleaseTypeModel listEntity) {
        // Constant hooks: the load never reports completion and the next page is always 0.
        return false;
    }

    @Override
    protected int getNexPage(ReleaseTypeModel listEntity) {
        return 0;
    }


}
