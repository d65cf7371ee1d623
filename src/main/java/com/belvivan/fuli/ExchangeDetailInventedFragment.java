/*
 * Shows the detail of a virtual-goods exchange. The header comes from the same getLogDetail record
 * as the physical order screen, and a list of reward rows is built from the other_1 text. initData
 * stores the fetched data in dataBean before calling setData, because setHeaderData reads that
 * field rather than a parameter. other_type chooses the row layout and action: 1 makes each row a
 * tappable link, and any other value gives a row with a copy button.
 */
package com.belvivan.fuli;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvivan.common.base.BaseFragment;
import com.belvivan.common.model.ExchangeDetailModel;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.fuli.utils.NetUtils;
import com.leo.sys.photo.AppImageLoader;
import com.leo.sys.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Route(path = "/fuli/exchangeDetailInventedFragment")
public class ExchangeDetailInventedFragment extends BaseFragment {

    /**
     * Record id sent to getLogDetail; set by the injector in onAttach and 0 when the argument is
     * absent.
     */
    @Autowired
    int id;

    @BindView(R2.id.iv_top)
    ImageView ivTop;
    @BindView(R2.id.tv_top)
    TextView tvTop;
    @BindView(R2.id.top_layout)
    LinearLayout topLayout;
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
    @BindView(R2.id.jiangli_layout)
    LinearLayout jiangliLayout;

    /**
     * Assigned on each successful fetch; setHeaderData reads it, so it must be set before setData
     * runs.
     */
    private ExchangeDetailModel.DataBean dataBean;
    private BaseQuickAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Must happen before initData reads id.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void initWidget(View root) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fuli_exchange_detail_invented_header;
    }

    @Override
    protected void initData() {
        NetUtils.subScribe(NetUtils.getApi().getLogDetail(SharePreferenceUtils.getString("token"), id), new SysModelCall<ExchangeDetailModel>() {
            @Override
            protected void onSuccess(ExchangeDetailModel model) {
                // Stored first because setHeaderData reads this field, not setData's parameter.
                dataBean = model.getData();
                setData(dataBean);
            }

            @Override
            protected void onFail(int code, String msg) {

            }
        });
    }

    private void setData(ExchangeDetailModel.DataBean dataBean) {
        setHeaderData();
        // Type 1 inflates the link row layout and every other type the ticket row layout; the same
        // test later picks the row's click action.
        int layout = dataBean.getOther_type() == 1 ? R.layout.item_invented_link : R.layout.item_invented_ticket;

        // Splitting examples: other_1 "a,b" gives [a, b] and "a" gives [a], while null or ""
        // leaves the list empty and the reward block hidden. split drops trailing empty strings,
        // so "a,b," gives [a, b], but ",a" keeps an empty first row.
        List<String> dataList = new ArrayList<>();
        if (dataBean.getOther_1() != null && !dataBean.getOther_1().isEmpty()) {
            if (dataBean.getOther_1().contains(",")) {
                // Arrays.asList gives a fixed-size list, which is enough here because the list is
                // only iterated.
                dataList = Arrays.asList(dataBean.getOther_1().split(","));
            } else {
                dataList.add(dataBean.getOther_1());
            }
        }
        // An empty list hides the whole reward block.
        if (dataList == null || dataList.size() == 0) {
            jiangliLayout.setVisibility(View.GONE);
        } else {
            for (String content : dataList) {
                // With a null parent the row root's own layout attributes are not applied, and
                // addView then gives it the container's default layout params.
                View view = LayoutInflater.from(mContext).inflate(layout,null);
                ((TextView) view.findViewById(R.id.tv_content)).setText(content);
                // Every ticket row (any type but 1) gets the copy handler; type 1, the link row,
                // opens the content as a URL.
                if (dataBean.getOther_type() != 1) {
                    // Each lambda captures its own content, so every row copies or opens its own
                    // entry.
                    view.findViewById(R.id.copy).setOnClickListener(v -> copy(content));
                } else {
                    // Tapping the link starts a view intent with the content parsed as a URI.
                    view.findViewById(R.id.tv_content).setOnClickListener(v -> jumpUrl(content));
                }
                // Rows are appended in the order of dataList, below anything already in the
                // container.
                jiangliLayout.addView(view);
            }
        }

    }


    /**
     * Puts the given text on the clipboard as plain text and then shows a confirmation message.
     */
    private void copy(String content) {
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("Label", content));
        showMessage("复制成功");
    }

    /**
     * If no installed app can handle the URI, for example text with no scheme, startActivity
     * throws ActivityNotFoundException.
     */
    private void jumpUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * The same status rule as the physical order screen applies: only 1 counts as shipped and
     * shows the send time. No recipient or express fields are bound here.
     */
    private void setHeaderData() {
        ivTop.setImageDrawable(dataBean.getStatus() == 1 ? getResources().getDrawable(R.drawable.exchange_detail_shipped) : getResources().getDrawable(R.drawable.exchange_detail_unshipped));
        tvTop.setText(dataBean.getStatus() == 1 ? "已发货" : "未发货");
        topLayout.setBackground(dataBean.getStatus() == 1 ? getResources().getDrawable(R.drawable.shape_exchange_detail_top_blue_bg) : getResources().getDrawable(R.drawable.shape_red_5dp));
        AppImageLoader.displayImage(mContext, goodsImg, dataBean.getPic());
        tvTitle.setText(dataBean.getTitle());
        tvPrice.setText(dataBean.getPrice() + "金币");
        tvNum.setText("X" + dataBean.getNum());
        tvOrderNum.setText(dataBean.getOrder_num());
        tvPayTime.setText(dataBean.getPay_time());
        tvPushTime.setText(dataBean.getStatus() == 1 ? dataBean.getSend_time() : "未发货");
    }

}
