/*
 * Abstract observable source that carries one value of type T, set by the constructor and read or
 * replaced in a subclass's subscribe through getT and setT.
 */
package com.mirotro.cmllibrary.model.rxhandlerbean;

import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * 作用：自定义MyOnSubscribe类
 */

public abstract class MyOnSubscribe<T> implements ObservableOnSubscribe<T> {

    private T t;

    public MyOnSubscribe(T t) {
        setT(t);
    }

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }

}
