/*
 * A list screen with a header and thin grey dividers whose rows come from a fixed array of 16
 * strings, not from the IndexModel response, although getObservable still issues loadIndexData.
 * pId is filled from the arguments by ARouter injection when the fragment attaches.
 */
package com.belvivan.circle.release;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvivan.circle.R;
import com.belvivan.common.base.BaseListFragment;
import com.belvivan.common.model.IndexModel;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.ui.widget.MyDecoration;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.List;

public class DetailFragment extends BaseListFragment<IndexModel, String> {
    @Autowired
    int pId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection here reads "pId" from getArguments(), so the fragment must be created with
        // arguments before it is attached.
        ARouter.getInstance().inject(this);
    }

    @Override
    public void initAdapter() {
        super.initAdapter();
        baseAdapter.addHeaderView(getHeaderView());
    }

    private View getHeaderView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.circle_item_bbs_headerl, null);
    }

    @Override
    public void initDecoration() {
        // Adds horizontal dividers 2 units thick in the same grey used as the list background
        // elsewhere in this module.
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), MyDecoration.HORIZONTAL, 2, Color.parseColor("#F3F3F3")));

    }

    /**
     * Sixteen identical entries, one row each, so the list length is fixed at 16 whatever the
     * server returns.
     */
    String[] strings = {"ADNAKL", "ADNAKL", "ADNAKL", "ADNAKL", "ADNAKL", "ADNAKL", "ADNAKL",
            "ADNAKL", "ADNAKL", "ADNAKL", "ADNAKL", "ADNAKL", "ADNAKL", "ADNAKL", "ADNAKL", "ADNAKL",};

    @Override
    protected List<String> getData(IndexModel listEntity) {
        // The response is ignored. Arrays.asList gives a fixed-size list backed by the array, so
        // adding or removing rows on it would throw.
        return Arrays.asList(strings);
    }

    @Override
    public void initDefaultConvert(BaseViewHolder helper, String string) {

    }


    @Override
    protected void initData() {

    }


    @Override
    public Observable<IndexModel> getObservable() {
        return NetUtils.getApi().loadIndexData();
    }

    @Override
    public int getDefaultItemId() {
        return R.layout.circle_item_bbs;
    }

    @Override
    protected boolean isLoadComplete(IndexModel listEntity) {
        return false;
    }

    @Override
    protected int getNexPage(IndexModel listEntity) {
        return 0;
    }

}
