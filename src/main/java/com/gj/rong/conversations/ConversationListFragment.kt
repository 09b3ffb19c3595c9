/*
 * Shows the message list: a RecyclerView backed by a MultiTypeAdapter whose items come from a
 * ConversationListViewModel shared at activity scope. A second activity-scoped MessageViewModel is
 * kept in step for unread tracking and deletions. The adapter is built in initMembers and must
 * exist before initWidgets attaches it. initData subscribes to whole-list emissions and to
 * per-position change events, both disposed at ON_DESTROY, plus LiveData for clicks, room entry
 * and scrolling. Row clicks go to navigation helpers, long presses open a management dialog whose
 * choices call both view models, and public methods let the host reload, scroll, refresh paging or
 * take over clicks.
 */
package com.gj.rong.conversations

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.orhanobut.logger.Logger
import com.lormedex.calridex.common.ui
import com.gj.basemodule.base.BaseKotlinFragment
import com.gj.basemodule.cache.AccountManager
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.ui.dialog.DialogBuilder
import com.gj.basemodule.ui.dialog.DialogItem
import com.gj.basemodule.ui.dialog.ListDialog
import com.gj.basemodule.ui.widget.SuperLoadingLayout
import com.gj.rong.R
import com.gj.rong.activity.ChatSquareActivity
import com.gj.rong.activity.RongConversationActivity
import com.gj.rong.bean.RongModel
import com.gj.rong.conversations.itembinder.ChatSquareConversationItemBinder
import com.gj.rong.conversations.itembinder.FamilyConversationItemBinder
import com.gj.rong.conversations.itembinder.FamilySquareConversationItemBinder
import com.gj.rong.conversations.itembinder.NormalConversationItemBinder
import com.gj.rong.conversations.itembinder.TimConversationItemBinder
import com.gj.rong.conversations.provider.RongAssistantConversationProvider
import com.gj.rong.conversations.provider.RongOfficialConversationProvider
import com.gj.rong.conversations.viewmodel.ConversationListViewModel
import com.gj.rong.conversations.viewmodel.MessageViewModel
import com.gj.rong.room.RoomChatActivity
import com.gj.rong.room.model.RoomOnlineData
import com.gj.rong.room.model.SimpleRoomData
import com.gj.rong.utils.HtmlTextUtils
import com.gj.rong.utils.TimeUtils
import com.gj.rong.widget.TopSmoothScroller
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.imsdk.v2.V2TIMConversation
import com.uber.autodispose.AutoDispose.autoDisposable
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from
import io.rong.imlib.model.Conversation
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.log.LogUtils
import tv.zenlemex.core.util.AppContextUtil
import tv.zenlemex.core.util.FileUtils

/**
 * App消息列表页
 * 用 MultiType adapter 和 viewModel 实现
 */
class ConversationListFragment : BaseKotlinFragment() {

    /**
     * Scoped to the activity, so other fragments of the same activity get this same instance;
     * created lazily on first use, which must come after attach because requireActivity throws
     * otherwise.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelProvider.NewInstanceFactory())
            .get(ConversationListViewModel::class.java)
    }

    /**
     * Also activity-scoped; it receives the unread, ignore and delete updates mirrored from this
     * list.
     */
    private val actViewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelProvider.NewInstanceFactory())
            .get(MessageViewModel::class.java)
    }

    /**
     * Assigned in initMembers; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: MultiTypeAdapter
    /**
     * When set, conversation clicks go to this listener instead of opening
     * RongConversationActivity.
     */
    private var itemClickListener: ConversationClickListener? = null

    companion object {

        @JvmStatic
        @JvmOverloads
        fun newInstance(rongModel: RongModel? = null): ConversationListFragment {
            val fragment = ConversationListFragment()
            val bundle = Bundle()
            bundle.putParcelable(ANCHOR_RONG_MODEL, rongModel)
            fragment.arguments = bundle
            return fragment
        }

        const val ANCHOR_RONG_MODEL = "extra_anchor"

        /**
         * Action codes stored in each DialogItem and matched in the dialog click handler; they
         * only need to be distinct.
         */
        private const val TYPE_DELETE_MSG = 1
        private const val TYPE_IGNORE_ALL_MSG = 2
        private const val TYPE_SET_TOP_MSG = 3
        private const val TYPE_CANCEL_TOP_MSG = 4
        private const val TYPE_DELETE_ALL = 5
        private const val TYPE_SET_UNDISTURB = 6
        private const val TYPE_CANCEL_UNDISTURB = 7
    }


    override fun getLayoutRes(): Int {
        return R.layout.fragment_conversation_list
    }

    override fun initMembers() {
        adapter = MultiTypeAdapter()
        // Plaza and family square rows each get a binder whose callback receives the click and
        // opens the matching screen.
        adapter.register(RoomOnlineData.PlazaBean::class.java,
            ChatSquareConversationItemBinder {
                toChatSquareActivity(it)
            })
        adapter.register(RoomOnlineData.FamilyBean::class.java,
            FamilySquareConversationItemBinder {
                toFamilySquareActivity()
            })
        // One RongModel class maps to three binders; the linker below returns an index into this
        // list in the order given.
        adapter.register(RongModel::class.java)
            .to(FamilyConversationItemBinder(
                { checkFamilyState(it) },
                { showManagerDialog(it) }),
                NormalConversationItemBinder( { checkChatPermission(it) }, {
                    showManagerDialog(it)
                }),
                TimConversationItemBinder({
                    checkFamilyState(it)
                }, {
                    showManagerDialog(it)
                })
            )
            // 按会话类型选择对应的 ItemBinder
            .withLinker { _, model ->
                when {
                    // Index 0 picks FamilyConversationItemBinder for models without a
                    // conversation, 1 NormalConversationItemBinder for private chats, 2
                    // TimConversationItemBinder for any other type; a group conversation, for
                    // example, yields 2.
                    model.conversation == null -> 0
                    model.conversation?.conversationType == Conversation.ConversationType.PRIVATE -> 1
                    else -> 2
                }
            }

    }

    override fun initWidgets() {

        // The view must already exist because requireView throws otherwise; with itemAnimator
        // null, notifyItemChanged redraws rows in place without change animations.
        val manager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recycleView).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recycleView).itemAnimator = null
        requireView().findViewById<RecyclerView>(R.id.recycleView).setHasFixedSize(true)
    }


    override fun setEventsListeners() {
        // Pull to refresh passes true and load more passes false; the result returns through
        // viewModel.items, whose isRefresh flag picks finishRefresh or finishLoadmore to stop the
        // spinner.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            viewModel.loadConversations(true)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadmoreListener {
            viewModel.loadConversations(false)
        }
    }

    override fun initData(bundle: Bundle?) {
        // Each emission replaces the adapter's whole list on the ui scheduler; the subscription is
        // disposed at ON_DESTROY.
        viewModel.items
            .observeOn(ui)
            .`as`(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                adapter.items = it.list
                adapter.notifyDataSetChanged()

                // The empty or content state is recomputed only for refreshes here; a delay of 0
                // ends the header animation at once.
                if (it.isRefresh) {
                    clearAll()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(0)
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore(0)
                }
            }

        // Per-position updates: only the position is passed to the adapter, and unread state is
        // mirrored to actViewModel. clearAll runs first so the loading layout reflects the current
        // list size.
        viewModel.adapterDataChange
            .observeOn(ui)
            .`as`(autoDisposable(from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe({
                clearAll()
                when(it.changer) {
                    Changer.ALL -> {
                        // Unchecked cast; the whole current list is handed over for unread
                        // recounting.
                        actViewModel.addUnreadConversationList(adapter.items as List<Any>)
                        adapter.notifyDataSetChanged()
                    }
                    Changer.INSERT -> {
                        // 新增
                        val items = adapter.items
                        val size = items.size

                        // The bounds check keeps the lookup from throwing; only RongModel rows are
                        // mirrored, so plaza and family square rows are skipped.
                        if (it.position >= 0 && size > it.position) {
                            val item = adapter.items[it.position]
                            if (item is RongModel) {
                                actViewModel.changeUnreadConversation(item)
                            }
                        }
                        adapter.notifyItemInserted(it.position)
                    }
                    Changer.CHANGE -> {
                        // 修改
                        val items = adapter.items
                        val size = items.size

                        if (it.position >= 0 && size > it.position) {
                            val item = adapter.items[it.position]
                            if (item is RongModel) {
                                actViewModel.changeUnreadConversation(item)
                            }
                        }
                        adapter.notifyItemChanged(it.position)
                    }
                    // Removal only notifies the adapter; actViewModel is not told here.
                    Changer.REMOVE -> {
                        // 移除
                        adapter.notifyItemRemoved(it.position)
                    }
                }
            }, {
                // Errors are logged rather than thrown; under RxJava rules onError ends the
                // subscription, so later changes are no longer delivered.
                LogUtils.e(logTag, it.message, true)
            })


        // These LiveData observers use the fragment, not its view, as lifecycle owner.
        viewModel.conversationClicks.observe(this, Observer {
            this.toConversationActivity(it)
        })

        // On success the room opens only when roomData is non-null; on failure the message is
        // parsed as HTML and shown in a single-button dialog with an empty listener.
        viewModel.roomEnter.observe(this, Observer {
            if (it.success) {
                LogUtils.d("", "", true)
                val roomId = it.conversation
                val roomData = it.roomData
                if (roomData != null) {
                    toFamilyActivity(roomId, roomData)
                }
            } else {
               val msg = HtmlTextUtils.getSpannable(context, it.message, null, null)
                DialogBuilder.NormalDialogBuilder(requireContext())
                    .setMessage(msg)
                    .setMessageGravity(Gravity.CENTER)
                    .setLeftButtonText(R.string.i_know)
                    .setSingleButton(true)
                    .setLeftButtonListener(View.OnClickListener { })
                    .build().show()
            }
        })

        // A new TopSmoothScroller is built for each emitted position, since a scroller instance
        // serves one scroll.
        viewModel.scrollPosition.observe(this, Observer {
            val smoothScroller = TopSmoothScroller(requireContext())
            smoothScroller.targetPosition = it
            requireView().findViewById<RecyclerView>(R.id.recycleView).layoutManager?.startSmoothScroll(
                smoothScroller)
        })
    }

    /**
     * 根据列表是否为空切换加载页状态
     */
    private fun clearAll() {
        // Status 1 is shown when the list is empty, 3 otherwise.
        if (adapter.items.isEmpty()) {
            requireView().findViewById<SuperLoadingLayout>(R.id.loadingPager)
                .showStatus(1)
        } else {
            requireView().findViewById<SuperLoadingLayout>(R.id.loadingPager)
                .showStatus(3)
        }
    }


    /**
     * 跳转群组聊天
     */
    private fun toFamilyActivity(conversation: V2TIMConversation, simpleRoomData: SimpleRoomData) {
        // Marks the conversation read before opening the room chat with its conversationID.
        viewModel.markRead(conversation)
        RoomChatActivity.start(requireActivity(), conversation.conversationID, simpleRoomData)
    }


    /**
     * 用户信息为空时不处理，否则进入会话
     */
    private fun checkChatPermission(model: RongModel) {
        // Returns without action when userInfo is null; when it is present, private and other
        // conversations both end in toConversationActivity.
        val timInfo = model.userInfo ?: return
        val timConversation = model.conversation
        if (timConversation?.conversationType != Conversation.ConversationType.PRIVATE) {
            toConversationActivity(model)
            return
        }

        toConversationActivity(model)
    }


    /**
     * 跳转聊天会话
     */
    private fun toConversationActivity(data: RongModel) {

        // Rows without a conversation are ignored; the log line formats sent and received times on
        // every call.
        val conversation = data.conversation ?: return
        Logger.d("进入时的会话对象：" + conversation + ""
                + TimeUtils.formatTime(conversation.sentTime, AppContextUtil.getContext()) +
                ", receivedTime: " + TimeUtils.formatTime(conversation.receivedTime, AppContextUtil.getContext()))
        // Copied to a local so the null check and the call see the same value.
        val listen = itemClickListener
        // The row is marked read whether the listener or the default activity handles the click.
        viewModel.markRead(conversation)
        if (listen != null) {
            listen.onItemClick(data)
        } else {
            // Started from this fragment with request code 0.
            RongConversationActivity.start(this, data, 0)
        }
    }


    /**
     * 管理会话
     * 1. 置顶 / 取消置顶
     * 2. 删除会话 / 免打扰
     * 3. 删除所有会话
     * 4. 忽略未读
     */
    private fun showManagerDialog(data: RongModel) {

        // A null conversation marks the family row, which gets undisturb options instead of pin
        // and delete.
        val timConversation = data.conversation

        val dialogItems = ArrayList<DialogItem>()
        // Used as the enabled flag of the mark-all-read item, which is always added.
        val ignoreEnable = viewModel.isIgnoreAll()
        // Pinning is offered only for real conversations other than the official and assistant
        // accounts; a pinned private chat gets the cancel item, the official account gets neither.
        if (data.conversationId != RongOfficialConversationProvider.targetId &&
            data.conversationId != RongAssistantConversationProvider.targetId &&
            timConversation != null) {
            if (data.isTop) {
                dialogItems.add(DialogItem(getString(R.string.cancel_top_conversation), true, TYPE_CANCEL_TOP_MSG))
            } else {
                dialogItems.add(DialogItem(getString(R.string.set_top_conversation), true, TYPE_SET_TOP_MSG))
            }
        }

        if (timConversation != null) {
            dialogItems.add(DialogItem(getString(R.string.delete_conversation), true, TYPE_DELETE_MSG))
        } else {
            // A value of 1 selects the cancel-undisturb item, any other value the set-undisturb
            // item.
            if (UserInfoConfig.getInstance().hideFamilyNotify == 1) {
                dialogItems.add(DialogItem(getString(R.string.family_conversation_cancel_undisturb), true, TYPE_CANCEL_UNDISTURB))
            } else {
                dialogItems.add(DialogItem(getString(R.string.family_conversation_set_undisturb), true, TYPE_SET_UNDISTURB))
            }
        }

        // Delete-all is left out for pinned rows and the family row; an unpinned private chat thus
        // shows four items: pin, delete, delete all, mark all read.
        if (!data.isTop && timConversation != null) {
            dialogItems.add(DialogItem(getString(R.string.converstaion_delete_all), true, TYPE_DELETE_ALL))
        }
        dialogItems.add(DialogItem(getString(R.string.mark_all_conversation_readed), ignoreEnable, TYPE_IGNORE_ALL_MSG))


        val builder = ListDialog.ListDialogBuilder(requireContext())
            .setTitle(data.userInfo?.nickname ?: "")
            .setItems(dialogItems)
            .setOnItemClickListener(object : ListDialog.ListDialogListener {
                override fun onItemClick(i: Int) {
                    // Dispatches on the stored type, not the index, because the set of items
                    // varies per row.
                    when (dialogItems[i].type) {
                        TYPE_DELETE_MSG -> showDeleteConversationDialog(data)
                        // Both view models are told so the list and unread tracking stay in step.
                        TYPE_IGNORE_ALL_MSG -> {
                            viewModel.markAllRead()
                            actViewModel.ignoreAllConversations()
                        }
                        // Both codes call the same toggle; the direction is left to the view
                        // model.
                        TYPE_CANCEL_UNDISTURB, TYPE_SET_UNDISTURB ->  viewModel.toggleUndisturb(data)
                        TYPE_SET_TOP_MSG -> viewModel.setTop(data, true)
                        TYPE_CANCEL_TOP_MSG -> viewModel.setTop(data, false)
                        TYPE_DELETE_ALL -> showDeleteAllConversationDialog()
                    }
                }
            })
            .build()

        builder.show()
    }

    /**
     * 删除所有会话
     */
    private fun showDeleteAllConversationDialog() {

        // The three strings are joined and each span covers one part by cumulative length: lengths
        // 4, 6 and 5 give ranges 0-4, 4-10 and 10-15, with the middle part in the accent color.
        val msg1 = AppContextUtil.getString(R.string.conversation_delete_msg_1)
        val msg2 = AppContextUtil.getString(R.string.conversation_delete_msg_2)
        val msg3 = AppContextUtil.getString(R.string.conversation_delete_msg_3)
        val msg = msg1 + msg2 + msg3

        val span = SpannableStringBuilder(msg)
        val color1 = AppContextUtil.getColor(R.color.a_bg_color_333333)
        span.setSpan(ForegroundColorSpan(color1), 0, msg1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val color2 = AppContextUtil.getColor(R.color.color_FF7166F9)
        span.setSpan(ForegroundColorSpan(color2), msg1.length, msg1.length + msg2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val color3 = AppContextUtil.getColor(R.color.a_bg_color_333333)
        span.setSpan(ForegroundColorSpan(color3), msg1.length + msg2.length, msg.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Here the left button confirms deletion, while in the single-delete dialog the right
        // button does.
        val builder = DialogBuilder.NormalDialogBuilder(mActivity)
            .setMessage(span)
            .setLeftButtonText(R.string.im_delete)
            .setRightButtonText(R.string.cancel)
            .setLeftButtonListener(View.OnClickListener {
                // Clears both view models, deletes the message_audio file from the app's files
                // directory and overwrites the stored conversation cache.
                viewModel.clearAll()
                actViewModel.deleteAllConversations()
                FileUtils.deleteFile(AppContextUtil.getContext().getFileStreamPath("message_audio"))
                AccountManager.getInstance().setConversationCache("")
            })
        builder.build().show()
    }

    private fun showDeleteConversationDialog(data: RongModel) {
        // activity!! throws if the fragment is detached when the dialog is requested.
        val builder = DialogBuilder.NormalDialogBuilder(activity!!)
            .setMessageRes(R.string.im_delete_conversation_confirm)
            .setLeftButtonText(R.string.cancel)
            .setRightButtonText(R.string.im_delete)
            .setRightButtonListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The deletion goes to both view models so list and unread tracking agree.
                    viewModel.deleteConversation(data)
                    actViewModel.deleteConversation(data)
                }
            })
        builder.build().show()
    }

    /**
     * Handles family and other non-private rows: a click within 200 ms of the previous one is
     * dropped, otherwise the row is only marked read through the view model.
     */
    private fun checkFamilyState(data: RongModel) {
        // 快速重复点击时忽略
        if (AppContextUtil.isFastDoubleClick(longArrayOf(200))) {
            return
        }
        viewModel.markRead(data)
    }

    /**
     * 跳转聊天广场
     */
    private fun toChatSquareActivity(plazaBean: RoomOnlineData.PlazaBean) {
        // Same 200 ms guard; with no single room id the square list opens, otherwise that room is
        // entered directly.
        if (AppContextUtil.isFastDoubleClick(longArrayOf(200))) return
        if (TextUtils.isEmpty(plazaBean.onlyOneRoomId)) {
            val intent = Intent(requireContext(), ChatSquareActivity::class.java)
            requireContext().startActivity(intent)
        } else {
            activity?.let { RoomChatActivity.start(it, plazaBean.onlyOneRoomId, true) }
        }
    }

    /**
     * 跳转家族详情或家族列表
     */
    private fun toFamilySquareActivity() {
        if (AppContextUtil.isFastDoubleClick(longArrayOf(200))) {
            return
        }
        // An empty fid or "0" counts as no family, so the family square opens; otherwise the
        // detail screen opens with the fid as an extra.
        val fid = UserInfoConfig.getInstance().fid
        if (TextUtils.isEmpty(fid) || "0" == fid) {
            ARouter.getInstance().build("/chat/FamilySquareActivity").navigation()
        } else {
            ARouter.getInstance().build("/chat/FamilyDetailActivity").withString("", UserInfoConfig.getInstance()
                .fid).navigation()
        }
    }

    /**
     * 滚动到最新的未读会话
     */
    fun scrollToLatestUnreadConversation() {
        // Exceptions, such as requireActivity failing while detached, are swallowed so the call
        // does nothing.
        try {
            Logger.i("找到 latest 未读消息")
            viewModel.scrollToLatestUnread()
        } catch (e: Exception) {

        }
    }


    /**
     * 重新加载会话列表数据
     */
    fun reload(): Any = try {
        Logger.i("重新加载会话列表")
        requireView().findViewById<RecyclerView>(R.id.recycleView).scrollToPosition(0)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    } catch (e: Exception) {

    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setOnItemClickListener(listener: ConversationClickListener) {
        itemClickListener = listener
    }

    /**
     * 刷新分页
     */
    fun refreshPager() {
        // Swallows exceptions like the other public entry points.
        try {
            viewModel.refreshPage()
        } catch (e: Exception) {

        }
    }

    /**
     * Only delegates; the Rx subscriptions end at ON_DESTROY, and the LiveData observers are tied
     * to the fragment's lifecycle.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
