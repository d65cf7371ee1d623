/*
 * STAND-IN (stubs/): a small working replacement for BaseRecyclerViewAdapterHelper 2.x
 * (com.chad.library.adapter.base), which no registry serves. The footer is built in code, so it
 * needs no library resources.
 */
package com.chad.library.adapter.base.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** The default footer: a spinner with "正在加载中...", a "tap to retry" line, a "no more" line. */
public class SimpleLoadMoreView extends LoadMoreView {

    /**
     * Unlike BRVAH 2.x, where a LoadMoreView names a layout resource and view ids, this stub
     * builds the 40dp row in code with fixed text. The getters below depend on the child order
     * here: loading, then failed, then end.
     */
    @Override
    public View createView(ViewGroup parent) {
        Context context = parent.getContext();
        int height = (int) (40 * context.getResources().getDisplayMetrics().density);
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        LinearLayout loading = new LinearLayout(context);
        loading.setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        loading.addView(progressBar);
        TextView loadingText = text(context, "正在加载中...");
        loadingText.setPadding(height / 4, 0, 0, 0);
        loading.addView(loadingText);
        root.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(text(context, "加载失败，请点我重试"), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(text(context, "没有更多数据"), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    private TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setText(text);
        return view;
    }

    @Override
    protected View getLoadingView(View root) {
        return ((ViewGroup) root).getChildAt(0);
    }

    @Override
    protected View getLoadFailView(View root) {
        return ((ViewGroup) root).getChildAt(1);
    }

    @Override
    protected View getLoadEndView(View root) {
        return ((ViewGroup) root).getChildAt(2);
    }
}
