package com.lormedex.calridex.recharge

import android.app.Activity
import androidx.lifecycle.LifecycleOwner

/** The recharge screen and its presenter. */
interface RechargeContract {

    interface View : LifecycleOwner {
        fun getActivityContext(): Activity
        fun refreshBalance(balance: String)
        /**
         * Each Triple is (amount in yuan, label, coins), the order RechargeViewBinder reads.
         */
        fun refreshList(data: List<Triple<String, String, String>>)
        fun showBottomSheet()
        /**
         * Called by the hosting activity before the fragment's onCreate.
         */
        fun setPresenter(presenter: Presenter)
    }

    interface Presenter {
        /** The Tmall shop link of the amount list, if any. */
        var tmallUrl: String?
        fun loadData()
    }
}
