/*
 * Holds one row's view and sets text on its children by id.
 */
package com.belvivan.common.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of {@link BaseRecycleViewAdapter}.
 */
public class BaseRecycleViewHolder extends RecyclerView.ViewHolder {

    public BaseRecycleViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Returns itself so that setText calls can be chained; the id must name a TextView.
     */
    public BaseRecycleViewHolder setText(int id, String text) {
        ((TextView) itemView.findViewById(id)).setText(text);
        return this;
    }
}
