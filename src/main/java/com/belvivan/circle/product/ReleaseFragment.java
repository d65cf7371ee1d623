/*
 * Builds and sends the release-product form. initData loads the choice lists into config, and
 * until that arrives the choice fields ignore taps. Type, repayment method, rate and service fee
 * come from bottom-sheet pickers, and materials from a multi-choice dialog into needs. Release
 * validates the texts, builds a form map with the three bar ranges and their units, and posts it
 * through addProduct. On success it broadcasts the release on RxBus and finishes the activity.
 */
package com.belvivan.circle.product;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belvivan.circle.R;
import com.belvivan.circle.R2;
import com.belvivan.common.base.BaseFragment;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.model.BaseModel;
import com.belvivan.common.model.ProductAllTypeModel;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.common.ui.dialog.BottomSheetRecyclerDialog;
import com.github.nukc.stateview.StateView;
import com.jaygoo.widget.RangeSeekBar;
import com.leo.sys.utils.RegexUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布产品: the form's choices come from getAllProductType; the three bars give the amount (万),
 * the term (months) and the lending time (days) as "a-b" ranges. A release posts "releaseProduct",
 * which the product lists reload on.
 */
@Route(path = "/circle/productReleaseFragment")
public class ReleaseFragment extends BaseFragment {
    @BindView(R2.id.edt_name)
    EditText edtName;
    @BindView(R2.id.edt_des)
    EditText edtDes;
    @BindView(R2.id.tv_product_type)
    TextView tvProductType;
    @BindView(R2.id.tv_money_type)
    TextView tvMoneyType;
    @BindView(R2.id.tv_rate)
    TextView tvRate;
    @BindView(R2.id.tv_service_charge)
    TextView tvServiceCharge;
    @BindView(R2.id.tv_material)
    TextView tvMaterial;
    @BindView(R2.id.seekbar1)
    RangeSeekBar seekbar1;
    @BindView(R2.id.seekbar2)
    RangeSeekBar seekbar2;
    @BindView(R2.id.seekbar3)
    RangeSeekBar seekbar3;
    @BindView(R2.id.edt_weixin)
    EditText edtWeixin;
    @BindView(R2.id.edt_phone)
    EditText edtPhone;
    @BindView(R2.id.tv_release)
    TextView tvRelease;
    @BindView(R2.id.content_view)
    View contentView;
    @BindView(R2.id.tv_money_title)
    TextView tvMoneyTitle;
    @BindView(R2.id.tv_time_title)
    TextView tvTimeTitle;
    @BindView(R2.id.tv_date_title)
    TextView tvDateTitle;

    /**
     * Wraps contentView with loading, content and retry states; retry reruns initData.
     */
    StateView stateView;
    /**
     * Null until getAllProductType succeeds, and it stays null after a failure.
     */
    ProductAllTypeModel.DataBean config;
    /**
     * The picked materials, in the order of the server's list.
     */
    List<String> needs = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.circle_fragment_product_release;
    }

    @Override
    protected void initWidget(View root) {
        // Must run before initData, which calls showLoading on this view.
        stateView = StateView.inject(contentView);
        stateView.setOnRetryClickListener(this::initData);
        // Amount from 1 to 100, term from 1 to 36 months, lending time from 1 to 30 days, each
        // starting fully selected.
        initRange(seekbar1, tvMoneyTitle, "贷款额度：", "万", 1, 100);
        initRange(seekbar2, tvTimeTitle, "贷款期限：", "个月", 1, 36);
        initRange(seekbar3, tvDateTitle, "放款时间：", "天", 1, 30);
    }

    /**
     * The title shows the range as the bar moves; the whole bar is picked at first.
     */
    private void initRange(RangeSeekBar seekBar, TextView title, String name, String unit, int min, int max) {
        // The listener is registered before the range and value, so the initial setValue is shown
        // through it too.
        seekBar.setOnRangeChangedListener((view, left, right, isFromUser) ->
                title.setText(name + range(view) + unit));
        seekBar.setRange(min, max);
        seekBar.setValue(min, max);
    }

    /**
     * "a-b" in whole units.
     */
    private String range(RangeSeekBar seekBar) {
        // Rounds each end: values 1.4 and 99.6 give "1-100".
        float[] values = seekBar.getValues();
        return Math.round(values[0]) + "-" + Math.round(values[1]);
    }

    @Override
    protected void initData() {
        stateView.showLoading();
        NetUtils.subScribe(NetUtils.getApi().getAllProductType(), new SysModelCall<ProductAllTypeModel>(mDisposable) {
            @Override
            protected void onSuccess(ProductAllTypeModel model) {
                stateView.showContent();
                // Once stored, the choice fields open their pickers.
                config = model.getData();
            }

            @Override
            protected void onFail(int code, String msg) {
                stateView.showRetry();
                // The retry state lets the user reload config.
                showMessage(msg);
            }
        });
    }

    @OnClick({R2.id.tv_product_type, R2.id.tv_money_type, R2.id.tv_rate, R2.id.tv_service_charge, R2.id.tv_material, R2.id.tv_release})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Release is handled before the config check, so it runs even without loaded choices; the
        // picker fields are then empty and validation stops it.
        if (id == R.id.tv_release) {
            release();
        } else if (config == null) {
            // Taps on the choice fields do nothing until config has loaded.
            return;
        } else if (id == R.id.tv_product_type) {
            pick(config.getType(), tvProductType);
        } else if (id == R.id.tv_money_type) {
            pick(config.getMethod(), tvMoneyType);
        } else if (id == R.id.tv_rate) {
            pick(config.getInterest(), tvRate);
        } else if (id == R.id.tv_service_charge) {
            pick(config.getService(), tvServiceCharge);
        } else if (id == R.id.tv_material) {
            pickNeeds();
        }
    }

    private void pick(List<String> list, TextView textView) {
        // The picked item's text replaces the field text, which release later sends as the
        // parameter.
        BottomSheetRecyclerDialog dialog = new BottomSheetRecyclerDialog(getActivity());
        dialog.setNewData(list);
        dialog.setOnItemClickListener((position, item) -> textView.setText(item));
        dialog.show();
    }

    /**
     * Several materials may be ticked; the field shows them joined by ",".
     */
    private void pickNeeds() {
        List<String> all = config.getNeed();
        // Seeded from needs, so reopening the dialog shows the earlier ticks.
        boolean[] checked = new boolean[all.size()];
        for (int i = 0; i < all.size(); i++) {
            checked[i] = needs.contains(all.get(i));
        }
        new AlertDialog.Builder(getActivity())
                .setMultiChoiceItems(all.toArray(new String[0]), checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // Rebuilt only on confirm, following the server's list order; cancel leaves
                    // needs and the field as they were.
                    needs.clear();
                    for (int i = 0; i < all.size(); i++) {
                        if (checked[i]) needs.add(all.get(i));
                    }
                    tvMaterial.setText(TextUtils.join(",", needs));
                })
                .show();
    }

    /**
     * Checks the fields in screen order and stops at the first empty or invalid one; phone and
     * WeChat are optional.
     */
    private void release() {
        // Trimming is not applied, so a name of only spaces passes the empty check.
        String title = edtName.getText().toString();
        String desc = edtDes.getText().toString();
        String phone = edtPhone.getText().toString();
        if (TextUtils.isEmpty(title)) {
            showMessage("请输入产品名称");
            return;
        }
        if (TextUtils.isEmpty(desc)) {
            showMessage("请输入产品描述");
            return;
        }
        if (TextUtils.isEmpty(tvProductType.getText())) {
            showMessage("请选择产品类型");
            return;
        }
        if (TextUtils.isEmpty(tvMoneyType.getText())) {
            showMessage("请选择还款方式");
            return;
        }
        if (TextUtils.isEmpty(tvRate.getText())) {
            showMessage("请选择利率");
            return;
        }
        if (TextUtils.isEmpty(tvServiceCharge.getText())) {
            showMessage("请选择服务费");
            return;
        }
        // Checked against the list rather than the field text.
        if (needs.isEmpty()) {
            showMessage("请选择所需材料");
            return;
        }
        // An empty phone passes; a non-empty one must satisfy RegexUtils.isMobileSimple.
        if (!TextUtils.isEmpty(phone) && !RegexUtils.isMobileSimple(phone)) {
            showMessage("请输入正确手机格式");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("desc", desc);
        params.put("type", tvProductType.getText().toString());
        // The default amount bar yields "1-100万"; term and lending time follow the same pattern
        // with their units.
        params.put("loanamoun", range(seekbar1) + "万");
        params.put("term", range(seekbar2) + "个月");
        params.put("lendtime", range(seekbar3) + "天");
        params.put("method", tvMoneyType.getText().toString());
        params.put("interest", tvRate.getText().toString());
        params.put("service", tvServiceCharge.getText().toString());
        params.put("need", TextUtils.join(",", needs));
        // Sent even when empty, as is wx.
        params.put("phone", phone);
        params.put("wx", edtWeixin.getText().toString());
        // Stopped in both callbacks so the dialog never stays up after the call ends.
        showLoadingDialog();
        NetUtils.subScribe(NetUtils.getApi().addProduct(params), new SysModelCall<BaseModel>(mDisposable) {
            @Override
            protected void onSuccess(BaseModel data) {
                stopLoadingDialog();
                showMessage(data.getMsg());
                // Product lists subscribed to this tag reload when they receive it.
                RxBus.getDefault().post("releaseProduct", "releaseProduct");
                // Closes the activity hosting this fragment after a successful release.
                getActivity().finish();
            }

            @Override
            protected void onFail(int code, String msg) {
                // The form stays filled so the user can retry.
                stopLoadingDialog();
                showMessage(msg);
            }
        });
    }
}
