/*
 * Binds a CircleListFragment's header image and name text to views found in the given source view.
 * Debounced clicks on the header image go to the fragment's userMsg, and clicks on the floating
 * view go to toRelease. The constructor must run on the UI thread before the fields are used.
 * unbind clears both fields, detaches both listeners and may run only once.
 */
package com.belvivan.circle.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvivan.circle.R;

public class CircleListFragment_ViewBinding implements Unbinder {
    private CircleListFragment target;

    private View view139b;
    /**
     * Holds the floating view, which has no field on the fragment, so unbind can still reach it to
     * remove its listener.
     */
    private View view12d1;

    @UiThread
    public CircleListFragment_ViewBinding(final CircleListFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_user_header, "field 'ivHeader' and method 'userMsg'");
        target.ivHeader = Utils.castView(view, R.id.iv_user_header, "field 'ivHeader'", ImageView.class);
        // Kept so unbind can detach the listener after the target field is cleared.
        view139b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.userMsg();
            }
        });
        target.tvNikeName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvNikeName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.floating, "method 'toRelease'");
        view12d1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toRelease();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CircleListFragment target = this.target;
        // A second call finds target already null and throws, so each binding is released at most
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivHeader = null;
        target.tvNikeName = null;

        view139b.setOnClickListener(null);
        view139b = null;
        view12d1.setOnClickListener(null);
        view12d1 = null;
    }
}
