/*
 * Runs an Alipay authorization and turns it into a certification outcome. The repository supplies
 * the signed request string, and the Alipay auth call is subscribed on the io scheduler. Its
 * status is checked on the ui thread, the auth code is cut from the result, and the repository is
 * asked whether the user is certified, with the final OAuthResult delivered on ui.
 */
package com.lormedex.calridex.common.oauth

import android.app.Activity
import com.alipay.sdk.app.AuthTask
import com.lormedex.calridex.common.io
import com.lormedex.calridex.common.ui
import com.lormedex.calridex.model.AlipayResult
import com.lormedex.calridex.user.repository.UserRepository
import com.lormedex.calridex.user.model.AlipayData
import com.lormedex.user.oauth.IOAuthInterface
import com.lormedex.user.oauth.OAuthHelper
import com.lormedex.user.oauth.OAuthResult
import com.gj.basemodule.utils.Utils
import io.reactivex.Observable
import tv.zenlemex.core.util.AppContextUtil

class AlipayOAuth(private val activity: Activity) : IOAuthInterface {
    override fun isAppInstall(): Boolean {
        return OAuthHelper.isAppInstall()
    }

    override fun start(): Observable<OAuthResult> {
        return UserRepository.getInstance().alipayData
            .map<String> { rp: AlipayData -> AuthTask(activity).auth(rp.str, true) }
            .subscribeOn(io)
            .observeOn(ui)
            .map<AlipayResult> { result -> AlipayResult(result) }
            .filter {
                // "9000" is the status of a successful authorization
                val filter: Boolean = it.resultStatus=="9000"
                // Any other status toasts the memo and drops the item, so the stream completes
                // without emitting an OAuthResult.
                if (!filter) {
                    AppContextUtil.showToast(it.memo)
                }
                filter
            }
            .observeOn(io)
            .map<String> { result ->
                val resultContent = result.result
                // The start skips the 10 characters of "auth_code=" and the end is the next "&",
                // e.g. "a=1&auth_code=XYZ&b=2" gives substring(14, 17) = "XYZ".
                val auth_code: String = resultContent.substring(
                    resultContent.indexOf("auth_code=") + 10,
                    resultContent.indexOf("&", resultContent.indexOf("auth_code=")))
                auth_code
            }
            .flatMap { authCode ->
                UserRepository.getInstance().fetchCertifyResult(authCode)
            }
            .map<Boolean>{ rp -> Utils.getBooleanFlag(rp.isCertified) }
            .map<OAuthResult> { flag ->
                val result: OAuthResult = OAuthResult()
                result.setSuccess(flag)
                result
            }
            .observeOn(ui)
    }

}
