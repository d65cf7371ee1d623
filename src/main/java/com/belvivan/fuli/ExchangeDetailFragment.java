/*
 * Shows the detail of one exchange order. onAttach has ARouter fill id from the arguments,
 * initData fetches the record for that id with the stored token, and setData paints the header,
 * recipient, goods and express views. The delivery status drives the styling: 1 selects the first
 * resource of each pair and makes the express button clickable, while 0 hides the express block.
 * Two click handlers copy the express number or open a tracking page for it.
 */
package com.belvivan.fuli;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belvivan.common.base.BaseFragment;
import com.belvivan.common.model.ExchangeDetailModel;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.fuli.utils.NetUtils;
import com.leo.sys.photo.AppImageLoader;
import com.leo.sys.utils.SharePreferenceUtils;

@Route(path = "/fuli/exchangeDetailFragment")
public class ExchangeDetailFragment extends BaseFragment {

    /**
     * Record id sent to getLogDetail; filled by the injector in onAttach and 0 until then or when
     * the argument is absent.
     */
    @Autowired
    int id;

    @BindView(R2.id.iv_top)
    ImageView ivTop;
    @BindView(R2.id.tv_top)
    TextView tvTop;
    @BindView(R2.id.top_layout)
    LinearLayout topLayout;
    @BindView(R2.id.name)
    TextView name;
    @BindView(R2.id.phone)
    TextView phone;
    @BindView(R2.id.tv_address)
    TextView tvAddress;
    @BindView(R2.id.goods_img)
    ImageView goodsImg;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.tv_price)
    TextView tvPrice;
    @BindView(R2.id.tv_num)
    TextView tvNum;
    @BindView(R2.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R2.id.tv_pay_time)
    TextView tvPayTime;
    @BindView(R2.id.tv_push_time)
    TextView tvPushTime;
    @BindView(R2.id.tv_express_num)
    TextView tvExpressNum;
    @BindView(R2.id.copy)
    TextView copy;
    @BindView(R2.id.express_layout)
    LinearLayout expressLayout;
    @BindView(R2.id.tv_express)
    TextView tvExpress;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Must run before initData reads id; injection reads the arguments bundle, so the fragment
        // has to be created with one.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void initWidget(View root) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fuli_exchange_detail;
    }

    @Override
    protected void initData() {
        // The token is read from shared preferences under the key "token"; on success only the
        // model's data part reaches setData, and a failure leaves the views as the layout defines
        // them.
        NetUtils.subScribe(NetUtils.getApi().getLogDetail(SharePreferenceUtils.getString("token"), id), new SysModelCall<ExchangeDetailModel>() {
            @Override
            protected void onSuccess(ExchangeDetailModel model) {
                setData(model.getData());
            }

            @Override
            protected void onFail(int code, String msg) {

            }
        });
    }


    @OnClick(R2.id.copy)
    void copy() {
        // Copies whatever tvExpressNum currently holds, which is the layout's text until setData
        // runs for a status other than 0.
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("Label", tvExpressNum.getText().toString()));
        showMessage("复制成功");
    }

    @OnClick(R2.id.tv_express)
    void checkExpress() {
        // Appends the displayed express number as the nu query value of a tracking page URL and
        // opens it with a view intent.
        Uri uri = Uri.parse("https://m.kuaidi100.com/index.jsp?from=openv&nu="+tvExpressNum.getText().toString());
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        startActivity(intent);
    }


    /**
     * Every status test compares with 1 only. For example, status 1 gives the shipped drawable,
     * blue top background, send time, colour #5377FD and a clickable button; status 0 takes every
     * other branch and hides the express block.
     */
    private void setData(ExchangeDetailModel.DataBean data) {
        ivTop.setImageDrawable(data.getStatus() == 1 ? getResources().getDrawable(R.drawable.exchange_detail_shipped) : getResources().getDrawable(R.drawable.exchange_detail_unshipped));
        tvTop.setText(data.getStatus() == 1 ? "已发货" : "未发货");
        topLayout.setBackground(data.getStatus() == 1 ? getResources().getDrawable(R.drawable.shape_exchange_detail_top_blue_bg) : getResources().getDrawable(R.drawable.shape_red_5dp));
        name.setText("收货人：" + data.getName());
        phone.setText(data.getPhone());
        tvAddress.setText(data.getAddress());
        AppImageLoader.displayImage(mContext, goodsImg, data.getPic());
        tvTitle.setText(data.getTitle());
        tvPrice.setText(data.getPrice() + "金币");
        tvNum.setText("X" + data.getNum());
        tvOrderNum.setText(data.getOrder_num());
        tvPayTime.setText(data.getPay_time());
        tvPushTime.setText(data.getStatus() == 1 ? data.getSend_time() : "未发货");
        tvExpress.setTextColor(Color.parseColor(data.getStatus() == 1 ? "#5377FD" : "#999999"));
        tvExpress.setBackground(data.getStatus() == 1 ? getResources().getDrawable(R.drawable.check_express_bg) : getResources().getDrawable(R.drawable.uncheck_express_bg));
        // This runs after the view binding attached the click listener, which had made the view
        // clickable, so it decides whether checkExpress can fire.
        tvExpress.setClickable(data.getStatus() == 1);
        // A status other than 0 or 1 keeps the express block visible and shows the number, but
        // leaves the button unclickable.
        if (data.getStatus() == 0) {
            expressLayout.setVisibility(View.GONE);
        } else {
            tvExpressNum.setText(data.getOther_2());
        }
    }

}
