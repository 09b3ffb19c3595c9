package com.lormedex.calridex.home.contract;

import androidx.lifecycle.LifecycleOwner;

import me.drakeet.multitype.Items;

/** The recommend list: a presenter loading pages and the view showing them. */
public interface HomeContract {

    interface Presenter {
        void start();

        /** true reloads from the first page, false loads the next page. */
        void loadData(boolean initData);
    }

    interface View2 {
        /**
         * HomeRecommendFragment gets its presenter only through this call. It must come before the
         * view's first refresh.
         */
        void setPresenter(Presenter presenter);

        LifecycleOwner getLifecycleOwner();

        /** The whole list so far; refresh tells whether it replaced the list or added a page. */
        void showData(Items items, boolean refresh);

        void finishRefresh();

        void finishLoadMore();
    }
}
