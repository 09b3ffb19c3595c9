/*
 * Reads and writes chat user info in the local database through IMUserInfoDao, exposed as the
 * database-backed UserInfoProvider and UserInfoStore. getUserInfo defers its lookup with
 * fromCallable, so the query runs on subscription, and it fills in a placeholder record when no
 * usable row exists. The intimacy and update helpers instead wrap DAO calls in Observable.just, so
 * those queries run on the caller's thread at call time. The intimacy page queries both filter by
 * MFConfig's intimacySet.
 */
package com.gj.rong.conversations.provider

import android.text.TextUtils
import com.gj.basemodule.api.FileSubscriber
import com.gj.basemodule.db.AppDatabase
import com.gj.basemodule.db.dao.IMUserInfoDao
import com.gj.basemodule.db.model.IMUserInfo
import com.zenlemex.login.model.MFConfig
import io.reactivex.Observable
import java.util.concurrent.Callable
import tv.zenlemex.core.log.LogUtils

/**
 * description: 数据库UserInfo提供者
 */
class DBUserInfoProvider : UserInfoProvider, UserInfoStore {

    companion object {
        /**
         * Three days in milliseconds: 1000*60*60*24*3 = 259,200,000.
         */
        private const val UPDATE_TIME_PASSED_MILLS = 1000L * 60 * 60 * 24 * 3
        private const val TAG = "DBUserInfoProvider"
    }

    /**
     * A DAO is fetched from AppDatabase on each access rather than kept in a field.
     */
    private val userInfoDao: IMUserInfoDao get() {
        return AppDatabase.getAppDataBase().imUserInfoDao()
    }

    override fun getUserInfo(uid: String): Observable<IMUserInfo> {
        return Observable.fromCallable<IMUserInfo>(Callable {
            val userInfo = loadUserInfo(uid)
            // The vip flag is forced true when infoType is -1; placeholders from loadUserInfo
            // already have it set.
            userInfo.vipFlag = userInfo.vipFlag || userInfo.infoType == -1
            userInfo
        })
    }

    fun loadUserInfo(uid: String): IMUserInfo {
        var userInfo = userInfoDao.getByUid(uid)
        // A missing row or a blank nickname yields an unsaved placeholder that shows the uid as
        // its nickname, so callers never get null.
        if (userInfo == null || TextUtils.isEmpty(userInfo.nickname)) {
            userInfo = IMUserInfo()
            userInfo.vipFlag = true
            userInfo.uid = uid
            userInfo.nickname = uid
            LogUtils.w(TAG, "从数据库未加载到用户信息：" + uid, true)
        }
        return userInfo
    }

    override fun getUserInfos(uids: List<String>): Observable<List<IMUserInfo>> {
        // toList emits one entry per uid, duplicates included; an empty uid list emits an empty
        // list.
        return Observable.fromIterable(uids)
                .flatMap { Observable.just(it) }
                .flatMap { getUserInfo(it) }
                .toList()
                .toObservable()
    }

    fun provideIntimacyList(offset: Int, pageSize: Int): Observable<List<IMUserInfo>> {
        return Observable.just(userInfoDao.getByIntimacyPaged(
                MFConfig.getInstance().intimacySet, pageSize, offset
        ))
    }

    /**
     * The cutoff is now minus three days: at now = 1,000,000,000,000 it is 999,740,800,000. The
     * DAO takes pageSize before offset.
     */
    fun loadNeedUpdateIntimacyList(offset: Int, pageSize: Int): Observable<List<IMUserInfo>> {
        return Observable.just(userInfoDao.getByIntimacyBefore(
                MFConfig.getInstance().intimacySet, pageSize, offset,
                System.currentTimeMillis() - UPDATE_TIME_PASSED_MILLS
        ))
    }

    fun updateIntimacy(uid: String, intimacy: Int, timeMills: Long): Observable<Int> {
        // The update runs before subscription; the Observable only replays the count the DAO
        // returned.
        return Observable.just(userInfoDao.updateIntimacy(uid, intimacy, timeMills))
    }

    fun updateIntimacyImmediately(uid: String, intimacy: Int, timeMills: Long): Int {
        return userInfoDao.updateIntimacy(uid, intimacy, timeMills)
    }

    fun updateLastMsgTime(uid: String, lastTime: Long) {
        // The DAO update runs synchronously here; FileSubscriber only consumes the emitted result.
        Observable.just(userInfoDao.updateLastMsgTime(uid, lastTime)).subscribe(FileSubscriber())
    }

    override fun saveUserInfos(vararg userInfoList: IMUserInfo) {
        userInfoDao.insertUserInfo(*userInfoList)
    }

    override fun saveUserInfoList(userInfoList: List<IMUserInfo>) {
        userInfoDao.insertUserInfos(userInfoList)
    }

    override fun deleteUserInfo(userInfo: IMUserInfo) {
        // Only the nickname is logged; the row is removed by uid.
        LogUtils.i(TAG, "从数据库中删除 " + userInfo.nickname + " 的用户信息", true)
        userInfoDao.deleteByUid(userInfo.uid)
    }

    override fun deleteUserInfo(uid: String) {
        LogUtils.i(TAG, "从数据库中删除 $uid 的用户信息", true)
        userInfoDao.deleteByUid(uid)
    }

}
