/*
 * Adds an Alipay flow to SocialOAuth: when Alipay is not installed it shows a toast and completes
 * empty, otherwise it hands off to AlipayOAuth.
 */
package com.lormedex.calridex.common.oauth

import android.app.Activity
import com.lormedex.calridex.R
import com.lormedex.user.oauth.OAuthResult
import com.lormedex.user.oauth.SocialOAuth
import io.reactivex.Observable
import tv.zenlemex.core.util.AppContextUtil

class OAuth(activity: Activity): SocialOAuth(activity) {

    /**
     * Built on first use and reused for later calls on this instance.
     */
    private val alipayLazy: AlipayOAuth by lazy {
        AlipayOAuth(activity)
    }


    fun alipayOAuth() : Observable<OAuthResult> {
        return Observable.just(alipay.isAppInstall()).filter { isInstall ->
            if (!isInstall) AppContextUtil.showToastResource(R.string.uninstall_alipay_tip)
            isInstall
        }.flatMap { alipay.start() }
    }

    private val alipay get() = alipayLazy
}
