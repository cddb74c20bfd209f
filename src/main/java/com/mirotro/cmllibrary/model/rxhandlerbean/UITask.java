/*
 * Abstract task that carries an optional value of type T, set through the constructor or setT, for
 * doInUIThread to use; this class does not switch threads itself.
 */
package com.mirotro.cmllibrary.model.rxhandlerbean;

/**
 * 作用：在UI线程执行的任务，可携带一个数据
 */
public abstract class UITask<T> {

    private T t;

    public UITask() {
    }

    public UITask(T t) {
        setT(t);
    }

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }

    public abstract void doInUIThread();
}
