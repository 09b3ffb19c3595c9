package com.lormedex.calridex.user.repository

import com.gj.basemodule.api.ApiManager
import com.gj.basemodule.api.ApiUrls
import com.google.gson.Gson
import com.lormedex.calridex.user.model.AlipayData
import io.reactivex.Observable

/** The user's real-name calls over Alipay. */
class UserRepository private constructor() {

    /** The sign string that Alipay's AuthTask needs. */
    val alipayData: Observable<AlipayData>
        get() = ApiManager.getInstance().post(ApiUrls.alipayUserAuthConf, HashMap())
            .map { Gson().fromJson(it, AlipayData::class.java) }

    /** Hands Alipay's auth code to the server: whether the user is now certified. */
    fun fetchCertifyResult(authCode: String): Observable<AlipayData> =
        ApiManager.getInstance().post(ApiUrls.alipayUserAuth, hashMapOf("authCode" to authCode))
            .map { Gson().fromJson(it, AlipayData::class.java) }

    companion object {
        /**
         * Created once with the class. The private constructor leaves getInstance as the only way
         * in.
         */
        private val INSTANCE = UserRepository()

        /**
         * Lets Java call UserRepository.getInstance() without going through Companion.
         */
        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
