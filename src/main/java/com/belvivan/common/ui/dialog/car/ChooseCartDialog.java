/*
 * Runs a full-screen three-level car chooser in a PopupWindow. The popup appears only after the
 * brand list has loaded. Clicking a brand slides a ChooseCartDialog2 series panel into the shared
 * content FrameLayout, which in turn slides in a ChooseCartDialog3 model panel. Picking a model
 * posts it on the RxBus "close" topic; the subscription registered in init() passes it to the
 * ChooseCarCallBackListener and tears everything down. Cancel and the close event both clear
 * contentLayout, null dialog2 and unregister from RxBus, and the close handler then dismisses the
 * popup.
 */
package com.belvivan.common.ui.dialog.car;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvivan.common.R;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.model.CartBean;
import com.belvivan.common.model.CartItemBean;
import com.belvivan.common.model.CartItemBean3;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.net.SysModelCall;
import com.leo.sys.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseCartDialog implements BaseQuickAdapter.OnItemClickListener{
    private Context context;
    private PopupWindow popupWindow;
    private RecyclerView recyclerView;
    private CartAdapter1 brandAdapter;
    private ChooseCarCallBackListener callBack;
    private FrameLayout contentLayout;
    /**
     * At most one series panel exists at a time; null means none is attached to contentLayout.
     */
    private ChooseCartDialog2 dialog2;

    public ChooseCartDialog(Context context) {
        this.context = context;
        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.circle_popup_choose_car_layout,null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,false);
        // Cancel empties the content area so a later show does not reveal stale series or model
        // panels.
        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            if (popupWindow.isShowing()) {
                contentLayout.removeAllViews();
                dialog2 = null;
                popupWindow.dismiss();
            }
            // Unregistering runs even when the popup was not showing, so the close subscription
            // never outlives a cancel.
            RxBus.getDefault().unregister(this);
        });
        recyclerView = view.findViewById(R.id.list_view);
        contentLayout = view.findViewById(R.id.content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        brandAdapter = new CartAdapter1(context,null);
        brandAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(brandAdapter);

        // Loading is asynchronous; the popup is shown from the success callback, so on failure it
        // never appears.
        initData();

        // Any scroll of the brand list closes the open series panel and its model panel, so panels
        // never show data for an off-screen brand.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (dialog2!=null) {
                    dialog2.exitChild();
                    dialog2.exit();
                    contentLayout.removeView(dialog2);
                    dialog2 = null;
                }
            }
        });

        // A model picked in the last panel closes the whole chooser
        RxBus.getDefault().subscribe(this, "close", new RxBus.Callback<CartItemBean3>() {
            @Override
            public void onEvent(CartItemBean3 cartItemBean3) {
                // A null event is ignored and leaves the chooser open.
                if (cartItemBean3!=null) {
                    RxBus.getDefault().unregister(ChooseCartDialog.this);
                    // callBack is read here, so setCallBack must have been called before a model
                    // is picked.
                    callBack.chooseCarCallBack(cartItemBean3);
                    contentLayout.removeAllViews();
                    dialog2 = null;
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        });
    }

    private void initData() {
        // The brand request carries the token saved under the preferences key "token".
        String token = SharePreferenceUtils.getString("token");
        NetUtils.subScribe(NetUtils.getApi().getCarBrand(token),new SysModelCall<CartBean>(){

            @Override
            protected void onSuccess(CartBean cartBean) {
                List<CartItemBean> itemBeans = new ArrayList<>();
                List<List<CartItemBean>> cartData = cartBean.getData();
                // Each server group becomes one header row followed by its brands, e.g. groups [A:
                // Audi, Acura] and [B: BMW] give header A, Audi, Acura, header B, BMW. Each group
                // must be non-empty, because its first item supplies the header letter.
                for (List<CartItemBean> group : cartData) {
                    CartItemBean typeItem = new CartItemBean();
                    typeItem.setItemType(0);
                    typeItem.setInitial(group.get(0).getInitial());
                    itemBeans.add(typeItem);
                    itemBeans.addAll(group);
                }
                brandAdapter.setNewData(itemBeans);
                show();
            }

            @Override
            protected void onFail(int code, String msg) {

            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<CartItemBean> data = adapter.getData();
        // a letter header is not a brand
        if (data.get(position).getItemType() == 0) {
            return;
        }
        // Single choice: every row is rewritten, so the clicked brand turns true and all others
        // false.
        for (CartItemBean datum : data) {
            // Selection follows brand_id; the header rows have none.
            if (TextUtils.equals(datum.getBrand_id(), data.get(position).getBrand_id())) {
                datum.setSelect(true);
            } else {
                datum.setSelect(false);
            }
        }
        adapter.notifyDataSetChanged();

        // The first brand click creates the series panel and slides it in from the right edge.
        // Later clicks reuse it and slide it back to half-screen, undoing the quarter-screen shift
        // left by an open model panel.
        if (dialog2==null) {
            dialog2 = new ChooseCartDialog2(context,contentLayout);
            contentLayout.addView(dialog2);
            dialog2.exitChild();
            dialog2.move();
        } else {
            dialog2.exitSelf();
        }
        // The series panel keeps this brand bean and passes it on to the model panel.
        dialog2.initData((CartItemBean) adapter.getData().get(position));
    }

    public void setCallBack(ChooseCarCallBackListener callBack) {
        this.callBack = callBack;
    }

    public void show() {
        if (!popupWindow.isShowing()) {
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAtLocation(recyclerView, Gravity.CENTER,0,0);
        }
    }
}
