/*
 * Shows one product's details, fetched by the injected productId, and lets the user pay from the
 * get_phone button. onAttach injects productId from the arguments, initWidget wraps the content in
 * a StateView whose retry reruns initData, and initData fills the bound views and caches the
 * product in productInfo. A click on get_phone opens PayDialog with the cached price. The chosen
 * pay type goes to pay, and the server's answer is handed to the Alipay or WeChat flow. A
 * successful payment reruns initData, so the page is rebuilt from fresh server data.
 */
package com.belvivan.circle.product;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.github.nukc.stateview.StateView;
import com.google.android.flexbox.FlexboxLayout;
import com.belvivan.circle.R;
import com.belvivan.common.base.BaseFragment;
import com.belvivan.common.bean.AliPayResultBean;
import com.belvivan.common.bean.WxPayBean;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.model.PayResultModel;
import com.belvivan.common.model.ProductDetailModel;
import com.belvivan.common.net.CallBack;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.common.ui.dialog.PayDialog;
import com.belvivan.common.utils.PayUtils;
import com.leo.sys.utils.GsonUtil;
import com.leo.sys.utils.LogUtil;
import com.leo.sys.utils.ToastUtil;

import io.reactivex.disposables.Disposable;

import java.util.Map;

@Route(path = "/circle/detailFragment")
public class DetailFragment extends BaseFragment {

    /**
     * Read from the fragment arguments under key productId by the injection in onAttach. It is
     * sent to the server as a decimal string, so 42 becomes "42".
     */
    @Autowired(required = true)
    int productId;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_rate)
    TextView tvRate;
    @BindView(R.id.tv_money1)
    TextView tvMoney1;
    @BindView(R.id.tv_time1)
    TextView tvTime1;
    @BindView(R.id.tv_rate1)
    TextView tvRate1;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_time_)
    TextView tvTime_;
    @BindView(R.id.tv_money_)
    TextView tvMoney_;
    @BindView(R.id.tv_rate_)
    TextView tvRate_;
    @BindView(R.id.flexBox)
    FlexboxLayout flexBox;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_weixin)
    TextView tvWeixin;
    @BindView(R.id.get_phone)
    TextView tvGetPhone;
    @BindView(R.id.content_view)
    View contentView;

    /**
     * Set by the last successful detail load. getPhone reads its price and pay reads its id, so
     * both depend on a load having succeeded first.
     */
    private ProductDetailModel.DataBean.InfoBean productInfo;

    /**
     * Wraps contentView to switch it between loading, content and retry states.
     */
    StateView stateView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach comes before view creation, so productId is already filled when the detail
        // request is built.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.circle_fragment_product_detail;
    }

    @Override
    protected void initWidget(View root) {
        // Loading shows as soon as the view exists. A retry click reruns the same request through
        // initData.
        stateView = StateView.inject(contentView);
        stateView.showLoading();
        stateView.setOnRetryClickListener(this::initData);
    }

    @Override
    protected void initData() {
        NetUtils.subScribe(NetUtils.getApi().getProductDetail(productId + ""),
                new SysModelCall<ProductDetailModel>(mDisposable) {
                    @Override
                    protected void onSuccess(ProductDetailModel model) {
                        // All view filling happens in this callback, after the content state is
                        // shown.
                        stateView.showContent();
                        ProductDetailModel.DataBean.InfoBean info = model.getData().getInfo();
                        productInfo = info;
                        tvName.setText(info.getTitle());
                        tvDes.setText(info.getDesc());
                        tvMoney.setText(info.getLoanamoun());
                        tvTime.setText(info.getTerm());
                        tvRate.setText(info.getInterest());
                        tvType.setText(info.getType());
                        tvTime_.setText(info.getLendtime());
                        tvMoney_.setText(info.getMethod());
                        // TextUtils.isEmpty treats null and "" alike, so a missing fee shows the
                        // fixed fallback text. Phone and WeChat below fall back the same way with
                        // their own text.
                        tvRate_.setText(TextUtils.isEmpty(info.getService()) ? "无费用" : info.getService());
                        // The get_phone button is hidden when the product reports hasphone and
                        // shown otherwise. The reload after a payment evaluates this again.
                        tvGetPhone.setVisibility(info.isHasphone() ? View.GONE : View.VISIBLE);
                        tvPhone.setText(TextUtils.isEmpty(info.getPhone()) ? "暂无" : info.getPhone());
                        tvWeixin.setText(TextUtils.isEmpty(info.getWx()) ? "暂无" : info.getWx());
                        // need is a comma list. For example, "a,,b" splits to a, empty and b;
                        // addView skips the empty piece, giving two tags. split itself drops
                        // trailing empty pieces.
                        String[] strings = info.getNeed().split(",");
                        // Old tags are cleared first, so a reload after payment does not add them
                        // twice.
                        flexBox.removeAllViews();
                        for (String s : strings) {
                            addView(flexBox, s);
                        }
                    }

                    @Override
                    protected void onFail(int code, String msg) {
                        stateView.showRetry();
                        showMessage(msg);
                    }
                });
    }

    /**
     * Builds one bordered, single-line, centred tag and appends it to the flexbox. Empty text adds
     * nothing.
     */
    private void addView(FlexboxLayout rootView, String text) {
        if (TextUtils.isEmpty(text)) return;

        TextView textView = new TextView(getActivity());
        textView.setBackground(getResources().getDrawable(R.drawable.circle_shape_stroke_5dp));
        textView.setText(text);
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER);
        // Padding and margins are raw pixels: 30 on the left and right, 5 on the top and bottom.
        textView.setPadding(30, 5, 30, 5);
        textView.setTextColor(getResources().getColor(R.color.color_ff341f));

        // The view is added before its margins are set. FlexboxLayout assigns its own LayoutParams
        // during addView, and before that getLayoutParams returns null; the instanceof check
        // guards the cast.
        rootView.addView(textView);

        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        if (layoutParams instanceof FlexboxLayout.LayoutParams) {
            FlexboxLayout.LayoutParams lp = (FlexboxLayout.LayoutParams) layoutParams;
            // Only the right and bottom get a margin of 10, which spaces tags from their
            // neighbours without indenting the first row or column.
            lp.setMargins(0, 0, 10, 10);
        }

    }

    /**
     * Opens the payment dialog with the cached price as text. The pay type the user picks is
     * passed to pay.
     */
    @OnClick(R.id.get_phone)
    void getPhone() {
        new PayDialog(mContext, String.valueOf(productInfo.getPrice()))
                .setOnClickListener(this::pay);
    }

    /**
     * Asks the server for payment parameters for the cached product and the chosen type. A loading
     * dialog stays up until either callback closes it.
     */
    private void pay(String payType) {
        showLoadingDialog();
        NetUtils.subScribe(NetUtils.getApi2().pay(payType, productInfo.getId()),
                new SysModelCall<PayResultModel>() {
                    @Override
                    protected void onSuccess(PayResultModel model) {
                        stopLoadingDialog();
                        // Only the exact string alipay takes the Alipay route; any other type goes
                        // to WeChat. In both cases the info string is passed on unchanged.
                        if (payType.equals("alipay")) {
                            payByAlipay(model.getData().getInfo());
                        } else {
                            payByWeixin(model.getData().getInfo());
                        }
                    }

                    @Override
                    protected void onFail(int code, String msg) {
                        stopLoadingDialog();
                        showMessage(msg);
                    }
                });
    }

    /**
     * Starts Alipay with the server-supplied string and turns the returned result map into a
     * toast.
     */
    private void payByAlipay(String param) {
        PayUtils.payByAli(getActivity(), param, new CallBack<Map<String, String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Map<String, String> t) {
                AliPayResultBean aliPayResultBean = new AliPayResultBean(t);
                // Status 9000 is handled as success and reloads the details, and 6001 as a cancel.
                // Any other status shows the memo carried in the result.
                if (aliPayResultBean.getResultStatus().equals("9000")) {
                    ToastUtil.show("支付成功");
                    initData();
                } else if (aliPayResultBean.getResultStatus().equals("6001")) {
                    ToastUtil.show("支付取消");
                } else {
                    ToastUtil.show(aliPayResultBean.getMemo());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Listens for the WeChat result on the RxBus tag weixinPay, then launches WeChat with the JSON
     * param parsed into a WxPayBean.
     */
    private void payByWeixin(String param) {
        // The listener is registered before the payment starts, so it is in place when the result
        // event arrives. Only the string success counts as paid and reloads the details.
        RxBus.getDefault().subscribe(this, "weixinPay", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                if (s.equals("success")) {
                    ToastUtil.show("支付成功");
                    initData();
                } else {
                    LogUtil.v("weixin pay fail" + s);
                    showMessage("支付失败");
                }
            }
        });
        PayUtils.payByWx(getActivity(), (WxPayBean) GsonUtil.JsonToBean(param, WxPayBean.class));
    }
}
