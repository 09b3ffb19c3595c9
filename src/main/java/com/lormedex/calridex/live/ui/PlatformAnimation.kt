/*
 * Plays queued platform animations one at a time in a single SVGAImageView. enqueue appends a bean
 * and posts a message; the handler takes the next bean only when nothing is animating.
 * downloadEffect then fetches the SVGA file, decodeSvgaFile parses it, and playVideoItem fills in
 * nicknames and avatars and plays one loop. Finishing playback, a download error or a parse error
 * each call scheduleDequeue again, which keeps the queue draining. destroy, bound to ON_DESTROY,
 * stops playback and drops pending messages.
 */
package com.lormedex.calridex.live.ui

import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.lormedex.calridex.live.model.OnPlatformAnimationBean
import com.lormedex.calridex.live.pk.callback.SimpleSvgaCallback
import com.gj.basemodule.api.FileSubscriber
import com.gj.effect.util.EffectFileUtils
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.ViewScopeProvider
import io.reactivex.functions.Consumer
import tv.zenlemex.core.util.FileProviders
import tv.zenlemex.core.util.UIUtils
import java.io.File
import java.io.FileInputStream
import java.util.LinkedList

class PlatformAnimation(private val svgaImageView: SVGAImageView) : LifecycleObserver {
    /**
     * Message code posted by scheduleDequeue; handleMessage does not check it.
     */
    private val msgPlayAnim = 1

    /**
     * Each message tries to start the next item; while an animation runs it does nothing, because
     * the finish callback posts again.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (svgaImageView.isAnimating()) {
                return
            }
            if (queue.isEmpty()) {
                return
            }
            if (!svgaImageView.isShown) {
                svgaImageView.visibility = View.VISIBLE
            }
            downloadEffect(queue.remove())
        }
    }

    /**
     * FIFO of pending beans; a bean leaves the list as soon as its download starts.
     */
    private val queue = LinkedList<OnPlatformAnimationBean>()

    fun enqueue(data: OnPlatformAnimationBean) {
        queue.add(data)
        scheduleDequeue()
    }

    private fun scheduleDequeue() {
        // Clearing first keeps at most one pending message, so several quick enqueues collapse
        // into a single dequeue attempt.
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessage(msgPlayAnim)
    }

    private fun downloadEffect(bean: OnPlatformAnimationBean) {
        val androidEffect = bean.androidEffect
        if (TextUtils.isEmpty(androidEffect)) {
            return
        }
        val context = UIUtils.getContext()
        // The target file sits in the "effect" directory under a name taken from the URL; the same
        // path is later passed to the parser as its cache key.
        val path = EffectFileUtils.getDirPath(context, "effect") + File.separator + FileProviders.getFileName(androidEffect)
        FileProviders.get(path, androidEffect)
                .doOnNext(object : Consumer<FileProviders.FileResult> {
                    override fun accept(result: FileProviders.FileResult) {
                        decodeSvgaFile(path, bean, result.file)
                    }
                })
                .doOnError(object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        scheduleDequeue()
                    }
                })
                .`as`(AutoDispose.autoDisposable(ViewScopeProvider.from(svgaImageView)))
                .subscribe(FileSubscriber())
    }

    private fun decodeSvgaFile(path: String, bean: OnPlatformAnimationBean, source: File) {
        val stream = FileInputStream(source)
        val context = UIUtils.getContext()
        // Success hands the entity to playVideoItem; failure skips this bean and moves on to the
        // next.
        SVGAParser(context).decodeFromInputStream(stream, path, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                playVideoItem(videoItem, bean)
            }

            override fun onError() {
                scheduleDequeue()
            }
        })
    }

    private fun playVideoItem(videoItem: SVGAVideoEntity, bean: OnPlatformAnimationBean) {
        val dynamicEntity = SVGADynamicEntity()
        val drawable = SVGADrawable(videoItem, dynamicEntity)

        // One paint is shared by both nickname slots: 9dp bold text with a shadow.
        val textPaint = TextPaint()
        textPaint.textSize = UIUtils.dpToPx(9).toFloat()
        textPaint.color = android.graphics.Color.parseColor("#2e0c00")
        textPaint.isFakeBoldText = true
        textPaint.setShadowLayer(3f, 1f, 1f, android.graphics.Color.parseColor("#ffec95"))

        // Null nicknames and avatar URLs become empty strings, so every key still gets a value.
        val userNickname = bean.userNickname ?: ""
        val modNickname = bean.modNickname ?: ""

        // On API 23+ each name is laid out as one centered line, 60dp wide, with an end ellipsis;
        // older versions use the text-and-paint overload without that width limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val userLayout = StaticLayout.Builder.obtain(userNickname, 0, userNickname.length, textPaint, UIUtils.dpToPx(60))
                    .setAlignment(Layout.Alignment.ALIGN_CENTER)
                    .setEllipsize(TextUtils.TruncateAt.END)
                    .setMaxLines(1)
                    .build()
            val modLayout = StaticLayout.Builder.obtain(modNickname, 0, modNickname.length, textPaint, UIUtils.dpToPx(60))
                    .setAlignment(Layout.Alignment.ALIGN_CENTER)
                    .setEllipsize(TextUtils.TruncateAt.END)
                    .setMaxLines(1)
                    .build()
            dynamicEntity.setDynamicText(userLayout, "yonghunicheng")
            dynamicEntity.setDynamicText(modLayout, "zhubonicheng")
        } else {
            dynamicEntity.setDynamicText(userNickname, textPaint, "yonghunicheng")
            dynamicEntity.setDynamicText(modNickname, textPaint, "zhubonicheng")
        }

        val userHeadPic = bean.userHeadPic ?: ""
        val modHeadPic = bean.modHeadPic ?: ""
        dynamicEntity.setDynamicImage(userHeadPic, "yonghutouxiang")
        dynamicEntity.setDynamicImage(modHeadPic, "zhubotouxiang")

        svgaImageView.setImageDrawable(drawable)
        // A single loop makes onFinished fire after one pass, which triggers the next queued bean.
        svgaImageView.setLoops(1)
        svgaImageView.startAnimation()
        svgaImageView.setCallback(object : SimpleSvgaCallback() {
            override fun onFinished() {
                scheduleDequeue()
            }
        })
    }

    /**
     * Stops the current animation and discards any pending dequeue; beans already in the queue
     * stay there.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        svgaImageView.stopAnimation()
        handler.removeCallbacksAndMessages(null)
    }
}
