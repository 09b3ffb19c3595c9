package com.gj.basemodule.base;

import androidx.lifecycle.LifecycleOwner;

/** Hands out the lifecycle owner that work started by a screen is bound to. */
public interface LifecycleProvider {
    /**
     * The owner whose lifecycle the screen's started work is bound to.
     */
    LifecycleOwner getLifecycleOwner();
}
