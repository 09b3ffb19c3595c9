package com.gj.basemodule.base;

/** One side of an MVP pair, typed with its counterpart. */
public interface BaseView<T> {
}
