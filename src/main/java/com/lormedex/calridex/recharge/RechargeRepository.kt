package com.lormedex.calridex.recharge

import com.gj.basemodule.api.ApiManager
import com.gj.basemodule.api.ApiUrls
import com.google.gson.Gson
import io.reactivex.Observable

/** The recharge calls: the amount list with the balance, and creating an order. */
class RechargeRepository {

    /**
     * A body that does not parse makes the map throw, so the stream ends with onError.
     */
    fun charge(): Observable<RechargeResponse> =
        ApiManager.getInstance().post(ApiUrls.getRechargeList, HashMap())
            .map { Gson().fromJson(it, RechargeResponse::class.java) }

    fun rechargeCommon(money: Float): Observable<PayOrder> {
        val params = HashMap<String, String>()
        // Whole amounts go without decimals: 30f is sent as "30", 6.5f as "6.5".
        params["money"] = if (money % 1f == 0f) money.toInt().toString() else money.toString()
        return ApiManager.getInstance().post(ApiUrls.createRechargeOrder, params)
            .map { Gson().fromJson(it, PayOrder::class.java) }
    }
}
