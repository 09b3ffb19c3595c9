/*
 * Sends greeting (pickup) requests through PickupHttpHelper and turns the outcome, delivered as a
 * GreetObserverModel, into calls on the caller's views. A caller starts with pickUp, passing a
 * hashCode, and later hands each model to dealPickResult with the same hashCode. Results for a
 * finished activity, or with a different hashCode, are dropped. A model carrying a response is
 * dispatched on the response code. A model carrying only an ApiException has its error data parsed
 * as a PickupResult and is dispatched on the exception's code, and a model with neither triggers
 * no callback.
 */
package com.zenlemex.chatapp.friends

import android.app.Activity
import com.lormedex.calridex.event.OnShowHalfRechargeDialogEvent
import com.gj.basemodule.common.WebConstants
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenlemex.chatapp.chat.GreetObserverModel
import com.zenlemex.chatapp.chat.PickupHttpHelper
import com.zenlemex.chatapp.dynamic.interfaces.DynamicPickupView
import com.zenlemex.chatapp.friends.model.PickupResult
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import tv.zenlemex.core.log.LogUtils
import tv.zenlemex.core.network.exception.ApiException
import tv.zenlemex.core.network.response.BaseResponse

class PickupHelper {
    companion object{
        /**
         * Convenience overload for greetings not tied to a dynamic; it passes 0 as dynamicId.
         */
        fun pickUp(ids: Array<String>, hashCode: Int) {
            pickUp(ids, 0, hashCode)
        }

        fun pickUp(ids: Array<String>, dynamicId: Long, hashCode: Int) {
            PickupHttpHelper.getInstance()
                .pickUp(ids, dynamicId, hashCode)

        }

        fun <T> dealPickResult(
            activity: Activity,
            model: GreetObserverModel,
            mView: IPickupView<T>,
            mDynamicView: DynamicPickupView<T>?,
            hashCode: Int
        ) {
            // A finishing or destroyed activity must not have its views touched, so the result is
            // dropped before any callback runs.
            if (activity.isFinishing || activity.isDestroyed) {
                LogUtils.log("mmm", "已销毁的Activity不再处理打招呼结果")
                return
            }
            // The hashCode passed here must match the one stored in the model, so a view reacts
            // only to results carrying its own hashCode; any mismatch is ignored.
            if (hashCode != model.hashCode) {
                LogUtils.log("mmm", "hashCode不一样，不播放打招呼动效")
                return
            }
            LogUtils.log("mmm", "是顶部activity 并且hashCode一样，播放打招呼动效")
            val response: BaseResponse<PickupResult>? = model.response
            if (response != null) {
                LogUtils.log("mmm", "pickUp end success bottom")
                val dynamicId: Long = model.dynamicId
                val ids = model.ids
                when (response.code) {
                    // Success goes to the dynamic view only when the model's dynamicId is positive
                    // and mDynamicView is non-null; for example, a dynamicId of 0 or a null
                    // mDynamicView both route to mView.
                    0 -> if (dynamicId > 0 && mDynamicView != null) {
                        mDynamicView.onPickupSuccess(
                            dynamicId,
                            ids,
                            response.data.msgList,
                            response.data.totalMfCoin
                        )
                    } else {
                        mView.onPickupSuccess(ids, response.data.msgList, response.data.totalMfCoin)
                    }
                    50204 -> mView.showRedPacket(response.data.redPackedId)
                    // For code 50203 the data's type picks the reaction: type 0 opens the recharge
                    // URL, and any other type shows the image.
                    50203 -> if (response.data.type == 0) {
                        mView.showRecharge(response.data.rechargeUrl)
                    } else {
                        mView.showPickupImage(response.data.img)
                    }
                    60000 -> mView.onPickupLimited()
                    10013 -> mView.onPickupBusy()
                    60003 -> mView.onPickupExpired()
                    50202 -> mView.showErrorMessage(response.msg)
                    else -> mView.onFailure(response.code, response.msg)
                }
            } else if (model.exception != null) {
                LogUtils.log("mmm", "pickUp end failure bottom")
                val e: ApiException? = model.exception
                if (e != null) {
                    try {
                        // The error payload is parsed as a PickupResult; if data is not a
                        // JSONObject or parsing fails, the catch below reports it through
                        // onFailure.
                        val jsonData = (e.data as JSONObject).toString()
                        val type: java.lang.reflect.Type =
                            object : TypeToken<PickupResult>() {}.type
                        val result: PickupResult = Gson().fromJson<PickupResult>(jsonData, type)

                        // Unlike the response branch, code 50203 here does not call mView; it
                        // posts an OnShowHalfRechargeDialogEvent with the chat half-recharge URL
                        // and the parsed type, for an EventBus subscriber to handle.
                        when (e.code) {
                            50204 -> mView.showRedPacket(result.redPackedId)
                            50203 -> {
                                val fullUrl: String = WebConstants.getFullWebMDomain(
                                    WebConstants.RECHARGE_WEB_URL_FOR_CHAT_HALF
                                )
                                EventBus.getDefault().post(
                                    OnShowHalfRechargeDialogEvent(
                                        fullUrl, result.type
                                    )
                                )
                            }
                            60000 -> mView.onPickupLimited()
                            10013 -> mView.onPickupBusy()
                            60003 -> mView.onPickupExpired()
                            // The non-null assertion throws if the message is null; that exception
                            // is caught below and reported through onFailure.
                            50202 -> mView.showErrorMessage(e.message!!)
                            else -> mView.onFailure(e.code, e.message)
                        }
                    } catch (ex: Exception) {
                        ex?.printStackTrace()
                        // Any failure in parsing or dispatch falls back to onFailure with the
                        // exception's own code and message.
                        mView.onFailure(e.code, e.message)
                    }
                }
            }
        }
    }
}
