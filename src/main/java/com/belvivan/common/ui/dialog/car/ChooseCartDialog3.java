/*
 * Third panel of the car chooser: a LinearLayout listing the models of one series. It slides into
 * the FrameLayout shared with ChooseCartDialog2. initData stores the brand bean and loads models
 * by series id. A click copies the brand picture onto the chosen model and posts it on the RxBus
 * "close" topic. ChooseCartDialog subscribes to that topic, delivers the model to its listener and
 * closes the chooser.
 */
package com.belvivan.common.ui.dialog.car;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvivan.common.R;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.model.CartBean3;
import com.belvivan.common.model.CartItemBean;
import com.belvivan.common.model.CartItemBean3;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.net.SysModelCall;
import com.leo.sys.utils.ScreenUtils;

public class ChooseCartDialog3 extends LinearLayout implements BaseQuickAdapter.OnItemClickListener{
    private Context context;
    private RecyclerView recyclerView;
    private CartAdapter3 modelAdapter;
    private ChooseCarCallBackListener callBack;
    private int screenWidth;
    private CartItemBean bean;

    /**
     * Only the single-argument constructor calls init(); this one and the next leave context, list
     * and adapter unset.
     */
    public ChooseCartDialog3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChooseCartDialog3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChooseCartDialog3(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.circle_popup_choose_car_layout_3,this,true);
        screenWidth = ScreenUtils.getScreenWidth(context);
        recyclerView = view.findViewById(R.id.list_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        modelAdapter = new CartAdapter3(context,R.layout.common_item_cart_data_2);
        modelAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(modelAdapter);
    }

    public void initData(CartItemBean cartItemBean,String series_id) {
        bean = cartItemBean;
        // Models are fetched by series id; on failure the list keeps its previous rows.
        NetUtils.subScribe(NetUtils.getApi().getCarmodels(series_id),new SysModelCall<CartBean3>(){

            @Override
            protected void onSuccess(CartBean3 cartBean) {
                modelAdapter.setNewData(cartBean.getData());
            }

            @Override
            protected void onFail(int code, String msg) {

            }
        });
    }

    public void move() {
        // Starts just past the right edge and stops at half the screen, e.g. from 1080 to 540 px,
        // matching CartAdapter3's half-screen name width.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX",ScreenUtils.getScreenWidth(context), screenWidth/2.0F);
        animator.setDuration(300);
        animator.start();
    }

    public void exit() {
        // Animates fully off to the right over 500 ms; the view stays attached until the owner
        // removes it.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX",ScreenUtils.getScreenWidth(context));
        animator.setDuration(500);
        animator.start();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CartItemBean3 carModel = (CartItemBean3)adapter.getData().get(position);
        // The model data carries no picture of its own, so the brand picture kept from initData is
        // copied onto it before it leaves the chooser.
        carModel.setBrand_pic(bean.getBrand_pic());
        // "close" is the topic ChooseCartDialog subscribed to; posting here is what ends the whole
        // chooser.
        RxBus.getDefault().post(carModel,"close");
    }

    public void setCallBack(ChooseCarCallBackListener callBack) {
        this.callBack = callBack;
    }
}
