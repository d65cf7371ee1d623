/*
 * Keeps a context, one row layout id and the data list; each holder is a BaseRecycleViewHolder
 * over that inflated layout, and subclasses bind the rows.
 */
package com.belvivan.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter whose rows all inflate one layout; subclasses bind the rows.
 */
public abstract class BaseRecycleViewAdapter<T, VH extends BaseRecycleViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected int layoutId;
    protected List<T> mData;

    public BaseRecycleViewAdapter(Context context, int layoutId, List<T> mData) {
        this.mContext = context;
        this.layoutId = layoutId;
        this.mData = mData;
    }

    public void setNewData(List<T> data) {
        // Only swaps the reference; the rows are not redrawn until a notify call is made.
        mData = data;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the row gets the RecyclerView's layout
        // params.
        return (VH) new BaseRecycleViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }
}
