/*
 * Binds CompanyFragment's title and right-hand bar text views from the source view. Debounced
 * clicks on the right-hand text call enterCompany with the clicked view, and clicks on the left
 * bar view call exit. unbind nulls the two fields and detaches both listeners. It throws if called
 * again after the first call.
 */
package com.belvivan.circle.company;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvivan.circle.R;

public class CompanyFragment_ViewBinding implements Unbinder {
    private CompanyFragment target;

    /**
     * The left bar view has no field on the fragment, and the right one's field is nulled first,
     * so both are kept here for unbind to detach their listeners.
     */
    private View barTvRightView;
    private View barLeftView;

    @UiThread
    public CompanyFragment_ViewBinding(final CompanyFragment target, View source) {
        this.target = target;

        View view;
        target.barTvTitle = Utils.findRequiredViewAsType(source, R.id.bar_tv_title, "field 'barTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bar_tv_right, "field 'barTvRight' and method 'enterCompany'");
        target.barTvRight = Utils.castView(view, R.id.bar_tv_right, "field 'barTvRight'", TextView.class);
        barTvRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterCompany(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bar_left_view, "method 'exit'");
        barLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.exit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CompanyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the rest of the cleanup makes any repeat call hit the check
        // above.
        this.target = null;

        target.barTvTitle = null;
        target.barTvRight = null;

        barTvRightView.setOnClickListener(null);
        barTvRightView = null;
        barLeftView.setOnClickListener(null);
        barLeftView = null;
    }
}
