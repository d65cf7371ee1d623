/*
 * Collects a company's entry details (name, area, street address, type, optional mobile number and
 * one or more business scopes) and submits them to the companyAuth endpoint. On start it shows a
 * loading state while the type and scope option lists load. Scope options fill a three-column
 * checkable grid whose selections live in hashSet, and type options feed a bottom sheet. The area
 * comes either from a sticky located-city event or from a city picked on the location page and
 * reported back on the "area" bus event. On submit, isRegx validates the inputs in order and fills
 * the request fields, and a successful submission closes the host activity.
 */
package com.belvivan.circle.company;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.nukc.stateview.StateView;
import com.belvivan.circle.R;
import com.belvivan.circle.R2;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.base.BaseFragment;
import com.belvivan.common.bean.CityBean;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.model.BaseModel;
import com.belvivan.common.model.ComConfigModel;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.common.ui.dialog.BottomSheetRecyclerDialog;
import com.leo.sys.utils.RegexUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 公司入驻
 */
@Route(path = "/circle/enterFragment")
public class EnterFragment extends BaseFragment {


    @BindView(R2.id.edt_name)
    EditText edtName;
    @BindView(R2.id.edt_address)
    EditText edtAddress;
    @BindView(R2.id.edt_area)
    TextView edtArea;
    @BindView(R2.id.edt_type)
    TextView edtType;
    @BindView(R2.id.edt_phone)
    EditText edtPhone;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.content_view)
    View contentView;
    /**
     * Wraps contentView to switch between loading, retry and content states; it is created in
     * initWidget, so it is null before that runs.
     */
    StateView stateView;

    /**
     * Request values: city and scope start empty so isRegx can test them; name, address and phone
     * are read from the inputs inside isRegx, and type is set only from the type sheet.
     */
    String type, scope = "", city = "", address, name, phone;

    /**
     * Scope strings currently checked; both the grid's check marks and the submitted scope string
     * are read from this set.
     */
    HashSet<String> hashSet = new HashSet<>();

    BaseQuickAdapter baseQuickAdapter;

    BottomSheetRecyclerDialog typeDialog;

    List<String> typeArray = new ArrayList<>();
    List<String> scopeArray = new ArrayList<>();

    /**
     * City behind the area text, whose name authCompany sends; it is always set together with
     * city, so a non-empty city means this is non-null.
     */
    CityBean mCityBean;

    @Override
    protected int getLayoutId() {
        return R.layout.circle_fragment_company_enter;
    }

    @Override
    protected void initWidget(View root) {
        stateView = StateView.inject(contentView);
        stateView.showLoading();
        // Retry repeats the same config request, which switches back to content on success.
        stateView.setOnRetryClickListener(() -> loadComConfig());
        loadComConfig();
    }

    @Override
    protected void initData() {
        // Sticky subscription, so the located city ("location_default") posted before this
        // fragment existed still fills the area field on start.
        RxBus.getDefault().subscribeSticky(this, "location_default", new RxBus.Callback<CityBean>() {
            @Override
            public void onEvent(CityBean cityBean) {
                mCityBean = cityBean;
                // A province P and city C display as "P>C"; the same format is used for the picked
                // "area" city below.
                city = cityBean.getProvinceName() + ">" + cityBean.getName();
                edtArea.setText(city);
            }
        });
        baseQuickAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.circle_item_scope) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                CheckedTextView checkedTextView = helper.getView(R.id.tv);
                checkedTextView.setText(item);
                checkedTextView.setGravity(Gravity.CENTER);
                // The check state is recomputed from hashSet on every bind, so recycled cells
                // never keep a stale check mark.
                checkedTextView.setChecked(hashSet.contains(item));
            }
        };
        baseQuickAdapter.setOnItemClickListener((adapter, view, position) -> {
            // scopeArray is the same list handed to the adapter, so position indexes the tapped
            // option.
            String item = scopeArray.get(position);
            if (hashSet.contains(item)) hashSet.remove(item);
            else hashSet.add(item);
            // Rebinds only the tapped cell so convert redraws its check mark from the updated set.
            adapter.notifyItemChanged(position);
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(baseQuickAdapter);
    }

    /*公司配置列表 type scope*/
    public void loadComConfig() {
        NetUtils.subScribe(NetUtils.getApi().getCompanyConfig(), new SysModelCall<ComConfigModel>() {
            @Override
            protected void onSuccess(ComConfigModel data) {
                stateView.showContent();
                // Both lists are replaced by the server's lists; only the scope list is pushed
                // into the grid here, while the type list is read when the type sheet is first
                // built.
                typeArray = data.getData().getList().getType();
                scopeArray = data.getData().getList().getScope();
                baseQuickAdapter.setNewData(scopeArray);

            }

            @Override
            protected void onFail(int error, String msg) {
                stateView.showRetry();
                showMessage(msg);
            }
        });
    }

    @OnClick({R2.id.edt_area})
    /*选择地址*/
    public void address() {
        // Subscribes before opening the location page so the chosen city, posted on "area",
        // updates the same fields as the sticky location event.
        RxBus.getDefault().subscribe(this, "area", new RxBus.Callback<CityBean>() {
            @Override
            public void onEvent(CityBean cityBean) {
                mCityBean = cityBean;
                city = cityBean.getProvinceName() + ">" + cityBean.getName();
                edtArea.setText(city);
            }
        });
        Bundle bundle = new Bundle();
        bundle.putInt("useType", 1);
        RouterUtil.startFmc("选择所在区域", "/circle/location", bundle);
    }


    @OnClick({R2.id.edt_type})
    public void type() {
        // The sheet is built once and reused; it takes typeArray as it stands at that first open.
        if (typeDialog == null) {
            typeDialog = new BottomSheetRecyclerDialog(getActivity());
            typeDialog.setNewData(typeArray);
            typeDialog.setOnItemClickListener((position, item) -> {
                edtType.setText(item);
                type = item;
            });
        }
        typeDialog.show();

    }

    /*公司认证*/
    @OnClick({R2.id.tv_commit})
    public void authCompany() {
        // isRegx must run first: it reads the inputs into name, address and phone and joins the
        // scope string that the params below send.
        if (isRegx()) {
            Map<String, Object> params = new HashMap<>();
            params.put("name", name);
            params.put("address", address);
            params.put("type", type);
            params.put("phone", phone);
            // mCityBean is set whenever city is non-empty, which isRegx has just required.
            params.put("city", mCityBean.getName());
            params.put("scope", scope);

            showLoadingDialog();
            NetUtils.subScribe(NetUtils.getApi().companyAuth(params), new SysModelCall(mDisposable) {

                @Override
                protected void onSuccess(BaseModel data) {
                    stopLoadingDialog();
                    showMessage(data.getMsg());
                    // Success ends the hosting activity; failure keeps the form open with its
                    // inputs so the user can correct them.
                    getActivity().finish();
                }

                @Override
                protected void onFail(int error, String msg) {
                    stopLoadingDialog();
                    showMessage(msg);
                }
            });
        }

    }


    /**
     * Checks fields in screen order and stops at the first empty or invalid one, showing its
     * message; on success it leaves the request fields ready to send.
     */
    private boolean isRegx() {
        name = edtName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showMessage("请输入公司名称");
            return false;
        }
        if (TextUtils.isEmpty(city)) {
            showMessage("请选择公司所在区域");
            return false;
        }

        address = edtAddress.getText().toString();
        if (TextUtils.isEmpty(address)) {
            showMessage("请输入公司详细地址");
            return false;
        }

        if (TextUtils.isEmpty(type)) {
            showMessage("请选择公司类型");
            return false;
        }

        phone = edtPhone.getText().toString();
        phone = TextUtils.isEmpty(phone)?"":phone;
        // Phone is optional: an empty value is sent as "", and only a non-empty value must pass
        // the simple mobile check.
        if (TextUtils.isEmpty(phone)) {
            phone = "";
        } else if (!RegexUtils.isMobileSimple(phone)) {
            showMessage("请输入正确手机格式");
            return false;
        }

        // At least one scope is required; this also keeps the builder below non-empty, so trimming
        // its last character cannot run past the start.
        if (hashSet.size() == 0) {
            showMessage("请选择业务范围");
            return false;
        }
        scope = "";
        StringBuilder sb = new StringBuilder();
        for (String s : hashSet) {
            sb.append(s);
            sb.append(",");
        }
        // Drops the trailing comma, e.g. {A, B} builds "A,B," and becomes "A,B"; the order follows
        // HashSet iteration, not tap order.
        scope = sb.substring(0, sb.length() - 1);
        return true;
    }


}
