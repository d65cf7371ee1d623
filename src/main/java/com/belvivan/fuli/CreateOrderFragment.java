/*
 * Shows a checkout screen for one goods item passed in through ARouter arguments. It displays the
 * item, lets the user change the quantity within stock, loads the user's first saved address and
 * submits an order with that quantity, address and note. num and money are the shared state: the
 * quantity buttons rewrite both, changeNum renders them, and the confirmation sheet, order request
 * and success dialog read them. Tapping commit opens a confirmation sheet whose confirm button
 * calls createOrder. createOrder ends in either a success dialog that finishes the activity or a
 * failure sheet. An RxBus subscription reloads the address whenever a "changeAddress" event
 * arrives.
 */
package com.belvivan.fuli;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.base.BaseFragment;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.event.ChangeAddressEvent;
import com.belvivan.common.event.CloseGoodsDetailEvent;
import com.belvivan.common.model.AddressModel;
import com.belvivan.common.model.BaseModel;
import com.belvivan.common.model.GoodsDetailModel;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.fuli.utils.NetUtils;
import com.leo.sys.photo.AppImageLoader;
import com.leo.sys.utils.ScreenUtils;
import com.leo.sys.utils.SharePreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/fuli/createOrderFragment")
public class CreateOrderFragment extends BaseFragment {
    @BindView (R2.id.address_img)
    ImageView addressImg;
    @BindView (R2.id.name)
    TextView name;
    @BindView (R2.id.address_tv)
    TextView addressTv;
    @BindView (R2.id.more_img)
    ImageView moreImg;
    @BindView (R2.id.goods_img)
    ImageView goodsImg;
    @BindView (R2.id.tv_title)
    TextView tvTitle;
    @BindView (R2.id.tv_stock)
    TextView tvStock;
    @BindView (R2.id.iv_del)
    ImageView ivDel;
    @BindView (R2.id.tv_num)
    TextView tvNum;
    @BindView (R2.id.iv_add)
    ImageView ivAdd;
    @BindView (R2.id.desc)
    EditText desc;
    @BindView (R2.id.tv_commit)
    TextView tvCommit;
    /**
     * Injected by ARouter from the "detail" argument in onAttach; initWidget, the quantity buttons
     * and createOrder all dereference it.
     */
    @Autowired(name = "detail")
    GoodsDetailModel.DataBean dataBean;
    /**
     * Selected quantity, starting at 1 to match the subtotal that initWidget sets from the unit
     * price.
     */
    private int num = 1;
    /**
     * Subtotal in coins, recomputed as num times the unit price on each change rather than
     * stepped, so rounding errors do not pile up.
     */
    private double money = 0;
    /**
     * Holds whichever bottom sheet was opened last, either the confirmation sheet or the failure
     * sheet.
     */
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Address sent with the order; it stays null until getAddress finds at least one saved
     * address.
     */
    private AddressModel.DataBean addressBean;
    @BindView (R2.id.goods_count)
    TextView goodsCountTv;
    @BindView (R2.id.goods_count_2)
    TextView goodsCount2Tv;
    private List<AddressModel.DataBean> addressList;

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // Injects dataBean here, in onAttach, which the fragment lifecycle runs before any view is
        // created.
        ARouter.getInstance().inject(this);
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_fuli_create_order;
    }

    @Override protected void initWidget(View root) {
        // Expects at least one image, because get(0) throws on an empty list.
        AppImageLoader.displayImage(mContext, goodsImg,dataBean.getImg().get(0));
        tvTitle.setText(dataBean.getTitle());
        tvStock.setText("库存:"+dataBean.getStock());
        // The unit price becomes the starting subtotal for a quantity of 1.
        money = Double.valueOf(dataBean.getPrice());
        changeNum();
    }

    @Override protected void initData() {
        getAddress();
        RxBus.getDefault().subscribe(this, "changeAddress", new RxBus.Callback<ChangeAddressEvent>() {
            @Override public void onEvent(ChangeAddressEvent event) {
                getAddress();
            }
        });
    }

    private void changeNum() {
        // Example: with num 3 and price 10, money is 30.0 and the text reads 共计3件 小计 30.0金币; the
        // same markup goes to both summary views.
        String s = "<font color = '#999999'>共计"+num+"件</font>" +
                " <font color='#333333'>小计</font> <font color='#5377FD'>"+money+"金币</font>";
        goodsCountTv.setText(Html.fromHtml(s));
        goodsCount2Tv.setText(Html.fromHtml(s));
    }

    @OnClick (R2.id.iv_del) void del() {
        // Reads the count back from tvNum rather than num and only decrements above 1, so the
        // quantity never drops below 1; e.g. "2" at price 5 gives num 1 and money 5.0.
        if (Integer.valueOf(tvNum.getText().toString()) > 1) {
            num = Integer.valueOf(tvNum.getText().toString()) - 1;
            money = num * Double.valueOf(dataBean.getPrice());
            tvNum.setText(String.valueOf(num));
            changeNum();
        }
    }

    @OnClick (R2.id.iv_add) void add() {
        // Stops at the item's stock: with stock 3 and "3" shown, the click only shows the
        // out-of-stock message.
        if (Integer.valueOf(tvNum.getText().toString()) < dataBean.getStock()) {
            num = Integer.valueOf(tvNum.getText().toString()) + 1;
            money = num * Double.valueOf(dataBean.getPrice());
            tvNum.setText(String.valueOf(num));
            changeNum();
        }
        else {
            showMessage("库存不足");
        }
    }

    @OnClick (R2.id.address_layout) void address() {
        // Passes the current address under "address" when one is loaded; otherwise it opens the
        // address page with no arguments.
        if (addressBean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("address", addressBean);
            RouterUtil.startFmc("", "/fuli/createAddressFragment", bundle);
        }
        else RouterUtil.startFmc("", "/fuli/createAddressFragment");
    }

    private void getAddress() {
        NetUtils.subScribe(NetUtils.getApi().getAddress(SharePreferenceUtils.getString("token")),
                new SysModelCall< AddressModel >() {
                    @Override protected void onSuccess(AddressModel addressModel) {
                        // An empty list keeps any earlier address; otherwise the first entry
                        // becomes the selection, so each reload after a changeAddress event resets
                        // it to the first saved address.
                        if (addressModel.getData().size() > 0) {
                            addressList = addressModel.getData();
                            addressBean = addressModel.getData().get(0);
                            name.setText(Html.fromHtml("<font color='#333333'>" + addressModel.getData().get(0).getName() + "</font>  <font color='#999999'>" + addressModel.getData().get(0).getPhone() + "</font>"));
                            addressTv.setText(addressModel.getData().get(0).getAddress());
                        }

                    }

                    // Failures are ignored, leaving the address display and addressBean as they
                    // were.
                    @Override protected void onFail(int code, String msg) {

                    }
                });
    }

    @OnClick (R2.id.tv_commit) void commit(){
        bottomSheetDialog = new BottomSheetDialog(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_create_order_tips, null);
        bottomSheetDialog.setContentView(view);
        ((TextView)view.findViewById(R.id.dialog_tips_money)).setTypeface(typeface);
        ((TextView)view.findViewById(R.id.dialog_tips_money)).setText(String.valueOf(money));
        // The sheet shows money as the subtotal for num items; confirm starts createOrder and
        // closes the sheet.
        view.findViewById(R.id.dialog_tips_commit).setOnClickListener(v -> {
            createOrder();
            bottomSheetDialog.dismiss();
        });
        view.findViewById(R.id.dialog_close).setOnClickListener(v -> bottomSheetDialog.dismiss());
        bottomSheetDialog.show();

    }

    private void createOrder() {
        // Without a loaded address the order is not sent and no loading dialog appears.
        if (addressBean == null) {
            showMessage("请输入收货地址！");
            return;
        }
        showLoadingDialog();
        // Request body: token, goods id, quantity, the recipient's name, phone and address, and
        // the note typed into desc.
        Map<String, Object> map = new HashMap<>();
        map.put("token", SharePreferenceUtils.getString("token"));
        map.put("id", dataBean.getId());
        map.put("num",num);
        map.put("name",addressBean.getName());
        map.put("phone",addressBean.getPhone());
        map.put("address",addressBean.getAddress());
        map.put("content",desc.getText().toString());
        NetUtils.subScribe(NetUtils.getApi().sureOrder(map), new SysModelCall< BaseModel >() {
            @Override protected void onSuccess(BaseModel baseModel) {
                stopLoadingDialog();
                // A code of 1 marks success; any other code shows the server's message in the
                // failure sheet.
                if (baseModel.getCode() == 1){
                    showSuccessDialog();
                }else {
                    showFailDialog(baseModel.getMsg());
                }
            }

            @Override protected void onFail(int code, String msg) {
                // The loading dialog is closed on both paths before another dialog appears.
                stopLoadingDialog();
                showFailDialog(msg);
            }
        });
    }

    private void showFailDialog(String msg) {
        bottomSheetDialog = new BottomSheetDialog(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_create_order_fail, null);
        bottomSheetDialog.setContentView(view);
        view.findViewById(R.id.dialog_close).setOnClickListener(v -> bottomSheetDialog.dismiss());
        ((TextView)view.findViewById(R.id.dialog_msg)).setText(msg);
        bottomSheetDialog.show();
    }

    private void showSuccessDialog() {
        Dialog dialog = new Dialog(mContext,R.style.Base_Dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_create_order_success, null);
        dialog.setContentView(view);
        // Sizes the content to the full screen width and height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext));
        view.findViewById(R.id.content_layout).setLayoutParams(params);
        ((TextView)view.findViewById(R.id.dialog_success_money)).setText(String.valueOf(money));
        view.findViewById(R.id.ok).setOnClickListener(v -> {
            dialog.dismiss();
            // Posts a CloseGoodsDetailEvent tagged close_goods_detail, then finishes this
            // activity.
            RxBus.getDefault().post(new CloseGoodsDetailEvent(),"close_goods_detail");
            getActivity().finish();
        });
        view.findViewById(R.id.order_btn).setOnClickListener(v -> {
            dialog.dismiss();
            RxBus.getDefault().post(new CloseGoodsDetailEvent(),"close_goods_detail");
            // Same as ok, but it also opens the exchange-record page before finishing.
            RouterUtil.startFmc("兑换记录","/fuli/exchangeRecordFragment");
            getActivity().finish();
        });
        dialog.show();
    }
}
