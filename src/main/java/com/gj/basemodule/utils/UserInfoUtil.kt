/*
 * Resolves a display name for a user by preferring a non-empty remark, then the nickname, then the
 * uid. getName uses only its arguments, while getNameWithDb looks up the stored user record
 * whenever no remark is passed.
 */
package com.gj.basemodule.utils

import com.gj.basemodule.db.AppDatabase
import com.gj.basemodule.db.model.IMUserInfo

object UserInfoUtil {

    /**
     * 根据所有字段来获取名字
     */
    @JvmOverloads
    @JvmStatic
    fun getName(nickname: String? = null, remark: String? = null, uid: String? = null): String {
        // An empty remark counts as missing, so getName("Tom", "", "42") returns "Tom" and
        // getName() returns "".
        var name: String? = if (remark.isNullOrEmpty()) null else remark
        if (name == null) {
            name = if (nickname.isNullOrEmpty()) null else nickname
        }
        if (name == null) {
            name = uid
        }
        return name ?: ""
    }

    /**
     * 根据部分字段来从db中获取完整名字
     */
    @JvmOverloads
    @JvmStatic
    fun getNameWithDb(uid: String, nickname: String? = null, remark: String? = null): String {
        return if (!remark.isNullOrEmpty()) remark else {
            val user: IMUserInfo? = AppDatabase.getAppDataBase().imUserInfoDao().getByUid(uid)
            // A stored remark is used only if it is non-empty; the fallbacks below skip only null
            // values, so a non-null nickname argument beats the stored nickname even when empty.
            val dbRemark = if (user?.remark.isNullOrEmpty()) null else user?.remark
            dbRemark ?: nickname ?: user?.nickname ?: uid
        }
    }
}
