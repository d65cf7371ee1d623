/*
 * Shows one company's details from the ListBean passed in its arguments: name, full address,
 * distance, area, type, phone and a row of scope tags. Injection in onAttach has to precede
 * initWidget, which reads company directly and makes no network request.
 */
package com.belvivan.circle.company;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.flexbox.FlexboxLayout;
import com.belvivan.circle.R;
import com.belvivan.circle.R2;
import com.belvivan.common.base.BaseFragment;
import com.belvivan.common.model.CompanyListModel;
import com.leo.sys.utils.TextUtil;

import java.util.List;

@Route(path = "/circle/detailCompanyFragment")
public class DetailFragment extends BaseFragment {
    @BindView(R2.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R2.id.tv_company_address)
    TextView tvCompanyAddress;
    @BindView(R2.id.tv_company_distance)
    TextView tvCompanyDistance;
    @BindView(R2.id.view_line)
    View viewLine;
    @BindView(R2.id.tv_area)
    TextView tvArea;
    @BindView(R2.id.tv_company_type)
    TextView tvCompanyType;
    @BindView(R2.id.tv_phone)
    TextView tvPhone;
    @BindView(R2.id.tv_business)
    TextView tvBusiness;
    @BindView(R2.id.flexBox)
    FlexboxLayout flexBox;

    /**
     * Injected but not read here; every displayed value comes from company.
     */
    @Autowired(required = true)
    String companyId;

    @Autowired
    CompanyListModel.DataBean.ListBean company;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        ARouter.getInstance().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.circle_fragment_company_detail;
    }

    @Override
    protected void initWidget(View view) {
        tvCompanyName.setText(company.getName());
        tvCompanyAddress.setText(company.getAddress() + company.getAddress_detail());
        tvCompanyDistance.setText(company.getJuli());
        int color = getResources().getColor(R.color.color_383838);
        // The 5 passed to setSpsColor equals the length of each five-character label, colon
        // included.
        tvArea.setText(TextUtil.setSpsColor("所在地区：" + company.getAddress(), color, 5));
        tvCompanyType.setText(TextUtil.setSpsColor("公司类型：" + company.getType(), color, 5));
        tvPhone.setText(TextUtil.setSpsColor("联系电话：" + company.getPhone(), color, 5));


        List<String> scope = company.getScope();
        // Clearing first means a repeated initWidget call does not duplicate the tags.
        flexBox.removeAllViews();
        for (String s : scope) {
            addView(flexBox, s);
        }
    }

    /**
     * Builds the same kind of tag as the company list: null or empty strings are skipped, padding
     * and margins are raw pixels, and margins go on the FlexboxLayout params created when the tag
     * is added.
     */
    public void addView(FlexboxLayout flexBox, String str) {
        if (TextUtils.isEmpty(str)) return;
        TextView textView = new TextView(getActivity());
        textView.setBackground(getResources().getDrawable(R.drawable.circle_shape_stroke_5dp));
        textView.setText(str);
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(30, 5, 30, 5);
        textView.setTextColor(getResources().getColor(R.color.color_ff341f));
        // We may add the view without setting the layout params. They are automatically
        // created according to the LayoutParams of the container.
        flexBox.addView(textView);
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        if (params instanceof FlexboxLayout.LayoutParams) {
            ((FlexboxLayout.LayoutParams) params).setMargins(0, 0, 10, 10);
        }
    }

    @Override
    protected void initData() {

    }
}
