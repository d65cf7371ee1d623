package com.belvivan.common.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belvivan.common.base.BaseActivity;

import java.lang.reflect.ParameterizedType;

/**
 * The activity is the view of its presenter: the presenter class is the second type argument, made
 * and attached before the content is set up and detached in onDestroy.
 */
public abstract class MVPBaseActivity<V extends BaseView, T extends BasePresenterImpl<V>> extends BaseActivity implements BaseView {
    protected T mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The class must extend MVPBaseActivity directly with concrete type arguments. Otherwise
        // the cast or newInstance fails, the failure is only printed, and mPresenter stays null.
        try {
            ParameterizedType p = (ParameterizedType) getClass().getGenericSuperclass();
            // Index 1 is T, the presenter. newInstance needs a public no-argument constructor.
            mPresenter = ((Class<T>) p.getActualTypeArguments()[1]).newInstance();
            mPresenter.attachView((V) this);
        } catch (ReflectiveOperationException | ClassCastException e) {
            e.printStackTrace();
        }
        // The presenter exists before the base onCreate runs, so any setup it triggers can use
        // mPresenter.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is null if creating it failed in onCreate.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void showMessage(String message) {
        super.showMessage(message);
    }

    @Override
    public void showLoadingDialog() {
        showLoadDialog();
    }

    @Override
    public void stopLoadingDialog() {
        stopLoadDialog();
    }
}
