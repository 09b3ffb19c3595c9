/*
 * Adapts the dynamic-feed pickup callback to the shared pickup view by ignoring the dynamic id and
 * forwarding the ids, messages and total coins to onPickupSuccess.
 */
package com.zenlemex.chatapp.dynamic.interfaces

import com.gj.basemodule.base.BaseMFragmentActivity
import com.zenlemex.chatapp.friends.PickupViewImp
import com.zenlemex.chatapp.friends.model.PickupResult

/**
 * 动态界面的摘一摘接口
 */
open class DynamicPickupViewImp<T>(override val context: BaseMFragmentActivity) :
    PickupViewImp<T>(context), DynamicPickupView<T> {

    override fun pickupSuccess(dynamicId: Long, ids: Array<String>, message: List<PickupResult.MessageBean>, totalCoin: Long) {
        onPickupSuccess(ids, message, totalCoin)
    }
}
