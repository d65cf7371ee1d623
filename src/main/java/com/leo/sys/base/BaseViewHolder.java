package com.leo.sys.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * ListView row holder: inflates the row once and keeps itself as the row's tag, so a recycled
 * convertView brings its holder back.
 */
public class BaseViewHolder {

    private final View convertView;

    private BaseViewHolder(int layoutId, ViewGroup parent, Context context) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag lets getViewHodler find this holder again on a recycled row.
        convertView.setTag(this);
    }

    public static BaseViewHolder getViewHodler(int layoutId, ViewGroup parent, Context context, View convertView) {
        // A row whose tag is not a holder is inflated afresh rather than cast.
        if (convertView == null || !(convertView.getTag() instanceof BaseViewHolder)) {
            return new BaseViewHolder(layoutId, parent, context);
        }
        return (BaseViewHolder) convertView.getTag();
    }

    public View getReconView() {
        return convertView;
    }
}
