package com.gj.basemodule.base;

/** The other side of an MVP pair (see BaseView). */
public interface BasePresenter {
}
