/*
 * Tracks which target ids already have a RongModel recorded, using one HashMap; save replaces an
 * existing entry after logging a warning, while remove and clear drop entries.
 */
package com.gj.rong.conversations.finder

import com.gj.rong.bean.RongModel
import tv.zenlemex.core.log.LogUtils

/**
 *  校验是否已经存在该会话消息
 */
class ConversationExistChecker {

    companion object {
        private const val TAG = "ConversationExistChecker"
    }

    private val hashMap = HashMap<String, RongModel>()

    fun save(targetId: String, conversation: RongModel) {
        if(!isNotExist(targetId)) {
            LogUtils.warn(TAG, "重复添加了.... ---> $targetId", true)
        }
        // The later model always replaces the earlier one for a repeated target id, because the
        // warning does not stop the put.
        hashMap.put(targetId, conversation)
    }

    fun remove(targetId: String) {
        hashMap.remove(targetId)
    }

    /**
     *  判断是否不存在
     */
    fun isNotExist(targetId: String): Boolean {
        return !hashMap.containsKey(targetId)
    }

    fun clear() {
        hashMap.clear()
    }

}
