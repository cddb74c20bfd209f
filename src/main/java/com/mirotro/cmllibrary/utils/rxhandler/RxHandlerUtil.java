/*
 * Runs a UITask's doInUIThread on the Android main thread, either as soon as possible or after a
 * delay. Both paths build the same one-item Observable that emits the task and completes, then
 * differ only in how the subscription is scheduled.
 */
package com.mirotro.cmllibrary.utils.rxhandler;

import com.mirotro.cmllibrary.model.rxhandlerbean.MyOnSubscribe;
import com.mirotro.cmllibrary.model.rxhandlerbean.UITask;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

/**
 * 作用：把任务切换到UI线程执行
 */
public class RxHandlerUtil {

    /**
     * 在UI线程执行任务
     */
    public static <T> void doInUIThread(UITask<T> uiTask) {
        // subscribeOn the main thread runs the emitter there, so the consumer receiving the task
        // also runs on the main thread.
        taskObservable(uiTask)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(UITask::doInUIThread);
    }

    /**
     * 延时后在UI线程执行任务
     */
    public static <T> void doInUIThreadDelay(UITask<T> uiTask, long delay, TimeUnit unit) {
        // delaySubscription waits on the main scheduler, so after the delay the emission and the
        // task both run on the main thread.
        taskObservable(uiTask)
                .delaySubscription(delay, unit, AndroidSchedulers.mainThread())
                .subscribe(UITask::doInUIThread);
    }

    private static <T> Observable<UITask<T>> taskObservable(UITask<T> uiTask) {
        return Observable.create(new MyOnSubscribe<UITask<T>>(uiTask) {
            @Override
            public void subscribe(ObservableEmitter<UITask<T>> emitter) {
                // Each subscription emits the value returned by getT() once and then completes, so
                // the task runs once per call.
                emitter.onNext(getT());
                emitter.onComplete();
            }
        });
    }
}
