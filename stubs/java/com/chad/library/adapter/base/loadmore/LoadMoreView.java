/*
 * STAND-IN (stubs/): a small working replacement for BaseRecyclerViewAdapterHelper 2.x
 * (com.chad.library.adapter.base), which no registry serves. Written from the app's calls; only the
 * members the app uses.
 */
package com.chad.library.adapter.base.loadmore;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

/** The load-more footer row: one of three parts (loading, failed, no more) shows at a time. */
public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int loadMoreStatus = STATUS_DEFAULT;
    private boolean loadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    /** true: after the last page the footer is removed instead of showing the "no more" part. */
    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.loadMoreEndGone = loadMoreEndGone;
    }

    public final boolean isLoadEndMoreGone() {
        return loadMoreEndGone;
    }

    /** Builds the footer row. */
    public abstract View createView(ViewGroup parent);

    protected abstract View getLoadingView(View root);

    protected abstract View getLoadFailView(View root);

    protected abstract View getLoadEndView(View root);

    /** Shows the part that matches the current status. */
    public void convert(BaseViewHolder holder) {
        View root = holder.itemView;
        // STATUS_DEFAULT shows the loading part here. BaseRecyclerViewAdapterHelper's convert
        // hides all three parts for it.
        getLoadingView(root).setVisibility(loadMoreStatus == STATUS_LOADING || loadMoreStatus == STATUS_DEFAULT ? View.VISIBLE : View.GONE);
        getLoadFailView(root).setVisibility(loadMoreStatus == STATUS_FAIL ? View.VISIBLE : View.GONE);
        getLoadEndView(root).setVisibility(loadMoreStatus == STATUS_END ? View.VISIBLE : View.GONE);
    }
}
