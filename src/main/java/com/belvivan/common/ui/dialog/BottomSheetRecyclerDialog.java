/*
 * Presents a list of strings in a bottom sheet and reports which row was chosen. The constructor
 * builds a vertical RecyclerView with a divider and an inner Adapter, then wraps it in a
 * BottomSheetDialog, so show, dismiss and setNewData work as soon as the object exists. Tapping a
 * row dismisses the sheet and, if a listener is set, passes it the row's position and text.
 */
package com.belvivan.common.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belvivan.common.R;
import com.belvivan.common.base.BaseRecycleViewAdapter;
import com.belvivan.common.base.BaseRecycleViewHolder;
import com.belvivan.common.ui.widget.MyDecoration;

import java.util.List;

public class BottomSheetRecyclerDialog {
    Context mContext;
    private OnItemClickListener mItemClickListener;
    BottomSheetDialog dialog;
    Adapter adapter;
    public BottomSheetRecyclerDialog(Context mContext) {
        this.mContext = mContext;
        create();
    }

    private void create() {
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDecoration(mContext, MyDecoration.HORIZONTAL));
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Starts with no rows; setNewData supplies the list later.
        adapter = new Adapter(mContext, R.layout.cmm_item_tv, null);
        recyclerView.setAdapter(adapter);
        dialog = new BottomSheetDialog(mContext);
        dialog.setContentView(recyclerView);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setNewData(List<String> list) {
        adapter.setNewData(list);
        // Rebinds every row so the replaced list is shown in full.
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String text);
    }

    /**
     * An inner class rather than a static one, so that clicks can reach the outer dialog and
     * listener.
     */
    public class Adapter extends BaseRecycleViewAdapter<String, BaseRecycleViewHolder> {
        public Adapter(Context context, int layoutId, List<String> mData) {
            super(context, layoutId, mData);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseRecycleViewHolder holder, int position) {
            // String concatenation turns a null entry into the text "null" rather than failing.
            holder.setText(R.id.item_tv, mData.get(position) + "");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet closes on every tap, whether or not a listener has been set.
                    dialog.dismiss();
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(position, mData.get(position));
                    }
                }
            });
        }
    }
}
