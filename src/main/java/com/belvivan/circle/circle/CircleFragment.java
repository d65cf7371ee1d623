/*
 * Shows a fixed circle feed with no paging or network loading. initWidget builds one RecyclerView
 * adapter from a local array and adds two headers above the rows: a five-button tab strip, then a
 * location bar. Row taps, avatar taps and tab taps each open a screen through RouterUtil.startFmc.
 * tabOnClick maps each tab id to a route path and title, so the tab ids and the route table must
 * stay in step.
 */
package com.belvivan.circle.circle;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvivan.circle.R;
import com.belvivan.circle.R2;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.mvp.MVPBaseFragment;
import com.belvivan.common.ui.widget.MyDecoration;

import java.util.Arrays;

public class CircleFragment extends MVPBaseFragment<CirCleContract.ICirCleView, CirClePresenter> implements CirCleContract.ICirCleView {

    @BindView(R2.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;


    /**
     * Twenty-five identical entries. convert never reads the item value, so the array only sets
     * how many rows appear.
     */
    String[] strings = {"1", "1", "1", "1", "1",
            "1", "1", "1", "1","1", "1", "1", "1", "1",
            "1", "1", "1", "1","1", "1", "1", "1", "1", "1", "1"};

    /**
     * Created in initWidget. It is null before the view is built, so nothing may use it earlier.
     */
    BaseQuickAdapter<String, BaseViewHolder> baseQuickAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Lets ARouter fill any route-injected fields before the view is created.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.circle_fragment_circle;
    }

    @Override
    protected void initWidget(View root) {
        // Pull-to-refresh is switched off because the list never reloads.
        swipeRefreshLayout.setEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), MyDecoration.HORIZONTAL, 3, getResources().getColor(R.color.color_f3f3f3)));
        // Each row uses circle_item_three and binds no data. convert only registers iv_user as a
        // clickable child, and that is what lets the child-click listener below fire.
        baseQuickAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.circle_item_three) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.addOnClickListener(R.id.iv_user);
            }
        };
        // Headers appear in the order they are added, so the tab strip sits above the location
        // bar.
        baseQuickAdapter.addHeaderView(getTabHeaderView());
        baseQuickAdapter.addHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.circle_item_header_location, null));
        baseQuickAdapter.addData(Arrays.asList(strings));
        // Every row opens the same post detail screen, because no post id is passed along.
        baseQuickAdapter.setOnItemClickListener((adapter, view, position) -> {
            RouterUtil.startFmc("帖子详情", "/circle/bbsDetailFragment");
        });
        // Only fires for iv_user, the one child view registered in convert.
        baseQuickAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            RouterUtil.startFmc("用户信息", "/circle/userDetailActivity");
        });
        recyclerView.setAdapter(baseQuickAdapter);
    }

    @Override
    protected void initData() {

    }

    /**
     * Looks up tv_tab1 to tv_tab5 by resource name (the loop runs for i = 1..5). If the header
     * layout lacks any of these ids, findViewById returns null and setOnClickListener throws.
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
     * Picks a route and title from the tapped id. Only tabs 3 and 4 set needFragment. Every tab
     * passes both values to the target screen in the bundle as fragment_path and activity_title.
     */
    View.OnClickListener tabOnClick = v -> {
        String uirPath = null, fmcTitle = null;
        boolean needFragment = false;
        if (v.getId() == R.id.tv_tab1) {
            uirPath = "/circle/chooseFragment";
            fmcTitle = "发布";
        } else if (v.getId() == R.id.tv_tab2) {
            uirPath = "/circle/businessFragment";
            fmcTitle = "找业务";
        } else if (v.getId() == R.id.tv_tab3) {
            uirPath = "/circle/productFragment";
            fmcTitle = "找产品";
            needFragment = true;
        } else if (v.getId() == R.id.tv_tab4) {
            uirPath = "/circle/companyFragment";
            fmcTitle = "找公司";
            needFragment = true;
        } else if (v.getId() == R.id.tv_tab5) {
            uirPath = "/circle/fieldFragment";
            fmcTitle = "找雷区";
        }
        // An id that matches no tab leaves both values null, so nothing opens.
        if (!TextUtils.isEmpty(fmcTitle) && !TextUtils.isEmpty(uirPath)) {
            Bundle bundle = new Bundle();
            bundle.putString("fragment_path", uirPath);
            bundle.putString("activity_title", fmcTitle);
            RouterUtil.startFmc(fmcTitle, uirPath, needFragment, bundle);
        }
    };

}
