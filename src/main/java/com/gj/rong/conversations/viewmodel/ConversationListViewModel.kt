package com.gj.rong.conversations.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gj.basemodule.db.model.IMUserInfo
import com.gj.basemodule.model.UserInfoConfig
import com.gj.rong.RongCloudDelegate
import com.gj.rong.bean.RongModel
import com.gj.rong.conversations.Changer
import com.gj.rong.conversations.PositionConstants.POS_ALL
import com.gj.rong.conversations.finder.ConversationExistChecker
import com.gj.rong.conversations.finder.ValidLatestMessageFinder
import com.gj.rong.conversations.handler.ConversationHandler
import com.gj.rong.conversations.provider.ConversationItems
import com.gj.rong.conversations.provider.DBUserInfoProvider
import com.gj.rong.conversations.provider.HttpUserInfoProvider
import com.gj.rong.conversations.provider.RongNormalConversationProvider
import com.gj.rong.conversations.provider.RongOfficialConversationProvider
import com.gj.rong.event.ConversationChangedEvent
import com.gj.rong.event.NewMsgEvent
import com.gj.rong.event.OnTimConversation
import com.gj.rong.room.RoomRepository
import com.gj.rong.room.model.SimpleRoomData
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.zenlemex.core.log.LogUtils

/**
 * The conversation list: RongCloud private conversations (official first, pinned next, then the
 * newest), the Tencent IM family conversations and the square rows, with the peers' profiles from
 * the local database, else the server. Changes reach the list through items and adapterDataChange.
 */
class ConversationListViewModel : ViewModel() {

    class ItemsResult(val list: List<Any>, val isRefresh: Boolean)
    class DataChange(val changer: Changer, val position: Int)
    class RoomEnterResult(
        val success: Boolean, val conversation: V2TIMConversation,
        val roomData: SimpleRoomData?, val message: String?
    )

    companion object {
        private const val TAG = "ConversationListViewModel"
        private const val TIM_PAGE_SIZE = 100
    }

    private val existChecker = ConversationExistChecker()
    private val latestFinder = ValidLatestMessageFinder()
    private val conversationItems = ConversationItems(ConversationHandler(), existChecker)
    private val normalProvider = RongNormalConversationProvider()
    private val officialProvider = RongOfficialConversationProvider()
    private val dbProvider = DBUserInfoProvider()
    private val httpProvider = HttpUserInfoProvider()
    private val disposables = CompositeDisposable()
    private var lastTime = 0L

    val items: BehaviorSubject<ItemsResult> = BehaviorSubject.create()
    val adapterDataChange: PublishSubject<DataChange> = PublishSubject.create()
    val conversationClicks = MutableLiveData<RongModel>()
    val roomEnter = MutableLiveData<RoomEnterResult>()
    val scrollPosition = MutableLiveData<Int>()

    init {
        EventBus.getDefault().register(this)
        loadConversations(true)
    }

    /** A message arrived or was written, a chat was left, a family conversation changed: the list loads again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NewMsgEvent) = loadConversations(true)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ConversationChangedEvent) = loadConversations(true)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnTimConversation) = loadConversations(true)

    /** Loads the first page (isRefresh) or the next one. */
    fun loadConversations(isRefresh: Boolean) {
        if (isRefresh) lastTime = 0L
        val official = if (isRefresh) officialProvider.provide(0L).onErrorReturnItem(emptyList())
        else Observable.just(emptyList())
        val family = if (isRefresh) familyConversations() else Observable.just(emptyList())
        // each private conversation shows its latest message worth showing
        val normal = normalProvider.provide(lastTime).flatMap { latestFinder.find(it) }
            .map { it.filterIsInstance<Conversation>() }.observeOn(AndroidSchedulers.mainThread())
        disposables.add(Observable.zip(official, normal, family,
            Function3<List<Conversation>, List<Conversation>, List<V2TIMConversation>, List<RongModel>> { o, n, t ->
                if (n.isNotEmpty()) lastTime = n.last().sentTime
                if (isRefresh) conversationItems.sortFirstPager(o, n, t)
                o.map { RongModel(it, null) } + t.map { RongModel(it) } + n.map { RongModel(it, null) }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ models ->
                // a reloaded row keeps the profile it showed until the fresh one arrives
                val shown = conversationItems.getItems().filterIsInstance<RongModel>().associateBy { it.conversationId }
                models.forEach { if (it.userInfo == null) it.userInfo = shown[it.conversationId]?.userInfo }
                conversationItems.addAll(isRefresh, models)
                items.onNext(ItemsResult(conversationItems.getItems(), isRefresh))
                loadUserInfos(models.filter { it.conversation != null })
            }, {
                LogUtils.e(TAG, "loading conversations failed: ${it.message}")
                items.onNext(ItemsResult(conversationItems.getItems(), isRefresh))
            }))
    }

    /** The user's family (group) conversations of the Tencent IM; none when it is not logged in. */
    private fun familyConversations(): Observable<List<V2TIMConversation>> {
        val subject = BehaviorSubject.create<List<V2TIMConversation>>()
        V2TIMManager.getConversationManager().getConversationList(0, TIM_PAGE_SIZE,
            object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(result: V2TIMConversationResult) {
                    subject.onNext(result.conversationList.filter { it.type == V2TIMConversation.V2TIM_GROUP })
                    subject.onComplete()
                }

                override fun onError(code: Int, desc: String?) {
                    subject.onNext(emptyList())
                    subject.onComplete()
                }
            })
        return subject
    }

    /** Fills in the peers' profiles: the cached ones from the database, the others from the server. */
    private fun loadUserInfos(models: List<RongModel>) {
        if (models.isEmpty()) return
        val uids = models.map { it.conversationId }.distinct()
        disposables.add(Observable.fromCallable {
            uids.mapNotNull { uid -> dbProvider.loadUserInfo(uid).takeIf { it.nickname != uid } }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { cached ->
                apply(cached)
                val missing = uids - cached.map { it.uid }.toSet()
                if (missing.isEmpty()) Observable.just(emptyList<IMUserInfo>())
                else httpProvider.getUserInfos(missing)
            }
            .observeOn(Schedulers.io())
            .doOnNext { if (it.isNotEmpty()) dbProvider.saveUserInfoList(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ apply(it) }, { LogUtils.e(TAG, "loading user info failed: ${it.message}") }))
    }

    private fun apply(infos: List<IMUserInfo>) {
        if (infos.isEmpty()) return
        val byUid = infos.associateBy { it.uid }
        conversationItems.getItems().forEach { item ->
            if (item is RongModel && item.conversation != null) {
                byUid[item.conversationId]?.let { item.userInfo = it }
            }
        }
        adapterDataChange.onNext(DataChange(Changer.ALL, POS_ALL))
    }

    private fun indexOf(model: RongModel) = conversationItems.getItems().indexOf(model)

    /** Opens the conversation: a family one enters its room with the user's data there, a private one its chat. */
    fun markRead(model: RongModel) {
        val v2 = model.v2Conversation
        if (v2 != null) {
            disposables.add(RoomRepository.getInstance().loadRoomInfo(v2.groupID).subscribe(
                { roomEnter.value = RoomEnterResult(true, v2, it, null) },
                { roomEnter.value = RoomEnterResult(false, v2, null, it.message) }))
        } else if (model.conversation != null) {
            conversationClicks.value = model
        }
    }

    fun markRead(conversation: Conversation) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversation.conversationType, conversation.targetId,
            object : RongIMClient.ResultCallback<Boolean>() {
                override fun onSuccess(t: Boolean?) {
                    conversationItems.getItems().forEachIndexed { i, item ->
                        if (item is RongModel && item.conversation?.targetId == conversation.targetId) {
                            item.conversation?.unreadMessageCount = 0
                            adapterDataChange.onNext(DataChange(Changer.CHANGE, i))
                        }
                    }
                    conversation.unreadMessageCount = 0
                    RongCloudDelegate.getInstance().refreshUnreadCount()
                }

                override fun onError(errorCode: RongIMClient.ErrorCode?) {
                }
            })
    }

    fun markRead(conversation: V2TIMConversation) {
        V2TIMManager.getConversationManager().markConversationRead(conversation.conversationID, object : V2TIMCallback {
            override fun onSuccess() {
                refreshFamily()
            }

            override fun onError(code: Int, desc: String?) {
            }
        })
    }

    /** Replaces the family rows with fresh snapshots (their unread counts). */
    private fun refreshFamily() {
        disposables.add(familyConversations().subscribe { fresh ->
            val list = conversationItems.getItems()
            fresh.forEach { c ->
                val i = list.indexOfFirst { it is RongModel && it.v2Conversation?.conversationID == c.conversationID }
                if (i >= 0) {
                    list[i] = RongModel(c)
                    adapterDataChange.onNext(DataChange(Changer.CHANGE, i))
                }
            }
        })
    }

    /** Whether there is anything to ignore: some conversation has unread messages. */
    fun isIgnoreAll(): Boolean = conversationItems.getItems().any {
        it is RongModel && ((it.conversation?.unreadMessageCount ?: 0) > 0 || (it.v2Conversation?.unreadCount ?: 0) > 0)
    }

    /** Marks every conversation read. */
    fun markAllRead() {
        conversationItems.getItems().filterIsInstance<RongModel>().forEach { model ->
            model.conversation?.let { if (it.unreadMessageCount > 0) markRead(it) }
            model.v2Conversation?.let { if (it.unreadCount > 0) markRead(it) }
        }
    }

    /** Turns the family conversations' do-not-disturb on or off. */
    fun toggleUndisturb(model: RongModel) {
        val config = UserInfoConfig.getInstance()
        config.setHideFamilyNotify(if (config.hideFamilyNotify == 1) 0 else 1)
        val i = indexOf(model)
        if (i >= 0) adapterDataChange.onNext(DataChange(Changer.CHANGE, i))
    }

    /** Pins the conversation below the fixed rows, or unpins it to the head of the others. */
    fun setTop(model: RongModel, top: Boolean) {
        val conversation = model.conversation ?: return
        RongIMClient.getInstance().setConversationToTop(conversation.conversationType, conversation.targetId, top,
            object : RongIMClient.ResultCallback<Boolean>() {
                override fun onSuccess(t: Boolean?) {
                    if (t != true) return
                    val old = indexOf(model)
                    if (old < 0) return
                    conversation.isTop = top
                    val position = if (top) conversationItems.insertToTop(model, old)
                    else conversationItems.removeToTop(model, old)
                    adapterDataChange.onNext(DataChange(Changer.ALL, POS_ALL))
                    scrollPosition.value = position
                }

                override fun onError(errorCode: RongIMClient.ErrorCode?) {
                }
            })
    }

    /** Removes the conversation from the list; its messages stay stored. */
    fun deleteConversation(model: RongModel) {
        val conversation = model.conversation ?: return
        RongIMClient.getInstance().removeConversation(conversation.conversationType, conversation.targetId,
            object : RongIMClient.ResultCallback<Boolean>() {
                override fun onSuccess(t: Boolean?) {
                    val i = indexOf(model)
                    if (i >= 0) {
                        conversationItems.remove(model, i)
                        existChecker.remove(model.conversationId)
                        adapterDataChange.onNext(DataChange(Changer.REMOVE, i))
                    }
                    RongCloudDelegate.getInstance().refreshUnreadCount()
                }

                override fun onError(errorCode: RongIMClient.ErrorCode?) {
                }
            })
    }

    /** Removes every unpinned private conversation, then reloads the list. */
    fun clearAll() {
        val normals = conversationItems.getNormalItems().toList()
        normals.forEach { model ->
            model.conversation?.let {
                RongIMClient.getInstance().removeConversation(it.conversationType, it.targetId, null)
            }
        }
        RongCloudDelegate.getInstance().refreshUnreadCount()
        loadConversations(true)
    }

    /** Scrolls to the first conversation with unread messages. */
    fun scrollToLatestUnread() {
        val i = conversationItems.getItems().indexOfFirst {
            it is RongModel && ((it.conversation?.unreadMessageCount ?: 0) > 0 || (it.v2Conversation?.unreadCount ?: 0) > 0)
        }
        if (i >= 0) scrollPosition.value = i
    }

    fun refreshPage() {
        loadConversations(true)
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
        disposables.clear()
    }
}
