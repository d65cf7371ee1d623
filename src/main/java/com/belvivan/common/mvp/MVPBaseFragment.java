package com.belvivan.common.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belvivan.common.base.BaseFragment;

import java.lang.reflect.ParameterizedType;

/**
 * The fragment is the view of its presenter: the presenter class is the second type argument, made
 * and attached in onCreate (before the widgets are set up) and detached in onDestroy.
 */
public abstract class MVPBaseFragment<V extends BaseView, P extends BasePresenterImpl<V>> extends BaseFragment implements BaseView {
    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Index 1 is P, the presenter. getInstance returns null if the class does not extend
        // MVPBaseFragment directly with concrete types, or has no public no-argument constructor.
        mPresenter = getInstance(this, 1);
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is detached after the base onDestroy, and only if it was created.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    /*
        获取类对象: the i-th type argument of the class's generic superclass
    */
    @SuppressWarnings("unchecked")
    public <T> T getInstance(Object o, int i) {
        try {
            ParameterizedType p = (ParameterizedType) o.getClass().getGenericSuperclass();
            Class<T> pClass = (Class<T>) p.getActualTypeArguments()[i];
            return pClass.newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void showMessage(String message) {
        super.showMessage(message);
    }
}
