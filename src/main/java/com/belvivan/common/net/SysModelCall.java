/*
 * Observer base for calls whose response is a BaseModel; it turns each response and each error
 * into onSuccess or onFail for a subclass. A model code of 1 means success. Any other code goes to
 * onFail with the model's message, and -1 also logs the user out and opens the login page. Each
 * subscription is added to the shared disposable list when one was passed in.
 */
package com.belvivan.common.net;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belvivan.common.arouter.provider.MineUserService;
import com.belvivan.common.model.BaseModel;
import com.belvivan.common.utils.ExceptionUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

import retrofit2.HttpException;

public abstract class SysModelCall<T extends BaseModel> implements CallBack<T> {
    /**
     * Null when the no-arg constructor is used; subscriptions are then not recorded.
     */
    List<Disposable> mDisposable;

    public SysModelCall() {
    }

    public  SysModelCall(List<Disposable> disposables) {
        this.mDisposable = disposables;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (mDisposable != null)
            mDisposable.add(d);
    }

    @Override
    public void onError(Throwable e) {
        // Both HttpException types are mapped the same way. For example, 404 gives the 4xx address
        // message, 503 gives the server message, and a code under 400 such as 302 gives the
        // network message.
        if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            //判断请求地址是否正确
            if (500 > code && code >= 400) {
                onFail(code, "请求地址错误");
                //服务器内部错误
            } else if (code >= 500) {
                onFail(code, "服务器内部错误");
            } else {
                onFail(code, "网络错误");
            }
        } else if (e instanceof com.jakewharton.retrofit2.adapter.rxjava2.HttpException) {
            int code = ((com.jakewharton.retrofit2.adapter.rxjava2.HttpException) e).code();
            //判断请求地址是否正确
            if (500 > code && code >= 400) {
                onFail(code, "请求地址错误");
                //服务器内部错误
            } else if (code >= 500) {
                onFail(code, "服务器内部错误");
            } else {
                onFail(code, "网络错误");
            }
        } else {
            // Other errors are translated by ExceptionUtil; its first row holds the code as text,
            // followed by the message.
            String[][] strings = ExceptionUtil.getExceptionCode(e);
            onFail(Integer.parseInt(strings[0][0]), strings[0][1]);
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(@NonNull T t) {
        // 1 表示请求成功
        if (t.getCode() == 1) {
            onSuccess(t);
        } else {
            onFail(t.getCode(), t.getMsg());
            // -1 表示登录失效，退出登录并跳转登录页
            if (t.getCode() == -1) {
                // onFail has already run at this point. Logout and navigation happen only when the
                // user service resolves.
                MineUserService service= (MineUserService) ARouter.getInstance().build("/user/userServiceImpl").navigation();
                if (service!=null) {
                    service.logOut();
                    ARouter.getInstance().build("/user/login").navigation();
                }
            }
        }
    }

    protected abstract void onSuccess(T t);

    protected abstract void onFail(int code, String msg);
}
