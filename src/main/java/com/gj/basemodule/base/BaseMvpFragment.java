package com.gj.basemodule.base;

/**
 * A page of a tabbed page: the host tells it when it is selected, when it should reload, and when
 * anything it plays should stop.
 */
public abstract class BaseMvpFragment extends BaseKotlinFragment {

    /** The host selected this page. */
    public void onSelected() {
    }

    /** The host wants the page's data again. */
    public void refreshData() {
    }

    /** The host wants any playback stopped. */
    public void stopPlay() {
    }
}
