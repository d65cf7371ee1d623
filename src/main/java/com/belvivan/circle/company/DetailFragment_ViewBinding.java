/*
 * Looks up DetailFragment's nine views by ID in the source view and assigns them to its fields.
 * findRequiredView fails at once if an ID is missing or the view has the wrong type. No click
 * listeners are set, so unbind only nulls the fields. It clears target first and throws on a
 * second call.
 */
package com.belvivan.circle.company;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.belvivan.circle.R;

public class DetailFragment_ViewBinding implements Unbinder {
    private DetailFragment target;

    /**
     * Runs on the UI thread, as the annotation requires, with source already holding the inflated
     * layout.
     */
    @UiThread
    public DetailFragment_ViewBinding(DetailFragment target, View source) {
        this.target = target;

        target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
        target.tvCompanyAddress = Utils.findRequiredViewAsType(source, R.id.tv_company_address, "field 'tvCompanyAddress'", TextView.class);
        target.tvCompanyDistance = Utils.findRequiredViewAsType(source, R.id.tv_company_distance, "field 'tvCompanyDistance'", TextView.class);
        // viewLine is taken as a plain View without a cast, so any view type under that ID fits.
        target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
        target.tvCompanyType = Utils.findRequiredViewAsType(source, R.id.tv_company_type, "field 'tvCompanyType'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.tvBusiness = Utils.findRequiredViewAsType(source, R.id.tv_business, "field 'tvBusiness'", TextView.class);
        target.flexBox = Utils.findRequiredViewAsType(source, R.id.flexBox, "field 'flexBox'", FlexboxLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCompanyName = null;
        target.tvCompanyAddress = null;
        target.tvCompanyDistance = null;
        target.viewLine = null;
        target.tvArea = null;
        target.tvCompanyType = null;
        target.tvPhone = null;
        target.tvBusiness = null;
        target.flexBox = null;
    }
}
