package com.belvivan.common.net;

import io.reactivex.Observer;

/*
* 网络请求观察者
* */
public interface CallBack<T> extends Observer<T> {
}
