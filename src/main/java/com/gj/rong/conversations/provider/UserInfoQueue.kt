/*
 * Collects RongModel entries and hands them to block in batches, one batch at a time, for
 * user-info loading. enqueue adds an entry if the queue does not already hold it, then posts
 * MSG_RECEIVE_NEW when no load is running. The handler then calls doLoad, which takes up to
 * MAX_SIZE entries, sets the loading flag, schedules a timeout carrying the batch and calls block.
 * The caller must report back through loadFinish, which requeues the batch on failure, clears the
 * flag and starts the next round.
 */
package com.gj.rong.conversations.provider

import android.os.Handler
import android.os.Message
import com.gj.rong.bean.RongModel
import tv.zenlemex.core.log.LogUtils
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

class UserInfoQueue(private val block: (List<RongModel>) -> Unit) {
    companion object {
        private const val TAG = "UserInfoQueue"

        // 消息处理的代码
        private const val MSG_RECEIVE_NEW = 0b01 // 有新的加入
        private const val MSG_TIMEOUT = 0b10 // 加载用户信息超时

        /**
         * A queue of 120 entries goes out over three rounds as batches of 50, 50 and 20.
         */
        private const val MAX_SIZE = 50 // 每次获取的最大数量
        private const val DELAY_TIME: Long = 30 * 1000 // 30s 超时
    }

    private val isLoading = AtomicBoolean(false)

    private val queue = LinkedList<RongModel>()

    // 处理新加入通知与加载超时：超时后把这一批放回队列并重新加载
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_RECEIVE_NEW -> {
                    LogUtils.verbose(TAG, "去加载先")
                    doLoad()
                }
                MSG_TIMEOUT -> {
                    LogUtils.info(TAG, "加载用户信息超时了，重新去加载", true)
                    // obj is the batch that doLoad attached, so a timeout is handled like a failed
                    // load and the batch returns to the queue.
                    val models = msg.obj as? List<RongModel>
                    models?.let {
                        loadFinish(false, it)
                    }
                }
            }
        }
    }

    fun enqueue(rongModel: RongModel) {
        if (!queue.contains(rongModel)) queue.add(rongModel)
        // While a load is running no message is posted; the entries wait for the MSG_RECEIVE_NEW
        // that loadFinish sends.
        if (!isLoading()) {
            handler.sendEmptyMessage(MSG_RECEIVE_NEW)
        }
    }

    // 进行加载
    private fun doLoad() {
        if (isLoading()) {
            LogUtils.debug(TAG, "正在加载中呢，略过", true)
            return
        }

        val models = getAllAndClear()
        if (models.isEmpty()) {
            setIsLoading(false)
            LogUtils.debug(TAG, "队列为空啦，略过", true)
            return
        }
        // The flag is set before block runs, so an enqueue made during block does not start a
        // second load.
        setIsLoading(true)
        val msg = Message.obtain()
        msg.obj = models
        msg.what = MSG_TIMEOUT
        // The timeout is posted before block, so a loadFinish called synchronously inside block
        // can still remove it.
        handler.sendMessageDelayed(msg, DELAY_TIME)
        block(models)
    }

    // 加载完毕，开启下一轮的查询
    fun loadFinish(isSuccess: Boolean, rongModels: List<RongModel>) {
        if (isSuccess) {
            handler.removeMessages(MSG_TIMEOUT)
        } else {
            handler.removeMessages(MSG_TIMEOUT)
            rollback(rongModels)
        }
        setIsLoading(false)
        // Always posts the next round; if the queue is empty, doLoad just clears the flag and
        // returns.
        handler.sendEmptyMessage(MSG_RECEIVE_NEW)
    }

    private fun rollback(rongModels: List<RongModel>) {
        rongModels.forEach {
            // Requeued entries go to the tail, behind entries that arrived during the load.
            if (!queue.contains(it)) queue.add(it)
        }
    }

    // 获取全部 返回，同时清空。
    private fun getAllAndClear(): List<RongModel> {
        return when {
            queue.size <= MAX_SIZE -> {
                val result = ArrayList(queue)
                LogUtils.info(TAG, "去获取 ${result.size} 个，去获取用户信息...", true)
                queue.clear()
                result
            }
            else -> {
                val result = ArrayList(queue.subList(0, MAX_SIZE))
                LogUtils.info(TAG, "截取 50 个，去获取用户信息...", true)
                // enqueue never adds an equal entry twice, so removeAll drops exactly the 50
                // entries copied above.
                queue.removeAll(result)
                result
            }
        }
    }

    private fun setIsLoading(isLoading: Boolean) {
        this.isLoading.set(isLoading)
    }

    private fun isLoading(): Boolean {
        return isLoading.get()
    }

    fun release() {
        handler.removeCallbacksAndMessages(null)
    }
}
