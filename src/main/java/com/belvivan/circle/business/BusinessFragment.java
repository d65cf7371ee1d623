/*
 * Shows twenty-five placeholder rows below two headers, a five-tab strip and a location banner,
 * with swipe-to-refresh turned off and no data loading. The rows come from an adapter whose
 * convert binds nothing, so each row shows only its layout. Tapping a tab maps the view id to a
 * title and a fragment path, then opens the shared "/comm/base" route through ARouter with those
 * values.
 */
package com.belvivan.circle.business;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvivan.circle.R;
import com.belvivan.circle.R2;
import com.belvivan.common.base.BaseFragment;
import com.belvivan.common.ui.widget.MyDecoration;

import java.util.Arrays;

public class BusinessFragment extends BaseFragment {

    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ARouter.getInstance().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.circle_fragment_business;
    }

    /**
     * Twenty-five identical entries, one row each; their values are never read because convert is
     * empty.
     */
    String[] strings = {"1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1",};
    BaseQuickAdapter<String, BaseViewHolder> baseQuickAdapter;


    @Override
    protected void initWidget(View root) {
        // The list is fixed, so the pull gesture is switched off rather than wired to a reload.
        swipeRefreshLayout.setEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), MyDecoration.HORIZONTAL, 10, getResources().getColor(R.color.color_FF4633)));
        baseQuickAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.circle_item_three) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
            }
        };
        // Headers are added in order, so the tab strip sits above the location banner, and both
        // sit above the rows.
        baseQuickAdapter.addHeaderView(getTabHeaderView());
        baseQuickAdapter.addHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.circle_item_header_location,null));
        // addData appends the rows after the two headers.
        baseQuickAdapter.addData(Arrays.asList(strings));
        recyclerView.setAdapter(baseQuickAdapter);
    }

    @Override
    protected void initData() {
    }

    /**
     * Resolves tv_tab1 to tv_tab5 by resource name, so the layout must define all five ids, and
     * gives each the tab listener.
     */
    private View getTabHeaderView(){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.circle_item_header_tab_busin,null);
        TextView textView ;
        for (int i = 1; i <6 ; i++) {
             textView=view.findViewById(getResources().getIdentifier("tv_tab" + i, "id", getActivity().getPackageName()));
             textView.setOnClickListener(tabOnClick);
        }

        return view;
    }
    /**
     * Tab 3 is the only one that asks the host to hide its bar.
     */
    View.OnClickListener tabOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String title = null;
            String path = null;
            boolean isHidBar =false;
            if (v.getId() == R.id.tv_tab1) {
                title = "发布";
                path = "/circle/chooseFragment";
            } else if (v.getId() == R.id.tv_tab2) {
                title = "找业务";
                path = "/circle/businessFragment";
            } else if (v.getId() == R.id.tv_tab3) {
                isHidBar = true;
                title = "找产品";
                path = "/circle/productFragment";

            } else if (v.getId() == R.id.tv_tab4) {
                title = "找公司";
                path = "/circle/companyFragment";
            } else if (v.getId() == R.id.tv_tab5) {
                title = "找雷区";
                path = "/circle/fieldFragment";
            }
            // A click on any view other than the five tabs leaves title and path null, so nothing
            // is opened.
            if (!TextUtils.isEmpty(title)&& !TextUtils.isEmpty(path)) {
                Bundle bundle=new Bundle();
                bundle.putString("fragment_path",path);
                bundle.putString("activity_title",title);
                // Path and title go both as top-level extras and inside activity_bundle, while the
                // hide-bar flag goes only as a top-level extra.
                ARouter.getInstance().build("/comm/base").withString("fragment_path",path).withBoolean("activity_hid_bar",isHidBar).withBundle("activity_bundle",bundle).withString("activity_title",title).navigation();

            }
        }
    };
}
