/*
 * Base fragment that inflates its layout once per instance and keeps the root across view
 * recreation. onCreate loads a typeface and hands the arguments to initBundle. The first
 * onCreateView inflates, binds ButterKnife and calls initWidget then initData; later calls detach
 * the cached root from its old parent and return it. onDestroy disposes collected subscriptions,
 * unbinds, leaves RxBus and drops the root. The loading-dialog helpers act only when the host is a
 * BaseActivity.
 */
package com.belvivan.common.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvivan.common.bus.RxBus;
import com.leo.sys.utils.ToastUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment {
    Unbinder butterKnife;
    protected View mRoot;
    /**
     * Set only between onAttach and onDetach; it is null otherwise.
     */
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected Bundle mBundle;
    public Typeface typeface;
    /**
     * Disposed in onDestroy rather than onDestroyView, so subscriptions outlive view recreation.
     */
    public List<Disposable> mDisposable = new ArrayList<>();
    /**
     * 获取上下文对象
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded on each onCreate from the host's assets; createFromAsset throws if the font file
        // is absent.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DINAlternateBold.ttf");
        mBundle = getArguments();
        // mBundle is null when no arguments were set, so initBundle must accept null.
        initBundle(mBundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is reused across view recreation, so initWidget and initData run only once per
        // instance until it is destroyed.
        if (mRoot == null) {
            mRoot = inflater.inflate(getLayoutId(), container, false);
            mInflater = inflater;
            // Runs before ButterKnife.bind, so bound fields are still null inside this hook.
            onBindViewBefore(mRoot);
            butterKnife = ButterKnife.bind(this, mRoot);
            if (savedInstanceState != null) {
                onRestartInstance(savedInstanceState);
            }
            initWidget(mRoot);
            initData();
        }else {
            // 复用已有的根布局，先从旧的父容器中移除
            ViewGroup decorView = (ViewGroup) mRoot.getParent();
            if (decorView != null) {
                // A view can have only one parent. If the root were returned while still attached
                // to the old container, adding it to the new one would throw.
                decorView.removeView(mRoot);
            }
        }

        return mRoot;
    }

    protected abstract int getLayoutId();

    protected void onBindViewBefore(View root) {

    }

    /**
     * 初始化参数
     */
    protected void initBundle(Bundle bundle) {
    }

    /**
     * 初始化控件
     */
    protected abstract void initWidget(View root);

    /**
     * 初始化数据
     */
    protected abstract void initData();

    private void onRestartInstance(Bundle bundle) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //清除所有rx任务
        if (mDisposable != null) {
            for (Disposable disposable : mDisposable) {
                disposable.dispose();
            }
        }
        if (butterKnife != null)
            butterKnife.unbind();
        // Bus subscriptions made with this fragment as subscriber end with it.
        RxBus.getDefault().unregister(this);
        // Its bindings are gone, so an instance added again inflates and binds a new root.
        mRoot = null;
        mBundle = null;
    }

    public void startActivity(Class<?> cls) {
        this.startActivity(cls, null);
    }

    /**
     * getActivity must be non-null here, so call this only while the fragment is attached.
     */
    public void startActivity(Class<?> cls, Bundle mBundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (mBundle != null) {
            intent.putExtras(mBundle);
        }
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 暂停时
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 停止时
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 重新启动时
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public void showLoadingDialog() {
        // When the host is not a BaseActivity, or the fragment is detached, these dialog helpers
        // do nothing.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadDialog();
        }

    }

    public void showLoadingDialog(boolean cancle) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadDialog(cancle);
        }

    }

    public void stopLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).stopLoadDialog();
        }
    }

    public void showMessage(Object message) {
        ToastUtil.show(message);
    }

}
