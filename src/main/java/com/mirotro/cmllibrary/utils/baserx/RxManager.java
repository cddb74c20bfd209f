/*
 * Collects a page's RxJava subscriptions in one CompositeDisposable so they can all be disposed
 * together.
 */
package com.mirotro.cmllibrary.utils.baserx;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 作用：管理页面的订阅，页面销毁时统一取消
 */
public class RxManager {

    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * 加入一个订阅
     */
    public void add(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    /**
     * 取消全部订阅
     */
    public void clear() {
        // clear() disposes everything added so far but leaves the container open, so add() still
        // works after it.
        mCompositeDisposable.clear();
    }
}
