/*
 * Connects PeerFragment's annotated fields and click handlers to views in its layout. The
 * constructor looks up each required view by id, assigns it to the fragment and attaches click
 * listeners that call addShop and enterMyShop. A missing view, or one of the wrong type, fails
 * with a message naming the field. unbind reverses every step, and calling it a second time
 * throws.
 */
package com.belvivan.peer.peer;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvivan.peer.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PeerFragment_ViewBinding implements Unbinder {
    private PeerFragment target;

    /**
     * These two views are kept so unbind can detach their click listeners.
     */
    private View tvAddView;
    private View ivUserHeaderView;

    @UiThread
    public PeerFragment_ViewBinding(PeerFragment target, View source) {
        this.target = target;

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source,
                R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'",
                SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source,
                R.id.recyclerView, "field 'recyclerView'",
                RecyclerView.class);
        View view;
        // One lookup serves both the field and the click method, and the result is then cast for
        // the field.
        view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAddPeer' and method 'addShop'");
        target.tvAddPeer = Utils.castView(view, R.id.tv_add, "field 'tvAddPeer'",
                TextView.class);
        tvAddView = view;
        // The debouncing listener drops rapid repeat clicks before calling the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addShop();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_user_header, "field 'ivShopLogo' and method 'enterMyShop'");
        target.ivShopLogo = Utils.castView(view, R.id.iv_user_header,
                "field 'ivShopLogo'", CircleImageView.class);
        ivUserHeaderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterMyShop();
            }
        });
        target.tvUserName = Utils.findRequiredViewAsType(source,
                R.id.tv_user_name, "field 'tvUserName'",
                TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PeerFragment target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a repeat call hits the check above.
        this.target = null;

        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.tvAddPeer = null;
        target.ivShopLogo = null;
        target.tvUserName = null;

        // Detaching the listeners stops them from calling into a fragment whose fields are now
        // null.
        tvAddView.setOnClickListener(null);
        tvAddView = null;
        ivUserHeaderView.setOnClickListener(null);
        ivUserHeaderView = null;
    }
}
