package com.belvivan.common.mvp;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter base: holds the attached view and the requests started for it, which are disposed
 * when the view goes away.
 */
public class BasePresenterImpl<V extends BaseView> implements BasePresenter<V> {
    protected V mView;
    /**
     * Every request added here is disposed in detachView.
     */
    protected List<Disposable> mDisposables = new ArrayList<>();

    @Override
    public void attachView(V mView) {
        this.mView = mView;
    }

    @Override
    public void detachView() {
        // Requests are disposed before mView is cleared, so none of them can call back into a view
        // that has gone.
        for (Disposable disposable : mDisposables) {
            disposable.dispose();
        }
        // Clearing the list leaves it empty, so a later attach starts with no requests.
        mDisposables.clear();
        // After detach mView is null, so late callbacks must check it before use.
        mView = null;
    }
}
