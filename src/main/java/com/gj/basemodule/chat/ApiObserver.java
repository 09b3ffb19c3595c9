package com.gj.basemodule.chat;

import com.gj.basemodule.observer.ResultObserver;

/**
 * 接口结果的订阅者：子类处理结果，出错时按 ResultObserver 提示
 */
public abstract class ApiObserver<T> extends ResultObserver<T> {

    /**
     * Subclasses must handle each result. Errors stay with ResultObserver.
     */
    @Override
    public abstract void onNext(T t);
}
