/*
 * Returns a transformer, used with compose, that subscribes upstream on the io scheduler and
 * delivers results on the Android main thread.
 */
package com.mirotro.cmllibrary.utils.baserx;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 作用：线程切换
 */
public class RxSchedulers {

    /**
     * 在io线程订阅，在主线程观察
     */
    public static <T> ObservableTransformer<T, T> io_main() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
