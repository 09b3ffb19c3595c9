package com.lormedex.calridex.user.repository

import com.gj.basemodule.api.ApiManager
import com.gj.basemodule.api.ApiUrls
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lormedex.calridex.live.model.ReceiveGift
import io.reactivex.Observable

/** The gifts uid received, one entry per gift with the count (UserRepository's gifts call). */
fun UserRepository.getUserGifts(uid: String?): Observable<List<ReceiveGift>> =
    ApiManager.getInstance().post(ApiUrls.getMfReceivedGifts, hashMapOf("uid" to (uid ?: "")))
        .map { Gson().fromJson<List<ReceiveGift>>(it, object : TypeToken<List<ReceiveGift>>() {}.type) }
