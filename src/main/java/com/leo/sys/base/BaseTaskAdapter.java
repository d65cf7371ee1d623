/*
 * Adapts a list of items to a list-style view, leaving the binding of each row to subclasses.
 * getView builds a BaseViewHolder from layoutId, parent, mContext and convertView, passes it to
 * convert with the item and position, and returns the holder's view. Each method that changes
 * mData calls notifyDataSetChanged afterwards.
 */
package com.leo.sys.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTaskAdapter<T> extends BaseAdapter {

    public List<T> mData;
    public Context mContext;
    public int layoutId;

    /**
     * This constructor leaves layoutId at 0 until setLayoutId is called, and getView passes
     * whatever value it holds.
     */
    public BaseTaskAdapter(List<T> data, Context context) {
        mData = (data == null ? new ArrayList<T>() : data);
        this.mContext = context;
    }

    public BaseTaskAdapter(List<T> data, Context context, int layoutId) {
        mData = (data == null ? new ArrayList<T>() : data);
        this.mContext = context;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id shifts when rows are inserted before it.
        return i;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = BaseViewHolder.getViewHodler(layoutId, parent,
                mContext, convertView);
        convert(holder, getItem(position), position);
        return holder.getReconView();
    }

    public abstract void convert(BaseViewHolder holder, T item, int positon);

    public void setNewData(List<T> data) {
        // The caller's list is kept, not copied, so later changes to it show on the next refresh.
        mData = (data == null ? new ArrayList<T>() : data);
        notifyDataSetChanged();
    }

    public void insertData(int index, T data) {
        // The index must be from 0 to size, or List.add throws IndexOutOfBoundsException.
        this.mData.add(index, data);
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }
}
