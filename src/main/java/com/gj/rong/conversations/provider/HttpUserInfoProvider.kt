/*
 * Loads user info from the server through IMRepository, converting uids with MessageConverter
 * before each request.
 */
package com.gj.rong.conversations.provider

import com.gj.basemodule.db.model.IMUserInfo
import com.gj.rong.conversations.MessageConverter
import com.gj.rong.repository.IMRepository
import io.reactivex.Observable

/**
 * description: 通过Http获取UserInfo提供者
 */
class HttpUserInfoProvider : UserInfoProvider {
    override fun getUserInfo(uid: String): Observable<IMUserInfo> {
        return IMRepository.getInstance().loadUserInfoList(MessageConverter.convert(uid))
                .map { it[0] }
    }

    override fun getUserInfos(uids: List<String>): Observable<List<IMUserInfo>> {
        return IMRepository.getInstance().loadUserInfoList(MessageConverter.convert(uids))
    }
}
