/*
 * Shows the welfare home screen through IndexAdapter. It draws a cached copy of the last reply
 * first, then fetches fresh data. The fetch runs on first load and on each pull-to-refresh. On
 * success it redraws the list and overwrites the cache that initData reads next time.
 */
package com.belvivan.fuli;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.belvivan.common.adapter.IndexAdapter;
import com.belvivan.common.base.BaseFragment;
import com.belvivan.common.model.v2_0.HomeEntity;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.common.utils.NetWorkUtil;
import com.belvivan.fuli.utils.NetUtils;
import com.leo.sys.utils.SharePreferenceUtils;

@Route(path = "/fuli/fuliHomeFragment")
public class FuliHomeFragment extends BaseFragment {

    @BindView(R.id.bar_tv_title)
    TextView barTvTitle;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private IndexAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fuli_home_layout;
    }

    @Override
    protected void initWidget(View root) {

        barTvTitle.setText("福利中心");
        // A pull runs the same fetch, so a successful refresh also rewrites the cache.
        swipeRefreshLayout.setOnRefreshListener(this::getHomeData);

        // The adapter starts empty and is filled later by setNewData, from the cache or from the
        // reply.
        adapter = new IndexAdapter(null,false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        String fuli_data = SharePreferenceUtils.getString("fuli_data");
        // Only a non-empty cache is parsed. On a first run, nothing is drawn until the request
        // answers.
        if(!TextUtils.isEmpty(fuli_data)){
            HomeEntity entity = new Gson().fromJson(fuli_data, HomeEntity.class);
            adapter.setNewData(entity.getData());
        }
        getHomeData();
    }

    private void getHomeData() {

        // With no network the spinner is stopped at once, but the request is still sent and its
        // failure path runs as well.
        if (!NetWorkUtil.isNetworkConnected(mContext) && swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        NetUtils.subScribe(NetUtils.getApi().getWelfare(SharePreferenceUtils.getString("token")), new SysModelCall<HomeEntity>() {
            @Override
            protected void onSuccess(HomeEntity data) {

                // Both callbacks check the refresh layout for null before using it.
                if(swipeRefreshLayout!=null)
                    swipeRefreshLayout.setRefreshing(false);

                adapter.setNewData(data.getData());
                // The whole response is cached so the next initData can draw it offline. A failure
                // keeps the old cache and stops the spinner.
                SharePreferenceUtils.save("fuli_data",new Gson().toJson(data));
            }

            @Override
            protected void onFail(int code, String msg) {
                if(swipeRefreshLayout!=null)
                    swipeRefreshLayout.setRefreshing(false);
                showMessage(msg);
            }
        });
    }

}
