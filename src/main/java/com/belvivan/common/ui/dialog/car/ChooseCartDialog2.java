/*
 * Second panel of the car chooser: a LinearLayout that lists the series of one brand and slides
 * horizontally inside the FrameLayout owned by ChooseCartDialog. initData loads the series for a
 * brand. Clicking a series creates or reuses a ChooseCartDialog3 in the same FrameLayout, loads
 * its models, slides it in at half screen and shifts this panel left to a quarter. Scrolling the
 * list, or the parent calling exitChild, removes the model panel again.
 */
package com.belvivan.common.ui.dialog.car;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvivan.common.R;
import com.belvivan.common.model.CartBean2;
import com.belvivan.common.model.CartItemBean;
import com.belvivan.common.model.CartItemBean2;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.net.SysModelCall;
import com.leo.sys.utils.ScreenUtils;

import java.util.List;

public class ChooseCartDialog2 extends LinearLayout implements BaseQuickAdapter.OnItemClickListener{
    private Context context;
    private RecyclerView recyclerView;
    private CartAdapter2 seriesAdapter;
    private ChooseCarCallBackListener callBack;
    private int screenWidth;
    private ChooseCartDialog3 dialog3;
    private FrameLayout contentLayout;
    /**
     * Brand of the current list, kept so the model panel can copy its picture onto the chosen
     * model.
     */
    private CartItemBean bean;

    public ChooseCartDialog2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ChooseCartDialog2(Context context, @Nullable AttributeSet attrs, int defStyleAttr, Context context1) {
        super(context, attrs, defStyleAttr);
        this.context = context1;
        init();
    }

    /**
     * Only this constructor sets contentLayout, which onItemClick, exitChild and the scroll
     * handler add to and remove from.
     */
    public ChooseCartDialog2(Context context, FrameLayout contentLayout) {
        super(context);
        this.contentLayout = contentLayout;
        this.context = context;
        init();
    }

    public void init() {
        // Attaching to this makes the inflated layout the panel's own content.
        View view = LayoutInflater.from(context).inflate(R.layout.circle_popup_choose_car_layout_2,this,true);
        screenWidth = ScreenUtils.getScreenWidth(context);
        recyclerView = view.findViewById(R.id.list_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        seriesAdapter = new CartAdapter2(context,R.layout.common_item_cart_data_2);
        seriesAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(seriesAdapter);

        // Scrolling the series list drops the model panel and slides this panel back to
        // half-screen.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (dialog3!=null) {
                    dialog3.exit();
                    exitSelf();
                    contentLayout.removeView(dialog3);
                    dialog3 = null;
                }
            }
        });
    }

    public void initData(CartItemBean cartItemBean) {
        bean = cartItemBean;

        // On a new brand, an open model panel slides off-screen and this panel returns to
        // half-screen. The model panel stays attached to contentLayout and is reused on the next
        // series click.
        if (dialog3!=null) {
            dialog3.exit();
            exitSelf();
        }

        // Series are fetched by brand id; on failure the previous list stays visible.
        NetUtils.subScribe(NetUtils.getApi().getCarSeries(cartItemBean.getBrand_id()),new SysModelCall<CartBean2>(){

            @Override
            protected void onSuccess(CartBean2 cartBean) {
                seriesAdapter.setNewData(cartBean.getData());
            }

            @Override
            protected void onFail(int code, String msg) {

            }
        });
    }


    /**
     * With screenWidth 1080 this moves the panel to 270 px, widening its visible part while the
     * model panel sits at 540.
     */
    public void moveSelf() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", screenWidth/4.0F);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Returns to the resting offset set by move(), e.g. 540 px on a 1080 px screen.
     */
    public void exitSelf() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", screenWidth/2.0F);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Slides in from just past the right edge (1080) to the middle (540) in 300 ms.
     */
    public void move() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", screenWidth, screenWidth / 2.0F);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Slides fully off to the right in 500 ms; the width is read fresh rather than from
     * screenWidth.
     */
    public void exit() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", ScreenUtils.getScreenWidth(context));
        animator.setDuration(500);
        animator.start();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<CartItemBean2> data = adapter.getData();
        for (CartItemBean2 datum : data) {
            if (TextUtils.equals(datum.getSeries_id(), data.get(position).getSeries_id())) {
                datum.setSelect(true);
            } else {
                datum.setSelect(false);
            }
        }
        adapter.notifyDataSetChanged();

        // One model panel is reused across series clicks; it is added to contentLayout above this
        // panel.
        if (dialog3==null) {
            dialog3 = new ChooseCartDialog3(context);
            contentLayout.addView(dialog3);
        }
        dialog3.initData(bean,((CartItemBean2)adapter.getData().get(position)).getSeries_id());

        // Both animations start together, so the model panel enters while this panel shifts left.
        dialog3.move();
        moveSelf();
    }

    /**
     * Slides the model panel out and detaches it at once. Removal does not wait for the 500 ms
     * exit animation.
     */
    public void exitChild() {
        if (dialog3!=null) {
            dialog3.exit();
            contentLayout.removeView(dialog3);
            dialog3 = null;
        }
    }
}
