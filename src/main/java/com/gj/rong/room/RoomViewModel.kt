/*
 * Drives a chat room screen over two IM SDKs, keeping RongIM and Tencent messages in one
 * oldest-first messageList that is published through LiveData. History is paged from Tencent until
 * a short page arrives, then from RongIM. Chat messages go through startSendMessage, which inserts
 * them into the local Tencent store, shows them and then reports them to the server; gifts, game
 * gifs and red packets are reported first and inserted locally afterwards. Incoming messages enter
 * via handleNewMessage, which filters them by room and entry time. setConversationData must run
 * first, because most methods return early while conversation or roomId is null.
 */
package com.gj.rong.room

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.net.Uri
import android.os.SystemClock
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.lormedex.calridex.ui.dialog.UserAuthDialogs
import com.lormedex.calridex.common.LoadingDialogHelper
import com.lormedex.calridex.live.model.LiveGift
import com.lormedex.calridex.live.model.LiveRoomGifts
import com.gj.basemodule.BaseApp
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.cache.CacheManager
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.common.RxBus
import com.gj.basemodule.db.model.AtUserMessage
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.ui.dialog.NormalDialog
import com.gj.basemodule.ui.widget.CornerImageView
import com.gj.basemodule.utils.DateFormatUtil
import com.gj.basemodule.utils.DisplayUtil
import com.gj.rong.ResourceIds
import com.gj.rong.bean.RongModel
import com.gj.rong.chat.ChatHttpHelper
import com.gj.rong.conversations.TimMessageConverter
import com.gj.rong.event.ConversationChangeEvent
import com.gj.rong.event.RoomHideMessageEvent
import com.gj.rong.http.BaseObserver
import com.gj.rong.message.LocalMessageInfo
import com.gj.rong.message.MessageJumpInfo
import com.gj.rong.model.BalanceInfo
import com.gj.rong.model.GameGifResult
import com.gj.rong.model.GifModel
import com.gj.rong.model.SendGiftResult
import com.gj.rong.repository.IMRepository
import com.gj.rong.room.at.AtUser
import com.gj.rong.room.message.RedPackageInfo
import com.gj.rong.room.message.RoomCustomExtra
import com.gj.rong.room.message.RoomCustomerAtMessage
import com.gj.rong.room.message.RoomCustomerMessage
import com.gj.rong.room.message.RoomFloatingScreen
import com.gj.rong.room.message.RoomHideMessage
import com.gj.rong.room.message.RoomNotifyMessage
import com.gj.rong.room.message.SimpleUserInfo
import com.gj.rong.room.model.RoomMember
import com.gj.rong.room.model.SendMessageResult
import com.gj.rong.tim.TimMessageHelper
import com.gj.rong.utils.AlbumPicker
import com.gj.rong.utils.HideMessageParser
import com.gj.rong.utils.RoomMemberFilter
import com.zenlemex.chatpay.common.ui.RechargeHelper
import com.zenlemex.login.model.MFConfig
import com.jakewharton.rxrelay2.PublishRelay
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.AlbumFile
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.UserInfo
import io.rong.message.ImageMessage
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import top.zibin.luban.Luban
import tv.zenlemex.core.image.ImageLoader
import tv.zenlemex.core.log.LogUtils
import tv.zenlemex.core.network.exception.ApiException
import tv.zenlemex.core.util.AppContextUtil
import tv.zenlemex.core.util.FileUtils
import tv.zenlemex.core.util.JsonUtil as JsonUtils
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * type decides the behaviour. Type 1 gets GroupRoomController, group history paging in loadTimMsg
 * and read receipts for RongIM messages, and lets handleNewMessage act on messages older than
 * entry. Every other value gets ChatRoomController, and only type 2 turns on the list size cap in
 * refreshMessageUI.
 */
class RoomViewModel(val type: Int) : ViewModel() {
    private val rechargeHelper = RechargeHelper()
    /**
     * Cap for messageList when type is 2: once the list holds 10000 items, the oldest 3000
     * (overDeleteCount) are dropped, which leaves 7000.
     */
    private val maxShowCount = 10000
    private val overDeleteCount = 3000
    /**
     * Collects the Rx subscriptions started here, except the GIF request, so onCleared can cancel
     * them together.
     */
    private val disposable = CompositeDisposable()
    /**
     * Directory that Luban writes compressed chat pictures into before they are sent.
     */
    private var imageFilePath: String = FileUtils.getStoragePath(AppContextUtil.getContext(), "chat/chatPic/")
    /**
     * Built on first access. RongIM history pages, the room id binding, online updates and exit
     * all go through it.
     */
    private val roomController: RoomController by lazy {
        if (type == 1) GroupRoomController() else ChatRoomController()
    }
    /**
     * Handles the Tencent side: history pages, local group inserts, drafts and conversation
     * lookup.
     */
    private val timRoomController: TimRoomController by lazy {
        TimRoomController()
    }

    /**
     * Counts markAsRead retries. It is only ever incremented, so the budget of five retries covers
     * the whole lifetime of the view model, not each call.
     */
    private var retryMarkTimes: Int = 0

    /**
     * Default GIF list, cached by loadGifList for calls without a keyword.
     */
    private val _gifList = MutableLiveData<List<GifModel>>()
    val gifList: LiveData<List<GifModel>> = _gifList
    /**
     * Emits a single message object whose state changed, such as after a send result or an
     * in-place update, so the UI can redraw one row.
     */
    private val _messageChangeReceive = MutableLiveData<Any>()
    val messageChangeReceive: LiveData<Any> = _messageChangeReceive
    /**
     * Emits the messageList reference itself, not a copy, after each structural change.
     */
    private val _messageListReceive = MutableLiveData<List<Any>>()
    val messageListReceive: LiveData<List<Any>> = _messageListReceive

    /**
     * Tencent conversation for this room. It is null until setConversationData runs, and most send
     * and load paths return early while it is null.
     */
    private var conversation: V2TIMConversation? = null

    private val myUserInfo: UserInfo by lazy {
        UserInfo(
            UserInfoConfig.getInstance().id,
            UserInfoConfig.getInstance().nickname,
            Uri.parse(UserInfoConfig.getInstance().headPic)
        )
    }

    /**
     * Gift extras for full-screen animations, fed by incoming gift messages, the user's own sends
     * and putFullScreenAnimToList. A PublishRelay keeps no history, so only subscribers present at
     * emission see an event.
     */
    private var _onNewGiftMessage: PublishRelay<RoomCustomExtra> = PublishRelay.create<RoomCustomExtra>()
    val onNewGiftMessage: Observable<RoomCustomExtra> = _onNewGiftMessage

    private var _floatingScreen = MutableLiveData<RoomFloatingScreen>()
    val floatingScreen: LiveData<RoomFloatingScreen> = _floatingScreen

    private var _giftList = MutableLiveData<LiveRoomGifts>()
    val giftList: LiveData<LiveRoomGifts> = _giftList

    private var _balance = MutableLiveData<String>()
    val balance: LiveData<String> = _balance

    /**
     * Set to true when a notify message of type 3 arrives in handleNewMessage.
     */
    val onRoomClose = MutableLiveData<Boolean>()

    private val _giftReceiverItems = MutableLiveData<List<Any>>()
    val giftReceiverItems: LiveData<List<Any>> = _giftReceiverItems

    /**
     * Rows for the gift receiver picker: header strings mixed with RoomMember entries. The list is
     * rebuilt on refresh and extended page by page.
     */
    private var giftReceiverData = ArrayList<Any>()

    /**
     * Most recently used gift receivers, oldest first and at most two, maintained by sendGift.
     */
    private var recentGiftReceivers = LinkedList<RoomMember>()

    /**
     * Next member page to request. It is reset on refresh and advances only when a page is
     * non-empty.
     */
    private var giftReceiverPage: Int = 0

    /**
     * Prevents overlapping loadMembers calls. It is cleared in onNext or onError of the request.
     */
    private var isLoadingReceivers = AtomicBoolean(false)

    private val memberFilter = RoomMemberFilter()

    /**
     * Maps playType to the elapsedRealtime of the last accepted sendGameGif tap.
     */
    private val clickHashMap = HashMap<Int, Long>()
    /**
     * Mixed RongIM Message and Tencent V2TIMMessage items in oldest-first order. Loads prepend
     * older pages, and live messages are appended or inserted by time.
     */
    private var messageList: MutableList<Any> = ArrayList()
    /**
     * Working copy used by the @-mention search, which may prepend extra history pages to it.
     * updateMessageList copies it back.
     */
    private var tempList: MutableList<Any> = ArrayList()
    val showUploadAvatar = MutableLiveData<String>()
    val showRealPersonAuthDialog = MutableLiveData<String>()
    val showVoiceAndRealPeopleDialog = MutableLiveData<String>()
    val showRecharge = MutableLiveData<Boolean>()
    val showFirstRechargeDialog = MutableLiveData<String>()
    /**
     * True when there is an unread @ mention for this room to jump to.
     */
    val showHaveAtMsg = MutableLiveData<Boolean>()
    private val _errorCodeChange = MutableLiveData<Int>()
    val errorCodeChange: LiveData<Int> = _errorCodeChange

    private var userList: MutableList<AtUser>? = null

    /**
     * Pending @ mentions, oldest first. findToLastAtIndex consumes them from index 0, and
     * setNewAtMsg keeps at most the last five.
     */
    private var newAtMsgList: MutableList<AtUserMessage> = ArrayList()

    val gamePlayMsgSet: MutableSet<V2TIMMessage> = LinkedHashSet()
    /**
     * Entry time in milliseconds: the local clock corrected by RongIM's deltaTime. Messages sent
     * before it are still listed, but they do not fire gift, broadcast or close signals outside
     * group rooms.
     */
    private var goInRoomTime: Long = 0
    /**
     * Set once a Tencent page returns fewer than 20 messages. From then on, older-page requests in
     * loadTimMsg go to RongIM instead.
     */
    private var isTimMsgFinished: Boolean = false

    /**
     * Activity that was current when the view model was built. It hosts the auth dialogs and is
     * passed to the server send call.
     */
    var mActivity: Activity? = BaseApp.getCurrentActivity()?.get()

    /**
     * Pending GIF list request. It is kept outside disposable so that a new search can cancel only
     * this request.
     */
    private var lastGifDisposable: Disposable? = null
    /**
     * Welcome notices being answered: either a list of V2TIMMessage or one RongIM Message. It is
     * lateinit, so sendWelcomeMessage must set it before a WelMsg send succeeds.
     */
    private lateinit var _welcomeMessage: Any
    private lateinit var rlBack: RelativeLayout

    //红包相关参数
    private var sendRedPackageId: String = ""
    /**
     * Amount, count and title of the red packet the user last sent, together with
     * sendRedPackageId. The send dialog sets them and sendRedPackageMessage reads them.
     */
    private var sendRedPackageCoin: Long = 0
    private var sendRedPackageNum: Int = 0
    private lateinit var sendRedPackageTitle: String
    /**
     * Views of the open red packet dialog, rebound on each showOpenRedPackageDialog call.
     * getOpenRedPackageData and startAnimator read them, so that dialog must be built first.
     */
    private lateinit var dialog: NormalDialog
    private lateinit var tvRedPackageIsGone: TextView
    private lateinit var llReceiveAndReceived: LinearLayout
    private lateinit var tvRedPackageState: TextView
    private lateinit var tvCoin: TextView
    private lateinit var rlRedPackageResult: RelativeLayout
    private lateinit var ivOpenRedPackage: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvName: TextView
    private lateinit var cIvAvatar: CornerImageView
    private lateinit var rlOpenRedPackage: RelativeLayout
    /**
     * Shake animation of the unopened packet. It is cancelled, and the rotation reset, when
     * opening fails.
     */
    private var animator: ObjectAnimator? = null
    /**
     * Id of the packet in the open dialog, used for the request and for CacheManager's opened and
     * pending records.
     */
    private lateinit var redPackageId: String
    //红包相关参数

    private var roomId: String? = null

    companion object {
        private const val TAG = "RoomViewModel"
    }

    /**
     * The gift panel list is requested as soon as the view model exists, before any room is bound.
     */
    init {
        LogUtils.d(TAG, "init")
        getGiftList()
    }

    /**
     * Cancels any pending GIF request first. When keyword is null and a default list is cached,
     * block gets that list at once; otherwise the list is fetched. Only default-list results are
     * cached, and their first item is marked selected. Example: two calls with a null keyword
     * fetch once, and the second call answers from the cache; a search fetches every time. block
     * gets the keyword back so callers can tell default results from search results. On error,
     * block is not called and only a log line is written.
     */
    fun loadGifList(keyword: String?, isSearch: Boolean, block: (List<GifModel>, String?) -> Unit) {
        if (lastGifDisposable != null) {
            if (!lastGifDisposable!!.isDisposed) {
                lastGifDisposable!!.dispose()
                lastGifDisposable = null
            }
        }
        if (keyword == null && gifList.value != null) {
            block(gifList.value!!, null)
            return
        }
        lastGifDisposable = IMRepository.getInstance().loadGifList(keyword)
            .subscribe({ gifModels ->
                if (keyword == null) {
                    _gifList.value = gifModels
                    if (gifModels.isNotEmpty()) {
                        gifModels[0].isSelected = true
                    }
                }
                block(gifModels, keyword)
            }, { throwable ->
                LogUtils.d(TAG, "loadGifList error isSearch:$isSearch,${throwable.message}")
            })
    }

    /**
     * The result lands in giftList; failures are left to BaseObserver.
     */
    private fun getGiftList() {
        IMRepository.getInstance().getGiftList()
            .doOnSubscribe { disposable.add(it) }
            .subscribe(object : BaseObserver<LiveRoomGifts>() {
                override fun onNext(roomGifts: LiveRoomGifts) {
                    _giftList.value = roomGifts
                }
            })
    }

    /**
     * The GIF request is disposed separately because it is never added to disposable. The
     * controller is then told to clean up, and finally the remaining subscriptions are cleared.
     */
    override fun onCleared() {
        LogUtils.d(TAG, "onCleared")
        val gifDisposable = lastGifDisposable
        if (gifDisposable != null && !gifDisposable.isDisposed) {
            gifDisposable.dispose()
        }
        roomController.onCleared()
        //清空任务操作
        disposable.clear()
    }

    /**
     * Entry point that must run before loading, sending or receiving. goInRoomTime is taken before
     * the controller binds the room. The first Tencent history load starts only when the
     * controller invokes the callback passed to setChatRoomId. The notice timer is started last.
     */
    fun setConversationData(roomId: String, conversation: V2TIMConversation) {
        this.conversation = conversation
        // Local time minus RongIM's deltaTime, so the entry time can be compared with message send
        // times.
        goInRoomTime = System.currentTimeMillis() - RongIMClient.getInstance().deltaTime
        LogUtils.d(TAG, "goInRoomTime is " + DateFormatUtil.format(goInRoomTime, DateFormatUtil.CALL_TIME_PATTERN))
        this.roomId = roomId
        roomController.setChatRoomId(roomId) { loadTimMsg(true) }
        addNoticeMessage()
    }

    /**
     * 标记会话为已读
     */
    fun markConversationAsRead() {
        val conversation = conversation ?: return
        // A failure triggers the delayed retry below; success needs no action.
        V2TIMManager.getMessageManager()
            .markGroupMessageAsRead(conversation.groupID, object : V2TIMCallback {
                override fun onError(code: Int, msg: String?) {
                    LogUtils.e(TAG, "markConversationAsRead error code:$code,msg:$msg", true)
                    retryMarkAsRead()
                }

                override fun onSuccess() {
                }
            })
    }

    // 失败后延迟1秒重试，最多5次
    private fun retryMarkAsRead() {
        // The timer fires on the io scheduler, so the retried markConversationAsRead call starts
        // on that thread. retryMarkTimes is bumped before each retry, so the failure that follows
        // the fifth retry ends the chain.
        if (retryMarkTimes < 5) {
            Observable.timer(1000L, TimeUnit.MILLISECONDS, Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposable.add(it) }
                .subscribe({
                    retryMarkTimes++
                    markConversationAsRead()
                }, { LogUtils.e(TAG, it.toString()) })
        }
    }

    @SuppressLint("CheckResult")
    fun loadMessage(isRefresh: Boolean) {
        // Anchor for RongIM paging: the id of the first Message in messageList, which is the
        // oldest RongIM message loaded so far. It stays -1 when no RongIM message is loaded.
        var oldestId = -1
        if (messageList.size > 0) {
            val first = messageList.firstOrNull { it is Message }
            if (first != null) {
                oldestId = (first as Message).messageId
            }
        }
        roomController.loadHistoryMessage(oldestId.toLong(), object : RongIMClient.ResultCallback<List<Message>>() {
            @SuppressLint("CheckResult")
            override fun onSuccess(message: List<Message>) {
                // The page is sorted in place by sentTime, ascending, so prepending keeps
                // messageList oldest first. The cast treats the SDK's list as mutable.
                if (message.isNotEmpty()) {
                    (message as MutableList<Message>).sortWith(compareBy { it.sentTime })
                }
                // A refresh replaces the whole list and reloads the stored @ mentions for the
                // room; paging only prepends.
                if (isRefresh) {
                    messageList.clear()
                    messageList.addAll(0, message)
                    // Stored mentions replace newAtMsgList and are then cleared for the current
                    // user, so each one is offered only once.
                    Observable.just(RoomDataManager.getInstance().getAtMessages(roomId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { disposable.add(it) }
                        .subscribe({ list ->
                            newAtMsgList = list as MutableList<AtUserMessage>
                            showHaveAtMsg.value = newAtMsgList.size > 0
                            RoomDataManager.getInstance().clearAtMessages(roomId, UserInfoConfig.getInstance().id)
                        }, { LogUtils.e(TAG, it.toString()) })
                } else {
                    messageList.addAll(0, message)
                }
                _messageListReceive.value = messageList
            }

            override fun onError(code: RongIMClient.ErrorCode?) {
                // The error code is exposed for the UI, and messageList stays as it was.
                _errorCodeChange.value = code?.value
                LogUtils.i(TAG, "load room message error code:${code?.value} message:${code?.message}")
            }
        })
    }

    /**
     * Pages Tencent history and hands over to RongIM once Tencent is exhausted. Non-refresh calls
     * after isTimMsgFinished go straight to loadMessage(false). Non-group rooms fetch only on
     * refresh and otherwise just republish the list. The anchor is messageList[0] when that item
     * is a V2TIMMessage, and null when it is not.
     */
    fun loadTimMsg(isRefresh: Boolean) {
        if (!isRefresh && isTimMsgFinished) {
            loadMessage(false)
            return
        }
        if (conversation == null) return
        var lastMessage: V2TIMMessage? = null
        if (!isRefresh && messageList.size > 0) {
            lastMessage = messageList[0] as? V2TIMMessage
        }
        val isGroup = type == 1
        if (!isGroup && !isRefresh) {
            _messageListReceive.value = messageList
            return
        }
        timRoomController.loadHistoryMessages(
            isGroup,
            conversation!!.groupID,
            lastMessage,
            object : V2TIMValueCallback<List<V2TIMMessage>> {
                @SuppressLint("CheckResult")
                override fun onSuccess(messages: List<V2TIMMessage>) {
                    // A page shorter than 20 marks Tencent history as exhausted. Example: a page
                    // of 20 keeps paging Tencent; a page of 12 is shown, and the next older-page
                    // request goes to RongIM.
                    if (messages.size < 20) {
                        isTimMsgFinished = true
                    }
                    // Keeps only messages with a custom element, and drops the user's own messages
                    // whose localCustomData is empty.
                    var list: List<V2TIMMessage> = messages.filter {
                        !(it.isSelf && it.localCustomData.isNullOrEmpty()) && it.customElem != null
                    }
                    // Reversed before prepending so the page joins messageList in the same
                    // oldest-first order as the rest.
                    if (list.isNotEmpty()) {
                        list = list.reversed()
                    }
                    if (isRefresh) {
                        messageList.clear()
                        messageList.addAll(0, list)
                        Observable.just(RoomDataManager.getInstance().getAtMessages(roomId))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe { disposable.add(it) }
                            .subscribe({ atList ->
                                newAtMsgList = atList as MutableList<AtUserMessage>
                                showHaveAtMsg.value = newAtMsgList.size > 0
                                RoomDataManager.getInstance().clearAtMessages(roomId, UserInfoConfig.getInstance().id)
                            }, { LogUtils.e(TAG, it.toString()) })
                    } else {
                        messageList.addAll(0, list)
                    }
                    // When the final Tencent page yields nothing usable, the RongIM load runs
                    // instead of a publish. It gets the same refresh flag, so a refresh still
                    // clears and refills the list there.
                    if (isTimMsgFinished && list.isEmpty()) {
                        loadMessage(isRefresh)
                    } else {
                        _messageListReceive.value = messageList
                    }
                }

                override fun onError(code: Int, desc: String?) {
                    _errorCodeChange.value = code
                    LogUtils.e(TAG, "load room message error code:$code message:$desc", true)
                }
            })
    }

    /**
     * Emoji carry a remote url and an md5. They are wrapped as a custom Tencent message and sent
     * as EmoMsg, and startSendMessage later reads the url back from the payload.
     */
    fun sendGifImage(gifModel: GifModel) {
        val imageMessage = RoomCustomerMessage.obtainTimImageMsg(gifModel.url, gifModel.md5)
        val v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(
            JsonUtils.getInstance().toJson(imageMessage).toByteArray(Charsets.UTF_8)
        )
        startSendMessage("EmoMsg", false, null, v2TIMMessage)
    }

    // 同一玩法10秒内只能发送一次
    fun sendGameGif(playType: Int) {
        // elapsedRealtime is not affected by wall-clock changes. The time is stored before the
        // request, so a failed send also blocks the same playType for 10 s. Example: a tap at
        // 5,000 ms, then one at 12,000 gives 7,000 < 10,000 and a toast; a tap at 16,000 gives
        // 11,000 and is allowed.
        val currentTime = SystemClock.elapsedRealtime()
        if (clickHashMap[playType] != null) {
            if (currentTime - clickHashMap[playType]!! < 10000L) {
                AppContextUtil.showToast(ResourceIds.string.chat_game_tips)
                return
            }
        }
        clickHashMap[playType] = currentTime
        IMRepository.getInstance().sendGameGif(roomId, playType)
            .doOnSubscribe { disposable.add(it) }
            .subscribe(object : BaseObserver<GameGifResult>() {
                // The server has already accepted the play. The balance is updated, and the game
                // message is only inserted locally, not reported through sendMessageToServer.
                override fun onNext(t: GameGifResult) {
                    LogUtils.i("mmmm", "发送gif游戏成功")
                    _balance.value = t.balance
                    val gameGif = RoomCustomerMessage.obtainRoomGameGifMsg(roomId, t.msgInfo, t.animation)
                    val v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(
                        JsonUtils.getInstance().toJson(gameGif).toByteArray(Charsets.UTF_8)
                    )
                    insertGroupLocalMessage(v2TIMMessage)
                }

                override fun onApiFailed(e: ApiException): Boolean {
                    // For code 60003, the auth dialog is chosen by check mode and false is
                    // returned in place of the default handling. Other codes go to BaseObserver.
                    if (e.code == 60003) {
                        if (AppConfig.getInstance().isCheckMode) {
                            UserAuthDialogs.showRealPersonAuthDialog(mActivity)
                        } else {
                            UserAuthDialogs.showVoiceAndRealPeopleDialog(mActivity)
                        }
                        return false
                    }
                    return super.onApiFailed(e)
                }
            })
    }

    /**
     * Shared send path for text, @, emoji, image and welcome messages. It returns silently without
     * a conversation or a msgType. The message is tagged with local data (status 1, msgType and
     * the payload extra), inserted into the Tencent group store, shown via refreshMessageUI, and
     * only then reported to the server. An insert failure is only logged: the message is neither
     * shown nor reported.
     */
    private fun startSendMessage(
        msgType: String?,
        isTop: Boolean,
        atUid: String?,
        v2TIMMessage: V2TIMMessage = V2TIMMessage(),
        playType: Int = 0
    ) {
        if (conversation == null) return
        if (msgType.isNullOrEmpty()) return
        TimMessageHelper.setLocalData(
            v2TIMMessage,
            LocalMessageInfo(
                1,
                msgType,
                (TimMessageConverter.toCustomMessageContent(v2TIMMessage) as? RoomCustomerMessage)?.extra
            )
        )
        timRoomController.insertGroupMessage(
            conversation!!.groupID,
            UserInfoConfig.getInstance().id,
            v2TIMMessage,
            object : V2TIMValueCallback<V2TIMMessage> {
                override fun onSuccess(message: V2TIMMessage) {
                    LogUtils.e(TAG, "insertGroupMessage success time:" + message.timestamp)
                    // This call has no isAdd, so refreshMessageUI matches the message by msgID or
                    // inserts it by timestamp. A message already in the list is updated in place.
                    refreshMessageUI(message)
                    val localType = TimMessageHelper.getLocalData(message)?.msgType
                    // Image and emoji payloads are RoomCustomerMessage, and anything else is read
                    // as RoomCustomerAtMessage. Without an image url, nothing is reported.
                    if (localType == "ImgMsg" || localType == "EmoMsg") {
                        val customerMessage = JsonUtils.getInstance().fromJson(
                            String(message.customElem.data, Charsets.UTF_8),
                            RoomCustomerMessage::class.java
                        )
                        val url = customerMessage?.extra?.messageInfo?.imageUrl
                        if (url.isNullOrEmpty()) {
                            return
                        }
                        // This branch tests the msgType argument. An image is reported with the
                        // url as pic; an emoji is reported with the url as gif and
                        // messageInfo.content in the md5 slot.
                        if (msgType == "ImgMsg") {
                            sendMessageToServer(message, roomId, "ImgMsg", atUid, isTop, null, url, null, null)
                            return
                        }
                        sendMessageToServer(
                            message, roomId, "EmoMsg", atUid, isTop, null, null,
                            url, customerMessage.extra.messageInfo.content
                        )
                        return
                    }
                    // Text, @ and welcome messages report the payload's contentType as their type.
                    // A welcome built with contentType WelMsg therefore reaches
                    // sendMessageToServer as WelMsg.
                    val customerMessage: RoomCustomerAtMessage = JsonUtils.getInstance().fromJson(
                        String(message.customElem.data, Charsets.UTF_8),
                        RoomCustomerAtMessage::class.java
                    )
                    sendMessageToServer(
                        message, roomId, customerMessage.extra.msgInfo.contentType, atUid, isTop,
                        customerMessage.content, null, null, null
                    )
                }

                override fun onError(code: Int, desc: String?) {
                    LogUtils.e(TAG, "insertGroupMessage error code:$code,msg:$desc")
                }
            })
    }

    /**
     * Text without mentions: the payload comes from RoomCustomerAtMessage.obtain with no jumps or
     * atUid, and is sent as TxtMsg.
     */
    private fun sendTextMessage(textMessage: String?, isTop: Boolean, atUid: String?) {
        val customerAtMessage = RoomCustomerAtMessage.obtain(textMessage, isTop, roomId)
        val v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(
            JsonUtils.getInstance().toJson(customerAtMessage).toByteArray(Charsets.UTF_8)
        )
        startSendMessage("TxtMsg", isTop, atUid, v2TIMMessage)
    }

    /**
     * Compresses the picture on the io scheduler with Luban into imageFilePath. Then, on the main
     * thread, it wraps the compressed file's local path as the image and sends it as ImgMsg. A
     * compression error is only logged.
     */
    private fun sendPickImage(path: String) {
        val pickDisposable = Observable.just(path)
            .subscribeOn(Schedulers.io())
            .map {
                Luban.with(AppContextUtil.getContext()).ignoreBy(1000).setTargetDir(imageFilePath).get(path)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ file ->
                val imageMessage = RoomCustomerMessage.obtainTimImageMsg(file.absolutePath, "")
                val v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(
                    JsonUtils.getInstance().toJson(imageMessage).toByteArray(Charsets.UTF_8)
                )
                startSendMessage("ImgMsg", false, null, v2TIMMessage)
            }, { LogUtils.e(TAG, it.toString()) })
        disposable.add(pickDisposable)
    }

    /**
     * Reports a message that is already inserted. Nothing happens without a roomId, and isTop is
     * sent as 1 or 0. On success, the returned level is written into the message's local data and
     * the row is republished. On any error the row is republished as well, and some API codes also
     * raise UI prompts.
     */
    private fun sendMessageToServer(
        message: V2TIMMessage,
        roomId: String?,
        msgType: String,
        atUid: String? = null,
        isTop: Boolean = false,
        content: String? = null,
        pic: String? = null,
        gif: String? = null,
        md5: String? = null
    ) {
        if (roomId == null) return
        ChatHttpHelper.getInstance().sendRoomMessage(
            mActivity, message, roomId, msgType, atUid, if (isTop) 1 else 0, content, pic, gif, md5,
            object : BaseObserver<SendMessageResult>() {
                override fun onNext(t: SendMessageResult) {
                    val localInfo = TimMessageHelper.getLocalData(message)
                    // The server's level replaces vipLevel in the local data, and setLocalData
                    // then writes it back onto the message.
                    localInfo?.extra?.userInfo?.vipLevel = t.level
                    TimMessageHelper.setLocalData(message, localInfo)
                    _messageChangeReceive.value = message
                    // Top messages also update the balance. They are parsed fresh from the payload
                    // and re-broadcast on RxBus with the new level.
                    if (isTop) {
                        _balance.value = t.balance.toString()
                        val roomCustomerMessage: RoomCustomerMessage = JsonUtils.getInstance().fromJson(
                            String(message.customElem.data, Charsets.UTF_8),
                            RoomCustomerMessage::class.java
                        )
                        roomCustomerMessage.extra?.userInfo?.vipLevel = t.level
                        RxBus.getInstance().send(roomCustomerMessage)
                    }
                    RoomDataManager.getInstance().updateLevel(t.level)
                    // A successful welcome reply deletes the notices stored in _welcomeMessage,
                    // from whichever SDK they came. An empty list is left alone.
                    if ("WelMsg" == msgType) {
                        if (_welcomeMessage is MutableList<*>) {
                            if (!(_welcomeMessage as MutableList<V2TIMMessage>).isNullOrEmpty()) {
                                if ((_welcomeMessage as MutableList<V2TIMMessage>).size > 0) {
                                    deleteNoticeMessage(_welcomeMessage as MutableList<V2TIMMessage>)
                                }
                            }
                        } else if (_welcomeMessage is Message) {
                            deleteNoticeMessage(_welcomeMessage)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Every error republishes the message; an ApiException code may also pick a
                    // prompt.
                    if (e is ApiException) {
                        _messageChangeReceive.value = message
                        if (e.code == 50202) {
                            showUploadAvatar.value = e.message!!
                        } else if (e.code == 60000) {
                            showRealPersonAuthDialog.value = e.message!!
                        } else if (e.code == 60003) {
                            showVoiceAndRealPeopleDialog.value = e.message!!
                        } else if (e.code == 50203) {
                            // getString throws JSONException when rechargeUrl is missing, which
                            // skips both prompts. When the key is present, type 0 sets
                            // showRecharge to false, and any other type shows the first-recharge
                            // dialog with the img value.
                            if (e.data != null && e.data is JSONObject) {
                                val jsonObject = e.data as JSONObject
                                try {
                                    jsonObject.getString("rechargeUrl")
                                    if (jsonObject.getInt("type") == 0) {
                                        showRecharge.value = false
                                    } else {
                                        showFirstRechargeDialog.value = jsonObject.getString("img")
                                    }
                                } catch (jsonException: JSONException) {
                                    jsonException.printStackTrace()
                                }
                            }
                        } else if (e.code == 107) {
                            // Code 107 calls updateRoomOnLine on the controller.
                            roomController.updateRoomOnLine()
                        }
                    } else {
                        _messageChangeReceive.value = message
                    }
                }
            })
    }

    /**
     * Single entry for incoming messages from both SDKs. Content is taken only when the message
     * belongs to this room; otherwise the method returns. Tencent timestamps are in seconds and
     * are scaled to milliseconds to compare with goInRoomTime.
     */
    fun handleNewMessage(message: Any?) {
        if (conversation == null || message == null) return
        var sentTime = 0L
        var content: MessageContent? = null
        val isRongMessage = message is Message
        if (message is Message) {
            if (message.targetId == this.roomId) {
                sentTime = message.sentTime
                content = message.content
            }
        }
        if (message is V2TIMMessage) {
            if (this.roomId == message.groupID) {
                sentTime = message.timestamp * 1000
                content = TimMessageConverter.toMessageContent(message)
            }
        }
        val messageContent = content ?: return
        // Side effects fire for messages sent after entry, or for any message in group rooms.
        // Example: with goInRoomTime at 50,000, a Tencent timestamp of 40 gives 40,000, so a
        // non-group room fires nothing, yet the message is still listed below.
        if (sentTime > goInRoomTime || type == 1) {
            // msgType 2 payloads are re-broadcast on RxBus. Gift payloads feed the animation relay
            // and, when they carry a bullet, the floating screen.
            if (messageContent is RoomCustomerMessage) {
                if (messageContent.extra != null && messageContent.extra.messageInfo != null && messageContent.extra.messageInfo.msgType == 2) {
                    RxBus.getInstance().send(messageContent)
                } else if (messageContent.extra != null && messageContent.extra.giftInfo != null) {
                    _onNewGiftMessage.accept(messageContent.extra)
                    if (messageContent.extra.giftInfo.giftBullet != null) {
                        _floatingScreen.value = messageContent.extra.giftInfo.giftBullet
                    }
                }
            } else if (messageContent is RoomCustomerAtMessage) {
                if (messageContent.extra != null && messageContent.extra.msgInfo != null && messageContent.extra.msgInfo.type == 2) {
                    RxBus.getInstance().send(messageContent)
                }
            } else if (messageContent is RoomNotifyMessage && messageContent.extra.type == 3) {
                onRoomClose.value = true
            }
            // Hide messages must be newer than entry even in group rooms. Those of type 2 sent by
            // the current user are skipped.
            if (sentTime > goInRoomTime && messageContent is RoomHideMessage) {
                if (messageContent.extra.type == 2 && !TextUtils.equals(UserInfoConfig.getInstance().id, messageContent.extra.uid)) {
                    val params = HideMessageParser.toMap(messageContent.extra)
                    if (params != null) {
                        RxBus.getInstance().send(RoomHideMessageEvent(params))
                    }
                }
            }
        }
        // && binds tighter than ||. RongIM messages with this object name, and hide messages from
        // either SDK, are handled above but never listed.
        if (isRongMessage && "MF:ChatCommonNotice" == (message as Message).objectName || messageContent is RoomHideMessage) {
            return
        }
        // Group rooms mark RongIM messages as read locally; a failure is only logged.
        if (type == 1 && message is Message) {
            message.receivedStatus.setRead()
            RongIMClient.getInstance().setMessageReceivedStatus(
                message.messageId,
                message.receivedStatus,
                object : RongIMClient.ResultCallback<Boolean>() {
                    override fun onSuccess(result: Boolean?) {
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode?) {
                        LogUtils.d(TAG, "setMessageReceivedStatus error:$errorCode,$messageContent")
                    }
                })
        }
        // The message is added with isAdd, so it is appended at the end without a duplicate check.
        refreshMessageUI(message, true)
    }

    /**
     * Adds or updates a message in messageList and ignores messages from other rooms. With isAdd,
     * or with an empty list, the message is appended. Otherwise the list is scanned: a matching id
     * updates that row through messageChangeReceive, and when nothing matches, the message goes
     * before the first newer item. Example: Tencent timestamps [10, 20, 30] and a new 25 give
     * insertIndex 2 and [10, 20, 25, 30]; a new 40 is appended.
     */
    private fun refreshMessageUI(message: Any?, isAdd: Boolean = false) {
        if (conversation == null || message == null) return
        val isRongMessage = message is Message
        if (isRongMessage && (message as Message).targetId != roomId) return
        val isTimMessage = message is V2TIMMessage
        if (isTimMessage && (message as V2TIMMessage).groupID != roomId) return
        if (messageList.size > 0 && !isAdd) {
            var isFound = false
            var insertIndex = -1
            messageList.forEachIndexed { index, item ->
                if (isRongMessage && item is Message) {
                    val newMessage = message as Message
                    if (item.messageId == newMessage.messageId) {
                        item.senderUserId = newMessage.senderUserId
                        item.sentTime = newMessage.sentTime
                        _messageChangeReceive.value = item
                        isFound = true
                    }
                    if (item.messageId > newMessage.messageId && insertIndex == -1) {
                        insertIndex = index
                    }
                }
                // Tencent order is by timestamp; a match only republishes the listed object.
                if (isTimMessage && item is V2TIMMessage) {
                    val newMessage = message as V2TIMMessage
                    if (item.msgID == newMessage.msgID) {
                        _messageChangeReceive.value = item
                        isFound = true
                    }
                    if (item.timestamp > newMessage.timestamp && insertIndex == -1) {
                        insertIndex = index
                    }
                }
            }
            if (!isFound) {
                if (insertIndex != -1) {
                    messageList.add(insertIndex, message)
                } else {
                    messageList.add(message)
                }
                // 消息过多时丢弃最早的一部分
                if (type == 2 && messageList.size >= maxShowCount) {
                    LogUtils.d(TAG, "message over count ,delete some form list")
                    messageList = messageList.subList(overDeleteCount, messageList.size)
                }
                _messageListReceive.value = messageList
            }
        } else {
            messageList.add(message)
            _messageListReceive.value = messageList
        }
    }

    /**
     * Removes the first item with the same messageId or msgID. The list is republished even when
     * nothing matched.
     */
    private fun deleteMsgFromList(message: Any?) {
        message ?: return
        for ((index, item) in messageList.withIndex()) {
            if (message is Message && item is Message && item.messageId == message.messageId
                || message is V2TIMMessage && item is V2TIMMessage && item.msgID == message.msgID
            ) {
                messageList.removeAt(index)
                break
            }
        }

        // 更新 UI
        _messageListReceive.value = messageList
    }

    /**
     * Deletes the failed message from local storage first. It then builds a new custom message
     * from the old payload and sends it through startSendMessage. If the deletion fails, a toast
     * is shown and the original message stays.
     */
    fun resendMessage(message: Any?) {
        if (message != null) {
            if (message is V2TIMMessage) {
                V2TIMManager.getMessageManager()
                    .deleteMessageFromLocalStorage(message, object : V2TIMCallback {
                        override fun onSuccess() {
                            deleteMsgFromList(message)
                            // The type comes from local data and atUid from an @ payload. A
                            // missing type makes startSendMessage return after the row has already
                            // been removed.
                            val msgType = TimMessageHelper.getLocalData(message)?.msgType
                            val messageContent = TimMessageConverter.toMessageContent(message)
                            val atUid = (messageContent as? RoomCustomerAtMessage)?.extra?.atUid
                            val v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(
                                JsonUtils.getInstance().toJson(messageContent).toByteArray(Charsets.UTF_8)
                            )
                            startSendMessage(msgType, false, atUid, v2TIMMessage)
                        }

                        override fun onError(code: Int, desc: String?) {
                            AppContextUtil.showToast(ResourceIds.string.resent_message_fail)
                        }
                    })
            } else if (message is Message) {
                RongIMClient.getInstance().deleteMessages(
                    intArrayOf(message.messageId),
                    object : RongIMClient.ResultCallback<Boolean>() {
                        override fun onSuccess(result: Boolean) {
                            deleteMsgFromList(message)
                            val content = message.content
                            // RongIM images map to ImgMsg when extra is empty and to EmoMsg
                            // otherwise; @ messages map to their contentType. Any other content
                            // yields null and is dropped after deletion. The message's extra is
                            // passed as atUid.
                            val msgType = if (content is ImageMessage) {
                                if (TextUtils.isEmpty(content.extra)) "ImgMsg" else "EmoMsg"
                            } else if (content is RoomCustomerAtMessage) {
                                content.extra.msgInfo.contentType
                            } else {
                                null
                            }
                            val v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(
                                JsonUtils.getInstance().toJson(message.content).toByteArray(Charsets.UTF_8)
                            )
                            startSendMessage(msgType, false, message.extra, v2TIMMessage)
                        }

                        override fun onError(errorCode: RongIMClient.ErrorCode) {
                            AppContextUtil.showToast(ResourceIds.string.resent_message_fail)
                        }
                    })
            }
        }
    }

    fun saveConversationState(inputMessage: String) {
        val conversation = conversation ?: return
        // Saves the input as the conversation's draft and posts a ConversationChangeEvent for the
        // conversation.
        timRoomController.saveDraft(conversation.conversationID, inputMessage)
        EventBus.getDefault().post(ConversationChangeEvent(RongModel(conversation)))
    }

    fun showChoosePictureDialog(activity: FragmentActivity) {
        // Only the first picked file is sent.
        AlbumPicker.pick(activity, { result ->
            if (result.size > 0) {
                sendPickImage(result[0].path)
            }
        })
    }

    /**
     * Builds and shows the send dialog, with field hints taken from MFConfig. The send button
     * becomes selected only when both amount and count are filled. Tapping it with either field
     * empty shows a toast instead of sending.
     */
    fun showSendRedPackageDialog(activity: BaseMFragmentActivity) {
        val view = LayoutInflater.from(activity).inflate(ResourceIds.layout.dialog_send_redpackage, null)
        val edtCoin = view.findViewById<EditText>(ResourceIds.id.edtCoin)
        val edtTitle = view.findViewById<EditText>(ResourceIds.id.edtTitle)
        val edtRedPackageNum = view.findViewById<EditText>(ResourceIds.id.edtRedPackageNum)
        val tvSend = view.findViewById<TextView>(ResourceIds.id.tvSend)
        edtCoin.hint = MFConfig.getInstance().rpCoin.toString() + "金币起"
        edtRedPackageNum.hint =
            MFConfig.getInstance().rpMin.toString() + "-" + MFConfig.getInstance().rpMax.toString()
        // The width is (screen − 60dp) × 1.08. Example: a 1080 px screen at 3x density gives (1080
        // − 180) × 1.08 = 972 px.
        val dialogWidth =
            (DisplayUtil.getScreenWidth(activity) - DensityUtil.dp2px(60f)).toDouble()
        val sendDialog = NormalDialog.Builder(activity).setRadius(19f)
            .setWidth((dialogWidth * 1.08).toInt())
            .setContentView(view)
            .build()
        sendDialog.show()
        edtCoin.post { edtCoin.requestFocus() }
        edtRedPackageNum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                tvSend.isSelected = !s.isNullOrEmpty() && edtCoin.text.isNotEmpty()
            }
        })
        edtCoin.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                tvSend.isSelected = !s.isNullOrEmpty() && edtRedPackageNum.text.isNotEmpty()
            }
        })
        tvSend.setOnClickListener {
            if (AppContextUtil.isFastDoubleClick()) {
                return@setOnClickListener
            }
            if (edtCoin.text.toString().isNotEmpty() && edtRedPackageNum.text.toString().isNotEmpty()) {
                // An empty title falls back to the default title string.
                if (edtTitle.text.isNotEmpty()) {
                    sendRedPackageTitle = edtTitle.text.toString()
                } else {
                    sendRedPackageTitle = activity.getString(ResourceIds.string.send_redpackage_default_title)
                }
                sendRedPackageCoin = edtCoin.text.toString().toLong()
                sendRedPackageNum = edtRedPackageNum.text.toString().toInt()
                IMRepository.getInstance()
                    .sendRedPackage(roomId, sendRedPackageCoin, sendRedPackageNum, sendRedPackageTitle)
                    .doOnSubscribe { disposable.add(it) }
                    .subscribe(object : BaseObserver<RedPackageInfo>() {
                        // On success the dialog closes, the returned id is kept for the local red
                        // packet message, the balance is refetched and the level is updated.
                        // sendRedPackageMessage reads the fields set above.
                        override fun onNext(t: RedPackageInfo) {
                            LogUtils.i("mmmm", "发送红包成功")
                            AppContextUtil.showToast(ResourceIds.string.send_redpackage_success)
                            sendDialog.dismiss()
                            sendRedPackageId = t.id
                            sendRedPackageMessage()
                            getBalance()
                            RoomDataManager.getInstance().updateLevel(t.level)
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            LogUtils.i("mmmm", "发送红包失败")
                        }

                        override fun onApiFailed(e: ApiException?): Boolean {
                            LogUtils.i("mmmm", "onApiFailed----code-----" + e?.code)
                            val code = e?.code
                            // Code 50203 opens the recharge dialog and then runs the default
                            // handling. Code 60003 shows the auth dialog chosen by check mode and
                            // returns false. Any other code goes to the default handling.
                            if (code == null || code != 50203) {
                                if (code != null && code == 60003) {
                                    if (AppConfig.getInstance().isCheckMode) {
                                        UserAuthDialogs.showRealPersonAuthDialog(mActivity)
                                    } else {
                                        UserAuthDialogs.showVoiceAndRealPeopleDialog(mActivity)
                                    }
                                    return false
                                }
                            } else {
                                rechargeHelper.showRechargeDialog(activity)
                            }
                            return super.onApiFailed(e)
                        }
                    })
                return@setOnClickListener
            }
            AppContextUtil.showToast(ResourceIds.string.send_redpackage_parameter_none)
        }
    }

    /**
     * Binds the dialog views into fields and builds the dialog. A packet not yet recorded as
     * opened shows the open panel with the sender's avatar, name and title. An opened packet skips
     * that panel and queries the result behind a loading dialog; in that path the dialog appears
     * only when the query fails with code 102 or 103.
     */
    fun showOpenRedPackageDialog(
        activity: BaseMFragmentActivity,
        redPackage: RedPackageInfo,
        userInfo: SimpleUserInfo?,
        message: Any?
    ) {
        val view = LayoutInflater.from(activity).inflate(ResourceIds.layout.dialog_open_redpackage, null)
        rlBack = view.findViewById(ResourceIds.id.rlBack)
        rlOpenRedPackage = view.findViewById(ResourceIds.id.rlOpenRedPackage)
        cIvAvatar = view.findViewById(ResourceIds.id.cIvAvatar)
        tvName = view.findViewById(ResourceIds.id.tvName)
        tvTitle = view.findViewById(ResourceIds.id.tvTitle)
        ivOpenRedPackage = view.findViewById(ResourceIds.id.ivOpenRedPackage)
        rlRedPackageResult = view.findViewById(ResourceIds.id.rlRedPackageResult)
        tvCoin = view.findViewById(ResourceIds.id.tvCoin)
        tvRedPackageState = view.findViewById(ResourceIds.id.tvRedPackageState)
        llReceiveAndReceived = view.findViewById(ResourceIds.id.llReceiveAndReceived)
        tvRedPackageIsGone = view.findViewById(ResourceIds.id.tvRedPackageIsGone)
        dialog = NormalDialog.Builder(activity).setRadius(0f).setContentView(view).build()
        redPackageId = redPackage.id.toString()
        if (!CacheManager.getInstance().isRedPackageOpened(redPackageId)) {
            dialog.show()
            rlOpenRedPackage.visibility = View.VISIBLE
            rlRedPackageResult.visibility = View.GONE
            if (userInfo != null) {
                // An empty head picture uses the default drawable. Otherwise the picture is
                // loaded, with the same drawable as placeholder and error image.
                if (TextUtils.isEmpty(userInfo.headPic)) {
                    cIvAvatar.setImageResource(ResourceIds.drawable.bg_user_default)
                } else {
                    val imageRequest = ImageLoader.getInstance().newRequest()
                        .error(ResourceIds.drawable.bg_user_default)
                        .placeholder(ResourceIds.drawable.bg_user_default)
                        .load(userInfo.headPic)
                    imageRequest.into(activity, cIvAvatar)
                }
                tvName.text = userInfo.nickname
                tvTitle.text = redPackage.title
            }
        } else {
            getOpenRedPackageData(activity, message)
            LoadingDialogHelper.show(activity, disposable)
        }
        // The open button starts the shake and sends the open request; isFastDoubleClick filters
        // rapid repeats.
        ivOpenRedPackage.setOnClickListener {
            if (AppContextUtil.isFastDoubleClick()) {
                return@setOnClickListener
            }
            startAnimator()
            getOpenRedPackageData(activity, message)
        }
        rlBack.setOnClickListener { dialog.dismiss() }
    }

    /**
     * Opens the packet and updates the dialog. Dismissing the dialog disposes this request.
     * doFinally calls refreshMessageUI without isAdd, so the chat row is republished in place on
     * success, error or disposal.
     */
    private fun getOpenRedPackageData(activity: BaseMFragmentActivity, message: Any?) {
        var openDisposable: Disposable? = null
        // dialog is lateinit; the check keeps the listener setup from throwing when no open dialog
        // has been built.
        if (this::dialog.isInitialized) {
            dialog.setOnDismissListener {
                val current = openDisposable
                if (current != null && !current.isDisposed) {
                    current.dispose()
                }
            }
        }
        IMRepository.getInstance().openRedPackage(redPackageId, roomId)
            .doOnSubscribe {
                openDisposable = it
                disposable.add(it)
            }
            .doFinally { refreshMessageUI(message) }
            .subscribe(object : BaseObserver<RedPackageInfo>() {
                // Success records the packet as opened and removes it from the pending cache. The
                // dialog then switches to the result panel with the coin amount, and the balance
                // is refetched.
                override fun onNext(t: RedPackageInfo) {
                    LogUtils.i("mmmm", "领取红包成功")
                    AppContextUtil.showToast(ResourceIds.string.open_redpackage_success)
                    CacheManager.getInstance().saveOpenedRedPackage(redPackageId)
                    CacheManager.getInstance().removeRedPackage(redPackageId)
                    rlRedPackageResult.visibility = View.VISIBLE
                    rlOpenRedPackage.visibility = View.GONE
                    rlRedPackageResult.visibility = View.VISIBLE
                    llReceiveAndReceived.visibility = View.VISIBLE
                    tvRedPackageIsGone.visibility = View.GONE
                    tvCoin.text = t.coin.toString()
                    tvRedPackageState.text = activity.getString(ResourceIds.string.save_redpackage_coin)
                    getBalance()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    LogUtils.i("mmmm", "领取红包失败")
                    // Posted to the UI thread. It hides the loading dialog, stops the shake and
                    // resets the rotation to 0.
                    AppContextUtil.runOnUiThread(Runnable {
                        LoadingDialogHelper.dismiss()
                        val animator = animator
                        if (animator != null && animator.isRunning) {
                            animator.cancel()
                            rlOpenRedPackage.rotation = 0f
                        }
                    })
                }

                // Code 102: the packet is recorded as opened, and the dialog shows the coin from
                // the error data with the repeat text. Code 103: recorded as opened, shown with
                // the empty text and no coin row. Code 104: only removed from the pending cache.
                // Any other code stops the shake and closes the dialog if its result panel is
                // visible. Every path then runs the default handling.
                override fun onApiFailed(e: ApiException?): Boolean {
                    LoadingDialogHelper.dismiss()
                    val code = e?.code
                    if (code == null || code != 102) {
                        if (code == null || code != 103) {
                            if (code == null || code != 104) {
                                val animator = animator
                                if (animator != null && animator.isRunning) {
                                    animator.cancel()
                                    rlOpenRedPackage.rotation = 0f
                                }
                                if (rlRedPackageResult.visibility == View.VISIBLE) {
                                    dialog.dismiss()
                                }
                            } else {
                                CacheManager.getInstance().removeRedPackage(redPackageId)
                            }
                        } else {
                            dialog.show()
                            CacheManager.getInstance().saveOpenedRedPackage(redPackageId)
                            CacheManager.getInstance().removeRedPackage(redPackageId)
                            rlOpenRedPackage.visibility = View.GONE
                            rlRedPackageResult.visibility = View.VISIBLE
                            llReceiveAndReceived.visibility = View.GONE
                            tvRedPackageIsGone.visibility = View.VISIBLE
                            tvRedPackageIsGone.text = activity.getString(ResourceIds.string.open_redpackage_none)
                        }
                    } else {
                        dialog.show()
                        CacheManager.getInstance().saveOpenedRedPackage(redPackageId)
                        CacheManager.getInstance().removeRedPackage(redPackageId)
                        val errorData = e?.data
                        if (errorData != null && errorData is JSONObject) {
                            try {
                                // getInt throws when coin is missing, which leaves tvCoin
                                // unchanged.
                                val coin = errorData.getInt("coin")
                                tvCoin.text = coin.toString()
                            } catch (jsonException: JSONException) {
                                jsonException.printStackTrace()
                            }
                        }
                        rlOpenRedPackage.visibility = View.GONE
                        rlRedPackageResult.visibility = View.VISIBLE
                        llReceiveAndReceived.visibility = View.VISIBLE
                        tvRedPackageIsGone.visibility = View.GONE
                        tvRedPackageState.text = activity.getString(ResourceIds.string.open_redpackage_repeat)
                    }
                    return super.onApiFailed(e)
                }
            })
    }

    @SuppressLint("WrongConstant")
    private fun startAnimator() {
        // Shake keyframes: the first nine values swing ±10° and then ±5° back to 0, and the other
        // fifteen hold 0. Twenty-four values give 23 equal segments of 1610 / 23 = 70 ms, so about
        // 560 ms of motion is followed by about 1050 ms of rest, before interpolation. The
        // animation runs until it is cancelled, which the failure paths do.
        val objectAnimator =
            ObjectAnimator.ofFloat(
                rlOpenRedPackage, "rotation",
                -10.0f, 10.0f, 10.0f, -10.0f, -5.0f, 5.0f, 5.0f, -5.0f,
                0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f
            ).apply {
                duration = 1610
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.INFINITE
                start()
            }
        animator = objectAnimator
    }

    fun addAtUser(user: AtUser) {
        // Creates the list on first use and appends; duplicates are kept.
        if (userList == null) {
            userList = ArrayList()
        }
        userList!!.add(user)
    }

    fun getRoomId(): String? {
        return roomId
    }

    fun sendTextMessage(text: Editable?, isTop: Boolean) {
        LogUtils.e("TAG", "-----------发送文本消息--------------")
        if (text != null && text.isNotEmpty()) {
            val jumps: MutableList<MessageJumpInfo> = ArrayList()
            val uidBuilder = StringBuilder()
            var content = text.toString().trim()
            val nameSet = HashSet<String>()
            val atUsers = text.getSpans(0, text.length, AtUser::class.java)
            for (atUser in atUsers) {
                uidBuilder.append(atUser.uid)
                uidBuilder.append(",")
                jumps.add(MessageJumpInfo(atUser.uid, "user"))
                nameSet.add(atUser.nickname)
            }
            for (name in nameSet) {
                content = content.replace("@$name", "<at>@$name</at>")
            }
            // Drops the trailing comma left by the loop.
            if (uidBuilder.isNotEmpty()) {
                uidBuilder.deleteCharAt(uidBuilder.length - 1)
            }
            if (uidBuilder.isEmpty()) {
                sendTextMessage(content, isTop, null)
            } else {
                sendAtMessage(content, isTop, uidBuilder.toString(), jumps)
            }
        }
    }

    /**
     * Builds the red packet message from the fields saved by the send dialog plus the returned id,
     * and inserts it locally only. The packet itself was already created by the server call.
     */
    fun sendRedPackageMessage() {
        if (conversation != null) {
            val redPackageData = RoomCustomerMessage.obtainRedPackageMsg(
                roomId,
                SimpleUserInfo.create(
                    UserInfoConfig.getInstance(),
                    RoomDataManager.getInstance().getRoomRole(roomId),
                    RoomDataManager.getInstance().getLevel(),
                    RoomDataManager.getInstance().getMedal(),
                    RoomDataManager.getInstance().getHeadFrame()
                ),
                sendRedPackageNum,
                sendRedPackageCoin,
                sendRedPackageTitle
            ).also { it.extra.redPackageInfo.id = sendRedPackageId }
            val v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(
                JsonUtils.getInstance().toJson(redPackageData).toByteArray(Charsets.UTF_8)
            )
            insertGroupLocalMessage(v2TIMMessage)
        }
    }

    /**
     * Both overloads store the notices that a successful WelMsg send deletes, and then send the
     * welcome.
     */
    fun sendWelcomeMessage(uid: String, userName: String, welcomeMessage: List<V2TIMMessage>) {
        _welcomeMessage = welcomeMessage
        _sendWelcomeMessage(uid, userName)
    }

    fun sendWelcomeMessage(uid: String, userName: String, welcomeMessage: Message) {
        _welcomeMessage = welcomeMessage
        _sendWelcomeMessage(uid, userName)
    }

    /**
     * The welcome text wraps userName in <at> tags and has one user jump. contentType WelMsg is
     * what makes sendMessageToServer delete the stored notices on success.
     */
    private fun _sendWelcomeMessage(uid: String, userName: String) {
        val jumps: MutableList<MessageJumpInfo> = ArrayList()
        jumps.add(MessageJumpInfo(uid, "user"))
        val customerAtMessage =
            RoomCustomerAtMessage.obtain("<at>@$userName</at> 欢迎加入！", false, roomId)
        customerAtMessage.extra.msgInfo.jumps = jumps
        customerAtMessage.extra.atUid = uid
        customerAtMessage.extra.msgInfo.contentType = "WelMsg"
        val v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(
            JsonUtils.getInstance().toJson(customerAtMessage).toByteArray(Charsets.UTF_8)
        )
        startSendMessage("WelMsg", false, uid, v2TIMMessage)
    }

    /**
     * @ message: the jumps and the comma-separated atUid go into the payload, atUid is also passed
     * to the server, and the message is sent as TxtMsg.
     */
    private fun sendAtMessage(
        text: String,
        isTop: Boolean,
        atUid: String,
        jumps: List<MessageJumpInfo>
    ) {
        val customerAtMessage = RoomCustomerAtMessage.obtain(text, isTop, roomId)
        customerAtMessage.extra.msgInfo.jumps = jumps
        customerAtMessage.extra.atUid = atUid
        val v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(
            JsonUtils.getInstance().toJson(customerAtMessage).toByteArray(Charsets.UTF_8)
        )
        startSendMessage("TxtMsg", isTop, atUid, v2TIMMessage)
    }

    fun setNewAtMsg(message: AtUserMessage) {
        LogUtils.d(TAG, "setNewAtMsg goInRoomTime $goInRoomTime message.sentTime : ${message.sentTime}")
        // sentTime is in seconds here. Once the entry time is known, mentions sent more than one
        // second before entry are ignored. Example: with goInRoomTime at 50,000, sentTime 48 gives
        // 49,000 < 50,000 and is ignored; sentTime 49 gives 50,000 and is kept.
        if (goInRoomTime > 0L && message.sentTime * 1000L + 1000L < goInRoomTime) return
        if (message.targetId == roomId) {
            LogUtils.d(TAG, "有@我的消息，添加到内存列表")
            newAtMsgList.add(message)
            if (newAtMsgList.size > 5) {
                // subList keeps the five newest mentions.
                newAtMsgList = newAtMsgList.subList(newAtMsgList.size - 5, newAtMsgList.size)
            }
            showHaveAtMsg.value = true
        }
    }

    /**
     * Adopts tempList, including any history pages loaded during the @ search. Call it after
     * findToLastAtIndex has reported.
     */
    fun updateMessageList() {
        messageList.clear()
        messageList.addAll(tempList)
    }

    /**
     * Finds the oldest pending mention and gives block the list and the mention's index, or -1
     * when no mentions remain. The list is copied into tempList. isInCurrentList is set when the
     * first loaded item is older than the mention, and that makes findInList skip loading older
     * pages.
     */
    fun findToLastAtIndex(block: (List<Any>, Int) -> Unit) {
        if (newAtMsgList.size > 0) {
            var isInCurrentList = false
            val msg = newAtMsgList[0]
            tempList = ArrayList()
            if (messageList.size > 0) {
                val first = messageList[0]
                if (first is Message && first.sentTime < msg.sentTime
                    || first is V2TIMMessage && first.timestamp * 1000 < msg.sentTime
                ) {
                    isInCurrentList = true
                }
                tempList.addAll(messageList)
            }
            findInList(msg, isInCurrentList, tempList, block)
        } else {
            block(messageList, -1)
        }
    }

    /**
     * Scans list for the mention by messageId or msgID. When it is found, the mention leaves
     * newAtMsgList and block gets tempList with the index. Because older pages are prepended to
     * tempList, an index within a freshly loaded page is also its index in tempList.
     */
    private fun findInList(
        msg: AtUserMessage,
        isInCurrentList: Boolean,
        list: List<Any>,
        block: (List<Any>, Int) -> Unit
    ) {
        for ((index, item) in list.withIndex()) {
            if (!newAtMsgList.isNullOrEmpty()) {
                if (item is Message && item.messageId.toString() == msg.messageId) {
                    newAtMsgList.removeAt(0)
                    if (newAtMsgList.size == 0) {
                        LogUtils.d(TAG, "已没有@我的消息了")
                        block(tempList, -1)
                    }
                    LogUtils.d(TAG, "找到了@我消息的位置$index")
                    block(tempList, index)
                    return
                }
                if (item is V2TIMMessage && item.msgID == msg.messageId) {
                    newAtMsgList.removeAt(0)
                    if (newAtMsgList.size == 0) {
                        LogUtils.d(TAG, "已没有@我的消息了")
                        block(tempList, -1)
                    }
                    LogUtils.d(TAG, "找到了@我消息的位置$index")
                    block(tempList, index)
                    return
                }
            }
        }
        // Not found: an empty tempList ends the search without calling block.
        if (tempList.size <= 0) return
        val first = tempList[0]
        val firstTime = if (first is Message) first.sentTime
        else if (first is V2TIMMessage) first.timestamp * 1000 else 0L
        if (!isInCurrentList) {
            val roomId = roomId
            if (roomId != null) {
                // Paging continues only when the room id is above 10000 and either the list has
                // fewer than 1000 items or the mention predates its first item.
                if (roomId.toInt() > 10000 && (tempList.size < 1000 || tempList.size > 0 && msg.sentTime < firstTime)) {
                    // 当前列表里没有，继续向前加载一页历史消息再找
                    LogUtils.d(TAG, "没找到了@我消息的位置，继续寻找下一页")
                    val oldestMessage = tempList[0]
                    // Yields null for a null or empty page, which makes the elvis operator call
                    // onPageEmpty. Otherwise the page is reversed, prepended to tempList and
                    // searched on its own.
                    val onPageLoaded: (List<Any>?) -> Unit? = { msgList ->
                        msgList?.takeIf { it.isNotEmpty() }?.reversed()?.let {
                            tempList.addAll(0, it)
                            findInList(msg, isInCurrentList, it, block)
                        }
                    }
                    // Gives up on this mention and restarts the search with the next one.
                    val onPageEmpty: () -> Unit = {
                        if (!newAtMsgList.isNullOrEmpty()) {
                            newAtMsgList.removeAt(0)
                        }
                        findToLastAtIndex(block)
                    }
                    // The SDK of the oldest loaded item decides which history source is paged.
                    if (oldestMessage is Message) {
                        roomController.loadHistoryMessage(
                            oldestMessage.messageId.toLong(),
                            object : RongIMClient.ResultCallback<List<Message>>() {
                                override fun onSuccess(messages: List<Message>?) {
                                    onPageLoaded(messages) ?: onPageEmpty()
                                }

                                override fun onError(errorCode: RongIMClient.ErrorCode?) {
                                    onPageEmpty()
                                }
                            })
                        return
                    }
                    if (oldestMessage is V2TIMMessage) {
                        timRoomController.loadHistoryMessages(
                            type == 1,
                            roomId,
                            oldestMessage,
                            object : V2TIMValueCallback<List<V2TIMMessage>> {
                                override fun onSuccess(messages: List<V2TIMMessage>?) {
                                    onPageLoaded(messages) ?: onPageEmpty()
                                }

                                override fun onError(code: Int, desc: String?) {
                                    onPageEmpty()
                                }
                            })
                    }
                    return
                }
            }
        }
        // The mention cannot be reached here, so it is dropped and the next one is tried.
        if (!newAtMsgList.isNullOrEmpty()) {
            newAtMsgList.removeAt(0)
        }
        findToLastAtIndex(block)
    }

    /**
     * Sends a gift to one member or, with isAll, to "all". On success the receiver joins the
     * recent list, and the balance and level are updated. The sender's own animation fires at once
     * from the result, and a gift message is inserted locally.
     */
    fun sendGift(gift: LiveGift, num: String, receiver: RoomMember) {
        if (conversation != null) {
            val receiverUid = if (receiver.isAll) "all" else receiver.uid
            IMRepository.getInstance().sendRoomGift(roomId, receiverUid, gift.id, num)
                .doOnSubscribe { disposable.add(it) }
                .subscribe(object : BaseObserver<SendGiftResult>() {
                    override fun onNext(t: SendGiftResult) {
                        LogUtils.i("mmmm", "送礼成功")
                        // The recent list moves the receiver to the end and keeps at most two.
                        // Example: [A, B] then A gives [B, A]; then C gives [B, A, C], trimmed to
                        // [A, C].
                        if (!receiver.isAll) {
                            if (recentGiftReceivers.contains(receiver)) {
                                recentGiftReceivers.remove(receiver)
                            }
                            recentGiftReceivers.add(receiver)
                            if (recentGiftReceivers.size > 2) {
                                recentGiftReceivers.removeFirst()
                            }
                        }
                        _balance.value = t.balance
                        RoomDataManager.getInstance().updateLevel(t.level)
                        val extra = RoomCustomExtra()
                        extra.receiverInfo = if (receiver.isAll) {
                            null
                        } else {
                            val receiverInfo = SimpleUserInfo()
                            receiverInfo.nickname = receiver.nickname
                            receiverInfo.headPic = receiver.headPic
                            receiverInfo.userId = receiver.uid
                            receiverInfo
                        }
                        val sender = SimpleUserInfo()
                        sender.nickname = UserInfoConfig.getInstance().nickname
                        sender.headPic = UserInfoConfig.getInstance().headPic
                        sender.userId = UserInfoConfig.getInstance().id
                        extra.userInfo = sender
                        extra.giftInfo = t.giftInfo
                        _onNewGiftMessage.accept(extra)
                        if (t.giftInfo.giftBullet != null) {
                            _floatingScreen.value = t.giftInfo.giftBullet
                        }
                        val giftData = RoomCustomerMessage.obtainGiftMsg(
                            roomId,
                            t.giftInfo,
                            SimpleUserInfo.create(
                                UserInfoConfig.getInstance(),
                                RoomDataManager.getInstance().getRoomRole(roomId),
                                RoomDataManager.getInstance().getLevel(),
                                RoomDataManager.getInstance().getMedal(),
                                RoomDataManager.getInstance().getHeadFrame()
                            ),
                            if (!receiver.isAll) SimpleUserInfo(receiver.uid, receiver.nickname, receiver.headPic) else null
                        )
                        val v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(
                            JsonUtils.getInstance().toJson(giftData).toByteArray(Charsets.UTF_8)
                        )
                        insertGroupLocalMessage(v2TIMMessage)
                    }

                    override fun onApiFailed(e: ApiException): Boolean {
                        // 50203 with JSON data asks for the recharge prompt. Codes 50203 and 60003
                        // both return false, and other codes return true without the default
                        // handling.
                        if (e.code == 50203) {
                            if (e.data != null && e.data is JSONObject) {
                                showRecharge.value = true
                            }
                            return false
                        }
                        if (e.code == 60003) {
                            if (AppConfig.getInstance().isCheckMode) {
                                UserAuthDialogs.showRealPersonAuthDialog(mActivity)
                            } else {
                                UserAuthDialogs.showVoiceAndRealPeopleDialog(mActivity)
                            }
                            return false
                        }
                        return true
                    }
                })
        }
    }

    fun getBalance() {
        // Refetches the balance into the balance LiveData.
        IMRepository.getInstance().getBalance(0)
            .doOnSubscribe { disposable.add(it) }
            .subscribe(object : BaseObserver<BalanceInfo>() {
                override fun onNext(t: BalanceInfo) {
                    _balance.value = t.balance
                }
            })
    }

    fun forbidUser(uid: String) {
        // Forbid and cancel use the same repository method and differ only in the flag. Without a
        // roomId, nothing is sent.
        val roomId = roomId
        if (roomId != null) {
            RoomRepository.getInstance().forbidUser(roomId, uid, true)
                .doOnSubscribe { disposable.add(it) }
                .subscribe(object : BaseObserver<Any>() {
                    override fun onNext(t: Any) {
                    }
                })
        }
    }

    fun cancelForbidUser(uid: String) {
        val roomId = roomId
        if (roomId != null) {
            RoomRepository.getInstance().forbidUser(roomId, uid, false)
                .doOnSubscribe { disposable.add(it) }
                .subscribe(object : BaseObserver<Any>() {
                    override fun onNext(t: Any) {
                    }
                })
        }
    }

    /**
     * Loads gift receivers in pages of 50 and ignores calls while one is in flight. A refresh
     * resets the page and the filter, then rebuilds the header rows before the page is appended:
     * an optional recent header with recent receivers newest first, the all-members header and a
     * synthetic isAll member. Example: recent [A, C] gives [recent header, C, A, all-members
     * header, all, page 0 members…].
     */
    fun loadMembers(isRefresh: Boolean) {
        val roomId = roomId
        if (roomId != null) {
            if (isLoadingReceivers.get()) return
            isLoadingReceivers.set(true)
            if (isRefresh) {
                giftReceiverPage = 0
                memberFilter.reset()
            }
            com.orhanobut.logger.Logger.d("加载第 $giftReceiverPage 页")
            RoomRepository.getInstance().loadRoomMembers(roomId, 3, giftReceiverPage, 50)
                .map { memberFilter.filter(it) }
                .doOnSubscribe { disposable.add(it) }
                .doOnNext {
                    if (!isRefresh) {
                        return@doOnNext
                    }
                    giftReceiverData.clear()
                    if (recentGiftReceivers.size > 0) {
                        giftReceiverData.add(AppContextUtil.getString(ResourceIds.string.gift_receiver_recent))
                        val iterator = recentGiftReceivers.listIterator(recentGiftReceivers.size)
                        while (iterator.hasPrevious()) {
                            giftReceiverData.add(iterator.previous())
                        }
                    }
                    giftReceiverData.add(AppContextUtil.getString(ResourceIds.string.gift_receiver_all_members))
                    val member = RoomMember()
                    member.isAll = true
                    member.nickname = AppContextUtil.getString(ResourceIds.string.gift_receiver_all)
                    giftReceiverData.add(member)
                }
                .subscribe(object : BaseObserver<List<RoomMember>>() {
                    override fun onNext(t: List<RoomMember>) {
                        // The in-flight flag is cleared first. The page only advances for a
                        // non-empty result, so an empty result requests the same page next time.
                        isLoadingReceivers.set(false)
                        if (t.isNotEmpty()) {
                            giftReceiverPage++
                        }
                        giftReceiverData.addAll(t)
                        _giftReceiverItems.value = giftReceiverData
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        isLoadingReceivers.set(false)
                    }
                })
        }
    }

    @SuppressLint("CheckResult")
    private fun addNoticeMessage() {
        val conversation = conversation
        if (conversation != null && roomId != null) {
            if ("Meeting" == conversation.groupType) {
                Observable.timer(5L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { disposable.add(it) }
                    .subscribe({
                        val message = Message.obtain(
                            roomId,
                            Conversation.ConversationType.CHATROOM,
                            RoomNotifyMessage.obtain(MFConfig.getInstance().rTips)
                        )
                        message.messageDirection = Message.MessageDirection.RECEIVE
                        message.sentTime = System.currentTimeMillis()
                        messageList.add(message)
                        _messageListReceive.value = messageList
                    }, { LogUtils.e(TAG, it.toString()) })
            }
        }
    }

    /**
     * Deletes welcome notices through the SDK they belong to and, on success, removes them from
     * messageList. For a Tencent list only the first element is looked up and removed. A failure
     * leaves the list unchanged.
     */
    fun deleteNoticeMessage(message: Any) {
        if (message is MutableList<*>) {
            V2TIMManager.getMessageManager().deleteMessages(
                message as MutableList<V2TIMMessage>,
                object : V2TIMCallback {
                    override fun onSuccess() {
                        val index = messageList.indexOf((message as List<*>)[0])
                        if (index != -1) {
                            messageList.removeAt(index)
                        }
                        _messageListReceive.value = messageList
                    }

                    override fun onError(code: Int, desc: String?) {
                    }
                })
        } else if (message is Message) {
            RongIMClient.getInstance().deleteMessages(
                intArrayOf(message.messageId),
                object : RongIMClient.ResultCallback<Boolean>() {
                    override fun onSuccess(result: Boolean?) {
                        val index = messageList.indexOf(message)
                        if (index != -1) {
                            messageList.removeAt(index)
                        }
                        _messageListReceive.value = messageList
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode) {
                        LogUtils.i("mmmm", "删除失败，找不到这个msgid")
                    }
                })
        }
    }

    fun exitRoom() {
        roomController.exitRoom()
    }

    fun joinRoom() {
        // Runs only when a conversation is set.
        if (conversation != null) {
            roomController.updateRoomOnLine()
        }
    }

    fun putFullScreenAnimToList(extra: RoomCustomExtra) {
        // Replays a gift animation through the same relay that incoming gifts use.
        _onNewGiftMessage.accept(extra)
    }

    fun getTimConversation(conversationID: String, callback: V2TIMValueCallback<V2TIMConversation>) {
        timRoomController.getConversation(conversationID, callback)
    }

    /**
     * Local insert for messages the server has already accepted: game gifs, red packets and gifts.
     * Status 1 is set before the insert, then 2 on success or 3 on failure. Either way the message
     * is appended without a duplicate check.
     */
    private fun insertGroupLocalMessage(v2TIMMessage: V2TIMMessage) {
        if (conversation != null) {
            TimMessageHelper.setLocalData(
                v2TIMMessage,
                LocalMessageInfo(
                    1,
                    "TxtMsg",
                    (TimMessageConverter.toCustomMessageContent(v2TIMMessage) as? RoomCustomerMessage)?.extra
                )
            )
            timRoomController.insertGroupMessage(
                conversation!!.groupID,
                UserInfoConfig.getInstance().id,
                v2TIMMessage,
                object : V2TIMValueCallback<V2TIMMessage> {
                    override fun onSuccess(msg: V2TIMMessage) {
                        val localInfo = TimMessageHelper.getLocalData(v2TIMMessage)
                        localInfo?.setStatus(2)
                        TimMessageHelper.setLocalData(v2TIMMessage, localInfo)
                        refreshMessageUI(msg, true)
                    }

                    override fun onError(code: Int, desc: String?) {
                        val localInfo = TimMessageHelper.getLocalData(v2TIMMessage)
                        localInfo?.setStatus(3)
                        TimMessageHelper.setLocalData(v2TIMMessage, localInfo)
                        refreshMessageUI(v2TIMMessage, true)
                    }
                })
        }
    }
}
