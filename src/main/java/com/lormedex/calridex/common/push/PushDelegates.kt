package com.lormedex.calridex.common.push

import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.gj.basemodule.cache.AccountManager
import com.gj.rong.activity.RongConversationActivity
import com.gj.rong.room.RoomChatActivity
import com.lormedex.calridex.activities.SystemPushJumpActivity
import com.lormedex.calridex.android.util.RoomNavigator
import com.sudui.jiaoyou.R
import com.zenlemex.chatapp.activity.ChatMainActivity
import com.zenlemex.chatapp.activity.FamilyApplyActivity
import com.zenlemex.chatapp.activity.FamilyDetailActivity
import com.zenlemex.chatapp.activity.UrlActivity
import tv.zenlemex.core.util.GsonUtil

/** What a push type does: shown as a notification (proceed) and tapped (onClickPush). */
interface IPushInterface {
    fun proceed()
    fun onClickPush(context: Context, message: PushMessage, isInApp: Boolean)
}

/** A push type's handler: by default shows the push as a notification that opens SystemPushJumpActivity. */
abstract class AbsPushDelegate(private val context: Context, private val message: PushMessage) : IPushInterface {

    /** The tap's intent: SystemPushJumpActivity with the payload as JPush delivers it. */
    protected fun createIntent(): Intent {
        // Absent fields become empty strings rather than being left out. n_extras carries the
        // whole PushMessage as JSON.
        val payload = org.json.JSONObject()
            .put("msg_id", message.msgId ?: "")
            .put("n_title", message.title ?: "")
            .put("n_content", message.content ?: "")
            .put("n_extras", GsonUtil.getInstance().toJson(message))
        // NEW_TASK is needed because the context may not be an Activity, and starting an activity
        // from a non-Activity context requires it.
        return Intent(context, SystemPushJumpActivity::class.java)
            .putExtra("JMessageExtra", payload.toString())
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    override fun proceed() {
        // Push notifications are shown with no large icon.
        AppForegroundTracker.showNotification(context, createIntent(), message.title, message.content, null)
    }

    /** Opens the intent, over the main page when the app is not running. */
    protected fun open(context: Context, intent: Intent, isInApp: Boolean) {
        // The context may be the application, which cannot start an activity without NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Within the app, or with no user logged in, only the target page opens. Otherwise
        // ChatMainActivity is placed beneath it, so Back from the page lands on the main page.
        if (isInApp || !AppForegroundTracker.isLogin()) {
            context.startActivity(intent)
        } else {
            context.startActivities(arrayOf(Intent(context, ChatMainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), intent))
        }
    }
}

/** A call push: opens the chat with the caller. */
class ChatPush(context: Context, message: PushMessage) : AbsPushDelegate(context, message) {
    override fun onClickPush(context: Context, message: PushMessage, isInApp: Boolean) {
        // This starts directly rather than through open(), so no main page is put beneath the
        // chat.
        RongConversationActivity.start(context, message.uid, message.nickname, message.headPic, false)
    }
}

/** IM: opens the private chat with the sender; OFFLINE_REMIND: opens the family's page. */
class FamilyDetailPush(context: Context, message: PushMessage, private val type: Int) : AbsPushDelegate(context, message) {
    override fun onClickPush(context: Context, message: PushMessage, isInApp: Boolean) {
        // Every type other than IM opens the family's detail page.
        if (type == PushType.IM) {
            RongConversationActivity.start(context, message.uid, message.nickname, message.headPic, false)
        } else {
            open(context, Intent(context, FamilyDetailActivity::class.java).putExtra(FamilyDetailActivity.EXTRA_FID, message.familyId), isInApp)
        }
    }
}

/** A chat room push (not in review mode): opens the live room. */
class CheckModeLivePush(context: Context, message: PushMessage) : AbsPushDelegate(context, message) {
    override fun onClickPush(context: Context, message: PushMessage, isInApp: Boolean) {
        RoomNavigator.enterRoom(context, message.rid)
    }
}

/** A URL push: opens the page. */
class UrlPush(context: Context, message: PushMessage) : AbsPushDelegate(context, message) {
    override fun onClickPush(context: Context, message: PushMessage, isInApp: Boolean) {
        UrlActivity.start(context, message.url)
    }
}

/** A family application push: opens the applications page. */
class FamilyApplyPush(context: Context, message: PushMessage) : AbsPushDelegate(context, message) {
    override fun onClickPush(context: Context, message: PushMessage, isInApp: Boolean) {
        open(context, Intent(context, FamilyApplyActivity::class.java), isInApp)
    }
}

/** A family detail push: opens the family's chat room. */
class ChatRoomPush(context: Context, message: PushMessage) : AbsPushDelegate(context, message) {
    override fun onClickPush(context: Context, message: PushMessage, isInApp: Boolean) {
        // When rid is null, familyId is used as the room.
        RoomChatActivity.start(context, message.rid ?: message.familyId)
    }
}

/** Hands a tapped push to its type's handler. */
class PushDispatcher {
    fun clickPush(context: Context, message: PushMessage, isInApp: Boolean) {
        // A fresh PushMessageDelegate handles each tap.
        PushMessageDelegate().clickPush(context, message, isInApp)
    }
}

/** Whether the app has a started page, whether a user is logged in, and showing notifications. */
object AppForegroundTracker : Application.ActivityLifecycleCallbacks {

    /**
     * This counts activities between onStart and onStop. It is a counter, not a flag, because the
     * next activity starts before the previous one stops, so a flag would read false during that
     * switch.
     */
    private var started = 0

    @JvmStatic
    val isForeground: Boolean
        get() = started > 0

    @JvmStatic
    fun init(app: Application) {
        // Activities started before this call are never counted, so call it before any page
        // starts.
        app.registerActivityLifecycleCallbacks(this)
    }

    @JvmStatic
    fun isLogin(): Boolean = AccountManager.getInstance().isLogin

    @JvmStatic
    fun showNotification(context: Context, intent: Intent, title: String?, content: String?, largeIcon: Bitmap?) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= 26) {
            // Android 8.0 and later need a channel before notify. Re-creating an existing "push"
            // channel does not change the importance the user has set.
            manager.createNotificationChannel(NotificationChannel("push", "push", NotificationManager.IMPORTANCE_DEFAULT))
        }
        // The current millisecond, cut to Int, is both the notification id and the PendingIntent
        // request code. Each push therefore adds its own entry, and FLAG_UPDATE_CURRENT does not
        // overwrite another push's intent. Two pushes in the same millisecond share an id, and the
        // later one replaces the earlier.
        val id = System.currentTimeMillis().toInt()
        // FLAG_IMMUTABLE only exists from API 23, and it is required when targeting Android 12.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE else 0)
        val notification = NotificationCompat.Builder(context, "push")
            .setSmallIcon(R.drawable.icon_logo)
            .setLargeIcon(largeIcon)
            .setContentTitle(title)
            .setContentText(content)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, id, intent, flags))
            .build()
        manager.notify(id, notification)
    }

    override fun onActivityStarted(activity: Activity) { started++ }
    /**
     * Each stop follows a start, so the count never goes below zero.
     */
    override fun onActivityStopped(activity: Activity) { started-- }
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
