/*
 * Keeps the flat list behind a conversation screen. In items, zero to two square entries come
 * first, followed by conversations added through addAll and the insert and move methods.
 * officialList, toTopList and timConversationSize are not read for display. They only supply
 * counts, which getFixedTopSize and getTotalTopSize turn into index boundaries inside items, so
 * those boundaries hold only while callers keep the counters in step with what they put in items.
 * The square flags are read from config on every call.
 */
package com.gj.rong.conversations.provider

import com.gj.basemodule.common.AppConfig
import com.gj.rong.bean.RongModel
import com.gj.rong.conversations.finder.ConversationExistChecker
import com.gj.rong.conversations.handler.ConversationHandler
import com.gj.rong.room.model.RoomOnlineData
import com.zenlemex.login.model.MFConfig
import com.tencent.imsdk.v2.V2TIMConversation
import io.rong.imlib.model.Conversation

/**
 * 会话列表数据
 * 列表顺序：广场(小广场、家族广场) + 官方会话 + 腾讯会话 + 置顶会话 + 普通会话
 */
open class ConversationItems(
    private val conversationHandler: ConversationHandler,
    private val conversationExistChecker: ConversationExistChecker
) {

    /**
     * 官方会话
     */
    private val officialList: ArrayList<Conversation> = ArrayList()
    /**
     * Its size is the width of the pinned block that follows the fixed block in items.
     */
    private val toTopList: ArrayList<RongModel> = ArrayList() // 置顶会话
    private val items: ArrayList<Any> = ArrayList() // 广场 + 会话
    private var chatSquare = RoomOnlineData.PlazaBean()  // 小广场
    private var familySquare = RoomOnlineData.FamilyBean() // 家族广场
    /**
     * sortFirstPager sets this to 1 whenever any Tencent conversation exists, however many there
     * are.
     */
    private var timConversationSize = 0 // 腾讯会话数量

    fun getSquareSize(): Int {
        // Both flags on gives 2 and only the family flag gives 1; in check mode it is always 0.
        return (if (isShowChatSquare()) 1 else 0) + if (isShowFamilySquare()) 1 else 0
    }

    fun getFixedTopSize(): Int {
        // For example, 2 squares, 1 official and 1 Tencent slot give 4, so index 4 is where the
        // pinned block starts.
        return getSquareSize() + officialList.size + timConversationSize
    }

    fun getTotalTopSize(): Int {
        return getFixedTopSize() + toTopList.size
    }

    fun getItems(): ArrayList<Any> {
        return items
    }

    private fun getTotalSize(): Int = items.size

    open fun isShowFamilySquare(): Boolean {
        return if (AppConfig.getInstance().isCheckMode) {
            false
        } else MFConfig.getInstance().familyOfMsgList
    }

    open fun isShowChatSquare(): Boolean {
        return if (AppConfig.getInstance().isCheckMode) {
            false
        } else MFConfig.getInstance().chatOfMsgList
    }

    /**
     * 获取广场后面的会话
     */
    fun getRongModelItems(): List<RongModel> {
        return try {
            // The result is a live view of items, not a copy; if the square count exceeds
            // items.size, subList throws and an empty list is returned instead.
            items.subList(getSquareSize(), getTotalSize()) as List<RongModel>
        } catch (e: Exception) {
            ArrayList()
        }
    }

    fun getTopItems(): List<RongModel> {
        return toTopList
    }

    /**
     * 获取置顶后面的普通会话
     */
    fun getNormalItems(): List<RongModel> {
        return try {
            // If the top counts exceed items.size, as after clearAll, an empty list is returned.
            items.subList(getTotalTopSize(), items.size) as List<RongModel>
        } catch (e: Exception) {
            ArrayList()
        }
    }

    /**
     * 整理首页数据
     */
    fun sortFirstPager(
        official: List<Conversation>,
        normals: List<Conversation>,
        timFamily: List<V2TIMConversation>
    ): List<Any> {
        // 处理官方
        officialList.clear()
        officialList.addAll(official)
        // 置顶会话
        toTopList.clear()
        // Only pinned conversations go into toTopList, but the returned list still holds every
        // normal conversation, pinned ones included.
        toTopList.addAll(normals.filter { it.isTop }.map {
            RongModel(it, null)
        })
        timConversationSize = if (timFamily.isEmpty()) 0 else 1
        conversationHandler.setToTopTotalCount(toTopList.size)
        val list = ArrayList<Any>()
        list.addAll(official)
        list.addAll(timFamily)
        list.addAll(normals)
        return list
    }

    /**
     * 清空列表并重新加入广场
     */
    private fun resetData() {
        // Squares go to index 0 and 1 in chat-then-family order, the same order updateSquareInfos
        // writes them.
        items.clear()
        if (isShowChatSquare()) {
            items.add(chatSquare)
        }
        if (isShowFamilySquare()) {
            items.add(familySquare)
        }
    }

    /**
     * 更新广场
     */
    fun updateSquareInfos(square: RoomOnlineData) {
        chatSquare = square.plaza
        familySquare = square.family
        if (isShowChatSquare()) {
            // Overwrites rather than inserts, so these slots must already hold squares that
            // resetData added under the same flags.
            items[0] = chatSquare
            if (isShowFamilySquare()) {
                items[1] = familySquare
            }
        } else if (isShowFamilySquare()) {
            items[0] = familySquare
        }
    }

    /**
     * 添加列表
     */
    fun addAll(isRefresh: Boolean, rongModels: List<RongModel>) {
        // A refresh clears items and the checker together, so conversations seen on earlier pages
        // can be added again.
        if (isRefresh) {
            resetData()
            conversationExistChecker.clear()
        }

        val collection = ArrayList<Any>()
        for (rongModel in rongModels) {
            // 1 为融云会话
            val isRong = rongModel.type == 1
            // Type 1 uses the Rong targetId and other types use the Tencent ID; the matching
            // object must be non-null or !! throws.
            val conversationId =
                if (isRong) rongModel.conversation!!.targetId else rongModel.v2Conversation!!.conversationID
            // Only models the checker reports as absent are recorded and appended, in their input
            // order.
            val isNotExist: Boolean = conversationExistChecker.isNotExist(conversationId)
            if (isNotExist) {
                conversationExistChecker.save(rongModel.getConversationId(), rongModel)
            }
            if (isNotExist) {
                collection.add(rongModel)
            }
        }
        items.addAll(collection)
    }

    /**
     * 插入普通会话
     */
    fun insertNormal(index: Int, rongModel: RongModel) {
        // An out-of-range index throws and is swallowed, so nothing is inserted.
        try {
            items.add(index, rongModel)
        } catch (e: Exception) {
        }
    }

    /**
     * 插入官方会话
     */
    fun  insertOfficial(newPosition: Int, rongModel: RongModel) {
        val conversation: Conversation? = rongModel.conversation
        if (conversation != null) {
            // Replaces the whole official list with this one conversation, making the official
            // count 1.
            officialList.clear()
            officialList.add(conversation)
            insertNormal(newPosition, rongModel)
        }
    }

    /**
     * 移除对应索引项
     */
    fun removeAt(index: Int) {
        // Square entries are not RongModel, so they skip the official bookkeeping but are still
        // removed.
        val rongModel = items[index] as? RongModel
        val conversation: Conversation? = rongModel?.conversation
        if (rongModel != null && conversation != null) {
            if (officialList.contains(conversation)) {
                officialList.remove(conversation)
            }
        }
        items.removeAt(index)
    }

    /**
     * 插入会话到顶部
     * @param rongModel 数据模型
     * @param oldIndex 原先索引
     * @param newIndex 新索引
     */
    fun insertToTop(rongModel: RongModel, oldIndex: Int, newIndex: Int = getFixedTopSize()): Int {
        // Removal happens before insertion, so newIndex refers to the list without the old entry,
        // and by default it is the head of the pinned block.
        if (!toTopList.contains(rongModel)) {
            toTopList.add(rongModel)
        }
        items.removeAt(oldIndex)
        items.add(newIndex, rongModel)
        return newIndex
    }

    /**
     * 移除到非置顶
     */
    fun removeToTop(rongModel: RongModel, oldIndex: Int): Int {
        toTopList.remove(rongModel)
        items.removeAt(oldIndex)
        // With fixed 3 and 2 still pinned, c is 5; if items is shorter than that, the model is
        // appended at the end instead.
        val c = getTotalTopSize()
        if (c < items.size) {
            items.add(c, rongModel)
        } else {
            items.add(rongModel)
        }
        return c
    }

    fun remove(rongModel: RongModel, index: Int) {
        // removeAt also drops the conversation from officialList if it is there.
        if (rongModel.isTop) {
            toTopList.remove(rongModel)
        }
        removeAt(index)
    }

    /**
     * 设置腾讯会话数量
     */
    fun setTimConversationSize(size: Int) {
        // Overrides the 0 or 1 that sortFirstPager sets, and shifts every top boundary by the
        // difference.
        this.timConversationSize = size
    }

    /**
     * 清除数据
     */
    fun clearAll() {
        // Only items is emptied; officialList, toTopList and the Tencent count keep their values
        // until the next sortFirstPager call.
        items.clear()
    }
}
