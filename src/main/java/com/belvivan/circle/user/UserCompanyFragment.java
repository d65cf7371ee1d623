/*
 * Shows a paged list of companies for one user through BaseListFragment's hooks, with the user id
 * passed in the fragment arguments. Each row shows the name, the combined address and an image. It
 * also shows up to five scope tags and then one summary tag holding the total count, and these tag
 * views are rebuilt every time a row is bound. Tapping a row opens the company detail screen,
 * which receives both the id and the whole item.
 */
package com.belvivan.circle.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvivan.circle.R;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.base.AppConfig;
import com.belvivan.common.base.BaseListFragment;
import com.belvivan.common.model.CompanyListModel;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.ui.widget.FlowLayout;
import com.belvivan.common.ui.widget.MyDecoration;
import com.leo.sys.photo.AppImageLoader;
import com.leo.sys.utils.SharePreferenceUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCompanyFragment extends BaseListFragment<CompanyListModel,CompanyListModel.DataBean.ListBean> {



    /**
     * The user id is stored under "userId", and onBindViewBefore reads it back for getObservable.
     */
    public static UserCompanyFragment newInstance(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("userId",userId);
        UserCompanyFragment fragment = new UserCompanyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initDecoration() {
        recyclerView.addItemDecoration(new MyDecoration(getContext(),
                MyDecoration.HORIZONTAL, 3, getResources().getColor(R.color.color_f3f3f3)));
    }

    String userId = "";
    @Override
    protected void onBindViewBefore(View view) {
        super.onBindViewBefore(view);

        userId = getArguments().getString("userId");
    }

    @Override
    protected List<CompanyListModel.DataBean.ListBean> getData(final CompanyListModel model) {
        return model.getData().getList();
    }

    @Override
    public void initDefaultConvert(BaseViewHolder holder, CompanyListModel.DataBean.ListBean item) {
        // The address is address followed directly by address_detail, with no separator. The
        // distance view is always hidden.
        holder.setText(R.id.tv_name,item.getName())
                .setText(R.id.tv_address,item.getAddress()+ item.getAddress_detail())
                .setText(R.id.tv_distance,item.getJuli())
                .setGone(R.id.tv_distance,false);

        AppImageLoader.loadImage(mContext,(ImageView) holder.getView(R.id.iv_company),item.getShop());


        FlowLayout flowLayout = (FlowLayout) holder.getView(R.id.tag_layout);
        // Rows are recycled, so the tag views from a previously bound item must be removed before
        // new ones are added.
        flowLayout.removeAllViews();

        // Show the first five tags, then one summary tag with the total count
        List<String> scope = item.getScope();
        int i = 0;
        // i counts tags from 1. Tags 1 to 5 become views, the sixth is replaced by the summary
        // tag, and any later tags add nothing. For example, 8 tags give five tag views plus a
        // summary holding 8, while exactly 5 tags give no summary.
        for (String s : scope) {
            i++;
            if (i < 6) {
                TextView textView = new TextView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0,0,10,0);
                textView.setBackgroundResource(R.drawable.shape_company_tag_bg);
                textView.setPadding(10, 4, 10, 4);
                // Each tag is limited to 5 ems wide and truncated with an ellipsis at the end.
                textView.setMaxEms(5);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setText(s);
                textView.setTextSize(12);
                textView.setTextColor(getResources().getColor(android.R.color.white));
                flowLayout.addView(textView, params);
            } else if (i == 6) {
                TextView textView = new TextView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0,0,10,0);
                textView.setBackgroundResource(R.drawable.shape_company_tag_bg);
                textView.setPadding(10, 4, 10, 4);
                textView.setMaxEms(5);
                textView.setTextSize(12);
                textView.setTextColor(getResources().getColor(android.R.color.white));
                textView.setEllipsize(TextUtils.TruncateAt.END);
                // The summary shows scope.size(), which is the total number of tags and not the
                // count of hidden ones.
                textView.setText("等" + scope.size() + "项");
                flowLayout.addView(textView,params);
            }
        }
    }

    @Override
    public Observable<CompanyListModel> getObservable() {
        Map<String,Object> map = new HashMap<>();
        map.put("user_id",userId);
        map.put("page",page);
        map.put("token",SharePreferenceUtils.getString("token"));
        // num is PAGE_SIZE, which matches the full-page test in isLoadComplete.
        map.put("num", AppConfig.PAGE_SIZE);

        return NetUtils.getApi().getUserCompany(map);
    }

    @Override
    public int getDefaultItemId() {
        return R.layout.item_find_child_company;
    }

    @Override
    protected boolean isLoadComplete(CompanyListModel bean) {
        // Only a full page of PAGE_SIZE companies leaves loading open for another page.
        return bean.getData().getList().size() == AppConfig.PAGE_SIZE;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getNexPage(CompanyListModel bean) {
        return page + 1;
    }
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);

        CompanyListModel.DataBean.ListBean item = (CompanyListModel.DataBean.ListBean) adapter.getItem(position);

        Bundle bundle = new Bundle();
        // The id goes as a string, and the whole item is added with putSerializable, so ListBean
        // has to be Serializable.
        bundle.putString("companyId",item.getId() + "");
        bundle.putSerializable("company",item);
        RouterUtil.startFmc("公司详情","/circle/detailCompanyFragment",bundle);
    }
}
