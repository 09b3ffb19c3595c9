/*
 * Binds call-history rows in a multitype RecyclerView list and turns each row into a way to call
 * back. CallLogItemBinder only inflates item_call_log and passes each CallLogBean to
 * CallLogHolder.bind. bind fills in the name, the duration and a direction-plus-time label, and
 * stores the bean for the click listeners that init wires once. Tapping call back runs a chain of
 * checks (self, busy, same sex, peer version), and showChooseCallDialog then builds an action
 * sheet whose audio and video items are priced from the bean. Each sheet item rechecks the call
 * state, asks for runtime permissions through AndPermission and starts the call through
 * ChatCallManager, and a refusal falls back to a settings dialog held by each holder.
 */
package com.gj.rong.itembinder

import android.Manifest
import android.content.Context
import android.graphics.Paint
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.calridex.audiochat.onevone.common.ChatCallManager
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.ui.dialog.ActionSheetDialog
import com.gj.basemodule.ui.dialog.NormalDialog
import com.gj.basemodule.utils.DeviceChecker
import com.gj.basemodule.utils.TimeFormatter
import com.gj.basemodule.utils.UserInfoUtil
import com.gj.basemodule.utils.Utils
import com.gj.rong.R
import com.gj.rong.model.CallLogBean
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor
import kotlinx.android.extensions.LayoutContainer
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.util.UIUtils

/**
 * The binder keeps no state of its own; per-row data and the cached permission dialog live in the
 * holder and survive recycling.
 */
class CallLogItemBinder : ItemViewBinder<CallLogBean, CallLogItemBinder.CallLogHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CallLogHolder {
        // attachToRoot is false because RecyclerView attaches the view itself; parent is passed
        // only so the layout params are resolved.
        val view = inflater.inflate(R.layout.item_call_log, parent, false)
        return CallLogHolder(view)
    }

    override fun onBindViewHolder(holder: CallLogHolder, callData: CallLogBean) {
        holder.bind(callData)
    }

    /**
     * One holder serves many rows as RecyclerView recycles it, so every click handler reads the
     * bean through data at click time rather than capturing it when the listener is made.
     */
    class CallLogHolder(
        override val containerView: View
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        private var context: Context
        /**
         * Set by bind and read by the listeners from init, so a click can only be handled after
         * bind has run at least once; before that, the lateinit access throws.
         */
        private lateinit var data: CallLogBean
        /**
         * Built lazily by showNoPermissionDialog and kept for the holder's lifetime, so the video
         * and audio permission paths share one dialog.
         */
        private var dialog: NormalDialog? = null

        init {
            context = containerView.context
            val btnCallBack = containerView.findViewById<TextView>(R.id.tvCallBack)
            // Checks run in this order: a fast double tap is ignored, calling one's own id gives a
            // toast, an active call gives a busy toast, and only then does the sheet open.
            btnCallBack.setOnClickListener {
                if (UIUtils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                if (TextUtils.equals(UserInfoConfig.getInstance().id, data.userId)) {
                    UIUtils.showToast(R.string.can_not_call_self)
                    return@setOnClickListener
                }
                val callManager = ChatCallManager.getInstance()
                if (callManager.isCalling()) {
                    UIUtils.showToast(com.calridex.audiochat.R.string.calling_please_again_later)
                } else {
                    showChooseCallDialog(data)
                }
            }

            val tvNickName = containerView.findViewById<TextView>(R.id.tvNickName)
            tvNickName.setOnClickListener {
                if (UIUtils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                // Opens the other user's profile through ARouter, keyed by the userId of the bean
                // bound at the time of the tap.
                ARouter.getInstance().build("/chat/OtherInfoActivity")
                    .withString("USER_ID", data.userId)
                    .navigation()
            }
        }

        fun bind(bean: CallLogBean) {
            // Stored before any view is filled so the listeners from init see the row now on
            // screen.
            data = bean
            // 名称：用户名
            val tvNickName = containerView.findViewById<TextView>(R.id.tvNickName)
            tvNickName.setText(UserInfoUtil.getName(bean.nickname, ""))
            // 通话时长
            val tvDuration = containerView.findViewById<TextView>(R.id.tvDuration)
            tvDuration.setText(TimeFormatter.formatDuration(bean.duration))
            // 描述 + 时刻

            var actionDes: String? = ""
            // Types 1 to 8 map to outgoing and incoming audio, video, speed and date labels, with
            // odd codes outgoing and even codes incoming; any other value gives -1 and leaves the
            // label empty.
            val stringId: Int = if (1 == data.type) {
                R.string.audio_out
            } else if (2 == data.type) {
                R.string.audio_in
            } else if (3 == data.type) {
                R.string.video_out
            } else if (4 == data.type) {
                R.string.video_in
            } else if (5 == data.type) {
                R.string.speed_out
            } else if (6 == data.type) {
                R.string.speed_in
            } else if (7 == data.type) {
                R.string.date_out
            } else if (8 == data.type) {
                R.string.date_in
            } else {
                -1
            }
            if (stringId != -1) {
                actionDes = UIUtils.getString(stringId)
            }
            val tvTime = containerView.findViewById<TextView>(R.id.tvTime)
            // With type 3 and time "12:30" this shows the video_out string, a space and "12:30";
            // for an unknown type actionDes stays "", so the text starts with a space.
            tvTime.setText(String.format("%s %s", actionDes, bean.time))

            val tvViewName = containerView.findViewById<TextView>(R.id.tvNickName)
            // Assigning flags replaces every paint flag, anti-aliasing included, which is why the
            // next line turns anti-aliasing back on.
            tvViewName.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            tvViewName.paint.isAntiAlias = true //抗锯齿
        }


        /**
         * One shared listener for the dialog's cancel button; it only shows a toast and holds no
         * reference to a holder or context.
         */
        private object NoMicCameraClickListener : View.OnClickListener {
            override fun onClick(v: View?) {
                UIUtils.showToast(R.string.call_no_mic_camera_toast)
            }
        }

        /**
         * 显示权限对话框
         */
        private fun showNoPermissionDialog(msg: String) {
            // Only the first call builds the dialog, so its message is the msg passed then; later
            // calls with another msg reuse that same text.
            if (null == dialog) {
                dialog = NormalDialog.Builder(context)
                    .setMessage(msg)
                    .setGravity(3)
                    .setConfirmText(R.string.go_to_settings)
                    .setConfirmListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Confirm opens the system permission settings page for this app
                            // through AndPermission.
                            AndPermission.with(context).runtime().setting().start(0)
                        }
                    })
                    .setCancelListener(NoMicCameraClickListener)
                    .build()
            }
            // A rationale and a denial in quick succession both land here; the second call returns
            // while the dialog is already up.
            if (dialog!!.isShowing()) {
                return
            }
            dialog!!.show()
        }

        /**
         * 显示选择对话框
         */
        private fun showChooseCallDialog(bean: CallLogBean) {
            //相同性别
            if (TextUtils.equals(bean.sex, UserInfoConfig.getInstance().sex.toString() + "")) {
                // The peer's sex string is compared with the local sex turned into text, so a
                // local value of 2 matches a bean.sex of "2" and blocks the call.
                UIUtils.showToast(R.string.call_unsupport_gender_same)
                return
            }
            //低于关闭音视频版本
            if (UserInfoConfig.getInstance().isFemale()) {
                var version = if (TextUtils.isEmpty(bean.appVersion)) "0" else bean.appVersion
                // Parts are compared one by one as numbers, so "6.10.0" is above "6.5.4". An empty
                // version counts as 0, and a missing or non-numeric part counts as 0.
                // Only the female side checks the peer's app version; a caller below 6.5.4 gets a
                // toast instead of the call sheet.
                if (Utils.isVersionBelow(version!!, intArrayOf(6, 5, 4))) {
                    UIUtils.showToast(R.string.call_unsupport_version)
                    return
                }
            }

            // An empty label keeps the item out of the sheet. The female side shows the female
            // price or the do-not-disturb text, and the male side also has a free case.
            var actionVideo = ""
            if (UserInfoConfig.getInstance().isFemale()) {
                // The item is hidden only when both status and price are empty; with status "" and
                // price "30" it still shows the priced label.
                if (!(TextUtils.isEmpty(bean.videoStatus) && TextUtils.isEmpty(bean.femaleVideoPrice))) {
                    actionVideo =
                        if ("-1".equals(bean.videoStatus)) {
                            UIUtils.getString(R.string.im_video_price_disturb)
                        } else {
                            UIUtils.getString(R.string.im_video_price_female, bean.femaleVideoPrice)
                        }
                }
            } else {
                // Status is checked before price, so a videoStatus of "-1" shows do-not-disturb
                // even when videoPrice is "0"; with status "1" and price "0" the free label is
                // used.
                if (!(TextUtils.isEmpty(bean.videoStatus) && TextUtils.isEmpty(bean.videoPrice))) {
                    if ("-1".equals(bean.videoStatus)) {
                        actionVideo = UIUtils.getString(R.string.im_video_price_disturb)
                    } else if ("0".equals(bean.videoPrice)) {
                        actionVideo = UIUtils.getString(R.string.im_video_price_free)
                    } else {
                        actionVideo = UIUtils.getString(R.string.im_video_price, bean.videoPrice)
                    }
                }
            }

            //语音Item
            var actionVoice = ""
            // The same rules as for video, applied to audioStatus with audioPrice or
            // femaleAudioPrice.
            if (UserInfoConfig.getInstance().isFemale()) {
                if (!(TextUtils.isEmpty(bean.audioStatus) && TextUtils.isEmpty(bean.femaleAudioPrice))) {
                    actionVoice = if ("-1".equals(bean.audioStatus)) {
                        UIUtils.getString(R.string.im_audio_price_disturb)
                    } else {
                        UIUtils.getString(R.string.im_audio_price_female, bean.femaleAudioPrice)
                    }
                }
            } else {
                if (!(TextUtils.isEmpty(bean.audioStatus) && TextUtils.isEmpty(bean.audioPrice))) {
                    if ("-1".equals(bean.audioStatus)) {
                        actionVoice = UIUtils.getString(R.string.im_audio_price_disturb)
                    } else if ("0".equals(bean.audioPrice)) {
                        actionVoice = UIUtils.getString(R.string.im_audio_price_free)
                    } else {
                        actionVoice = UIUtils.getString(R.string.im_audio_price, bean.audioPrice)
                    }
                }
            }

            // The holder's context must be an Activity, since it is cast here and later to
            // BaseMFragmentActivity for startCall; this local dialog shadows the permission-dialog
            // field.
            val dialog = ActionSheetDialog(context as android.app.Activity)
                .builder()
                .setCancelable(true).setCanceledOnTouchOutside(true)
            // Audio is added before video; if both labels are empty, the sheet is still shown with
            // no call items.
            if (!TextUtils.isEmpty(actionVoice)) {
                addAudioSheetItem(bean, dialog, actionVoice!!)
            }
            if (!TextUtils.isEmpty(actionVideo)) {
                addVideoSheetItem(bean, dialog, actionVideo)
            }
            dialog.show()
        }

        /**
         * The listener runs when the user picks this row, not when the sheet is built, so
         * everything below happens at tap time.
         */
        private fun addVideoSheetItem(bean: CallLogBean, dialog: ActionSheetDialog, actionVideo: String) {
            dialog.addSheetItem(
                actionVideo,
                ActionSheetDialog.SheetItemColor.BLACK,
                R.drawable.icon_others_call_more_video,
                object : ActionSheetDialog.OnSheetItemClickListener {
                    override fun onClick(which: Int) {
                        val callManager = ChatCallManager.getInstance()
                        // The call state is checked again because time passes between opening the
                        // sheet and tapping an item.
                        if (callManager.isCalling()) {
                            UIUtils.showToast(com.calridex.audiochat.R.string.calling_please_again_later)
                        } else {
                            // Video needs both the microphone and the camera; the rationale and
                            // the denial both lead to the same settings dialog.
                            AndPermission.with(context).runtime()
                                .permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                                .rationale(object : Rationale<List<String>> {
                                    override fun showRationale(context: Context, data: List<String>, executor: RequestExecutor) {
                                        val msg = UIUtils.getString(R.string.call_no_mic_camera_permission)
                                        showNoPermissionDialog(msg)
                                    }
                                }).onGranted(object : Action<List<String>> {
                                    override fun onAction(data: List<String>) {
                                        val sdkInt = Build.VERSION.SDK_INT
                                        // From API 23 (Android 6.0) runtime grants are real, so
                                        // onGranted is enough to start the call. On 22 and below,
                                        // permissions come with the install, so the hardware is
                                        // probed instead, and a failed probe starts nothing and
                                        // shows nothing.
                                        if (sdkInt > 22) {
                                            // The last argument is 0 for the video item, while the
                                            // audio item passes 1.
                                            ChatCallManager.getInstance().startCall(context as BaseMFragmentActivity, bean.userId, 0)
                                        } else {
                                            val checkSuccess: Boolean = DeviceChecker.isMicAvailable() && DeviceChecker.isCameraAvailable()
                                            if (checkSuccess) {
                                                ChatCallManager.getInstance().startCall(context as BaseMFragmentActivity, bean.userId, 0)
                                            }
                                        }
                                    }
                                }).onDenied(object : Action<List<String>> {
                                    override fun onAction(data: List<String>) {
                                        val msg = UIUtils.getString(R.string.call_no_mic_camera_permission)
                                        showNoPermissionDialog(msg)
                                    }
                                }).start()
                        }
                    }
                }
            )
        }

        private fun addAudioSheetItem(bean: CallLogBean, dialog: ActionSheetDialog, actionVoice: String) {
            dialog.addSheetItem(
                actionVoice,
                ActionSheetDialog.SheetItemColor.BLACK,
                R.drawable.icon_others_call_more_voice,
                object : ActionSheetDialog.OnSheetItemClickListener {
                    override fun onClick(which: Int) {
                        val callManager = ChatCallManager.getInstance()
                        if (callManager.isCalling()) {
                            UIUtils.showToast(com.calridex.audiochat.R.string.calling_please_again_later)
                        } else {
                            // Audio asks only for RECORD_AUDIO and, on API 22 or below, probes
                            // only the microphone before calling startCall with 1.
                            AndPermission.with(context).runtime().permission(Manifest.permission.RECORD_AUDIO)
                                .rationale(object : Rationale<List<String>> {
                                    override fun showRationale(context: Context, data: List<String>, executor: RequestExecutor) {
                                        val msg = UIUtils.getString(R.string.call_no_mic_permission)
                                        showNoPermissionDialog(msg)
                                    }
                                }).onGranted(object : Action<List<String>> {
                                    override fun onAction(data: List<String>) {
                                        val sdkInt = Build.VERSION.SDK_INT;
                                        if (sdkInt > 22) {
                                            ChatCallManager.getInstance().startCall(context as BaseMFragmentActivity, bean.userId, 1);
                                        } else {
                                            if (DeviceChecker.isMicAvailable()) {
                                                ChatCallManager.getInstance().startCall(context as BaseMFragmentActivity, bean.userId, 1);
                                            }
                                        }
                                    }
                                }).onDenied(object : Action<List<String>> {
                                    override fun onAction(data: List<String>) {
                                        val msg = UIUtils.getString(R.string.call_no_mic_permission)
                                        showNoPermissionDialog(msg)
                                    }
                                }).start()
                        }
                    }
                }
            )
        }
    }
}
