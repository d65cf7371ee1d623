/*
 * STAND-IN (stubs/): a small working replacement for StateView (com.github.nukc.stateview), which no
 * registry serves. Written from the app's calls; only the members the app uses.
 */
package com.github.nukc.stateview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * An overlay over a content view that shows a loading spinner or a "tap to retry" line, and hides
 * itself for the content. It starts hidden.
 */
public class StateView extends FrameLayout {
    private final ProgressBar loadingView;
    private final TextView retryView;
    private OnRetryClickListener onRetryClickListener;

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        retryView = new TextView(context);
        retryView.setGravity(Gravity.CENTER);
        retryView.setTextColor(Color.GRAY);
        retryView.setText("加载失败，点击重试");
        retryView.setOnClickListener(v -> {
            if (onRetryClickListener != null) {
                onRetryClickListener.onRetryClick();
            }
        });
        addView(retryView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    /**
     * Puts a StateView over view: inside it when it is a ViewGroup, else inside its parent. A
     * LinearLayout or ScrollView that sits in a parent is first wrapped in a FrameLayout, so the
     * StateView covers it instead of being laid out after its children.
     */
    public static StateView inject(View view) {
        ViewGroup target = view instanceof ViewGroup ? (ViewGroup) view : (ViewGroup) view.getParent();
        StateView stateView = new StateView(target.getContext());
        ViewParent parent = target.getParent();
        if ((target instanceof LinearLayout || target instanceof ScrollView) && parent instanceof ViewGroup) {
            ViewGroup grandParent = (ViewGroup) parent;
            int index = grandParent.indexOfChild(target);
            FrameLayout wrapper = new FrameLayout(target.getContext());
            grandParent.removeView(target);
            grandParent.addView(wrapper, index, target.getLayoutParams());
            wrapper.addView(target, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            target = wrapper;
        }
        target.addView(stateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return stateView;
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        this.onRetryClickListener = listener;
    }

    public void showLoading() {
        show(true);
    }

    public void showRetry() {
        show(false);
    }

    /** Hides the overlay, so the content shows. */
    public void showContent() {
        setVisibility(GONE);
    }

    private void show(boolean loading) {
        loadingView.setVisibility(loading ? VISIBLE : GONE);
        retryView.setVisibility(loading ? GONE : VISIBLE);
        setVisibility(VISIBLE);
        bringToFront();
    }
}
