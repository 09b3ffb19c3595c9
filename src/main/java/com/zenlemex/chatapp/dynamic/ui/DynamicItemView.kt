/*
 * A list row that shows one feed post: its text, author badges, location, like and comment counts,
 * a greet or message button, and either an image grid or a video cover. Every tap is passed to an
 * OnDynamicViewClickListener. Callers set the view type, listeners and position, then call
 * setData. setData redraws text and badges every time, but rebuilds the media area only when the
 * bean changed, and for video posts only when the video URL differs. Playback itself is left to an
 * OnVideoActionListener, which gets play requests and render-mode changes. While attached, the
 * view keeps one subscription to the greet observable.
 */
package com.zenlemex.chatapp.dynamic.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.lormedex.calridex.util.dpToPx
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.image.ImageLoadCallback
import com.gj.basemodule.image.ImageLoader
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.utils.NotificationUtil
import com.gj.basemodule.utils.UserInfoUtil
import com.gj.rong.activity.RongConversationActivity
import com.zenlemex.chatapp.ViewIds
import com.zenlemex.chatapp.chat.ChatLoadBusHandler
import com.zenlemex.chatapp.chat.GreetObserverModel
import com.zenlemex.chatapp.dynamic.interfaces.OnDynamicViewClickListener
import com.zenlemex.chatapp.dynamic.interfaces.OnVideoActionListener
import com.zenlemex.chatapp.dynamic.model.DynamicBean
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.sudui.jiaoyou.R
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.dynamic_item_view.view.*
import tv.zenlemex.core.log.LogUtils
import tv.zenlemex.core.util.AppContextUtil

class DynamicItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    /**
     * Holds one of the TYPE_ constants. It is read from the first styleable attribute and defaults
     * to TYPE_LIST. refreshView uses it to choose which action buttons show and whether the
     * content text is clamped.
     */
    private var viewType: Int = 0
    private var clickListener: OnDynamicViewClickListener? = null
    private var videoListener: OnVideoActionListener? = null
    /**
     * Every click handler in init reads this, so setData must run before the row can be tapped;
     * otherwise the lateinit access throws.
     */
    internal lateinit var mData: DynamicBean
    var tabType: Int = 0
    /**
     * refreshMedia requests playback of a video post only when this is true and playStatus equals
     * STATUS_PLAY (1).
     */
    var autoStartPlay: Boolean = false
    private var playStatus: Int = 0
    private var currentPosition: Int = 0
    /**
     * Reset to null whenever refreshMedia finishes without requesting playback.
     */
    private var playingUrl: String? = null
    private var isInDetailPlay = false // 是否正在详情页面
    /**
     * Set by setVideoThumb: 0 for a portrait cover (narrower than tall), 1 for a landscape or
     * square one. Each change is reported to the video listener with the post's video URL.
     */
    var renderMode: Int = 0
    /**
     * Time of the last greet tap on a non-friend. onAttachedToWindow compares greet events against
     * it with a 10-second window.
     */
    private var greetClickTime: Long = 0
    private var disposable: Disposable? = null
    /**
     * Created on first use, so rows that never play the pickup animation never build a parser.
     */
    private val svgaParser by lazy {
        SVGAParser(context)
    }

    init {
        // Only index 0 of the styleable array is read. The typed array is recycled right after, as
        // TypedArray requires.
        val a = context.obtainStyledAttributes(attrs, ViewIds.styleable.DynamicItemView)
        viewType = a.getInt(0, TYPE_LIST)
        a.recycle()
        // Inflation must come before any synthetic view reference below, since those look up
        // children of this layout.
        LayoutInflater.from(context).inflate(R.layout.dynamic_item_view, this)
        ivAvatar.setOnClickListener {
            val data = mData
            clickListener?.onAvatarClick(data.uid)
        }
        rlUserInfo.setOnClickListener {
            val data = mData
            clickListener?.onAvatarClick(data.uid)
        }
        tvContent.setOnClickListener {
            val data = mData
            clickListener?.onDynamicClick(data)
        }
        vGo2Live.setOnClickListener {
        }

        // A tap anywhere else on the row opens the post, the same as tapping the content text.
        setOnClickListener {
            val data = mData
            clickListener?.onDynamicClick(data)
        }

        tvContentAll.setOnClickListener {
            val data = mData
            clickListener?.onDynamicClick(data)
        }

        llLike.setOnClickListener {
            val data = mData
            clickListener?.onLikeClick(data)
        }

        llComment.setOnClickListener {
            val data = mData
            clickListener?.onCommentClick(data)
        }

        // Drops rapid repeat taps. Friends open a conversation directly; for anyone else the tap
        // time is recorded and the greet is handed to the listener.
        rlPickup.setOnClickListener {
            if (AppContextUtil.isFastClick())
                return@setOnClickListener
            if (mData.isFriend) {
                RongConversationActivity.start(context, mData.uid, mData.nickname, mData.avatar, false, false, 2, "1")
            } else {
                greetClickTime = System.currentTimeMillis()
                clickListener?.onGreetClick(mData.uid, mData.id)
            }
        }

        rlVideo.setOnClickListener {
            val data = mData
            clickListener?.onVideoClick(data, this)
        }

        // Taps on grid images with neither a full URL nor a thumbnail URL are ignored, so the
        // listener only gets images it can show.
        nineGridLayout.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val data = mData
                if (data.images[position].url.isNullOrEmpty() && data.images[position].thumbUrl.isNullOrEmpty())
                    return
                clickListener?.onImageClick(data, data.images[position])
            }
        })

        ivDeleteDynamic.setOnClickListener {
            val data = mData
            clickListener?.onDeleteClick(data)
        }

        ivFollow.setOnClickListener {
            val data = mData
            // Sends the opposite of the current follow flag, so the listener gets the state the
            // user wants rather than the current one.
            clickListener?.onFollowClick(data.uid, !data.isFollow)
        }

        ivPickup.setCallback(object : SVGACallback {
            override fun onPause() {

            }

            override fun onStep(position: Int, percentage: Double) {

            }

            // Hides the pickup animation view once the SVGA animation completes.
            override fun onFinished() {
                ivPickup.visibility = View.GONE
            }

            override fun onRepeat() {
            }
        })

        // 动态中的视频宽度144dp 高度215dp
        var videoContainer = rlVideo
        // The video container is fixed at 144 by 215 dp, whatever layout XML sets.
        var params = videoContainer.layoutParams
        params.width = 144.dpToPx()
        params.height = 215.dpToPx()
        videoContainer.layoutParams = params
    }

    fun setCurrentIsDetail(boolean: Boolean) {
        isInDetailPlay = true
    }

    fun setPosition(position: Int) {
        currentPosition = position
    }

    fun getPosition(): Int {
        return currentPosition
    }

    fun setType(viewType: Int) {
        this.viewType = viewType
    }

    fun setOnDynamicClickListener(listener: OnDynamicViewClickListener?) {
        this.clickListener = listener
    }

    fun setVideoActionListener(listener: OnVideoActionListener) {
        this.videoListener = listener
    }

    /**
     * temp keeps the previous bean so the media area can be left alone when nothing relevant
     * changed. For example, a refreshed bean with a new like count but the same video URL redraws
     * the counts, yet does not call refreshMedia, so a playing video is not reset. On the first
     * call temp is null, so media is always built.
     */
    fun setData(data: DynamicBean) {
        var temp: DynamicBean? = null
        if (this::mData.isInitialized) {
            temp = this.mData
        }

        this.mData = data
        refreshView()
        // Compared with DynamicBean's equals; when equal, the media area is not touched at all.
        if (temp != mData) {
            if (this.mData.videoInfo == null) {
                refreshMedia(this.mData)
            } else {
                if (!isSameVideo(this.mData, temp))
                    refreshMedia(this.mData)
            }
        }
    }

    /**
     * Returns false when either bean or either videoInfo is null, which forces a rebuild.
     * TextUtils.equals treats two null URLs as equal.
     */
    private fun isSameVideo(data1: DynamicBean?, data2: DynamicBean?): Boolean {
        if (data1 == null || data2 == null)
            return false
        if (data1.videoInfo == null || data2.videoInfo == null)
            return false
        return TextUtils.equals(data1.videoInfo.videoUrl, data2.videoInfo.videoUrl)
    }

    /**
     * 刷新界面
     */
    private fun refreshView() {
        // Redraws all non-media parts from mData. It runs on every setData, so each branch must
        // set both visibility states rather than only one.
        tvContent.text = mData.content
        if (TextUtils.isEmpty(mData.content)) {
            tvContent.visibility = View.GONE
            tvContentAll.visibility = View.GONE
        } else {
            // On the user's own post pages the text is shown in full and the show-all link is
            // never needed.
            if (viewType == TYPE_MINE || viewType == TYPE_MINE_DETAIL) {
                tvContent.maxLines = Int.MAX_VALUE
                tvContent.visibility = View.VISIBLE
                tvContentAll.visibility = View.GONE
                tvContent.text = mData.content
            } else {
                tvContent.maxLines = 3
                tvContent.visibility = View.VISIBLE
                tvContent.text = mData.content
                // Waits 100 ms so the TextView has a layout. If the last visible line reports
                // ellipsized characters, the show-all link appears. If the layout is still null,
                // the exception is caught and the link keeps its previous state.
                tvContent.postDelayed({
                    try {
                        val lineCount = tvContent.lineCount
                        val ellipsisCount = tvContent.layout.getEllipsisCount(lineCount - 1)
                        if (ellipsisCount > 0) {
                            tvContentAll.visibility = View.VISIBLE
                        } else {
                            tvContentAll.visibility = View.GONE
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, 100L)
            }
        }

        // sex 1 selects the male icon and background; any other value selects the female ones.
        val genderIcon = if (mData.sex == 1) R.drawable.icon_boy_social else R.drawable.icon_girl_social
        val genderBg = if (mData.sex == 1) R.drawable.bg_user_male else R.drawable.bg_user_female
        val dw = context.resources.getDrawable(genderIcon)
        val bg = context.resources.getDrawable(genderBg)

        // setCompoundDrawables draws nothing without bounds, so the icon is sized to its minimum
        // dimensions first.
        dw.setBounds(0, 0, dw.minimumWidth, dw.minimumHeight)
        tvGender.setCompoundDrawables(dw, null, null, null)
        tvGender.setBackgroundDrawable(bg)
        tvGender.text = "${mData.age}"

        val defaultIcon = if (mData.sex == 1) R.drawable.boy else R.drawable.girl
        ImageLoader.getInstance().loadImage(context, ivAvatar, mData.avatar, defaultIcon, defaultIcon)

        tvNickName.text = UserInfoUtil.getName(mData.nickname, mData.remark)

        tvConstellation.visibility = if (mData.constellation.isNullOrEmpty()) View.GONE else View.VISIBLE
        tvConstellation.text = mData.constellation
        if (mData.sex == 1) {
            tvConstellation.setBackgroundResource(R.drawable.bg_user_constellation_male)
        } else {
            tvConstellation.setBackgroundResource(R.drawable.bg_user_constellation_female)
        }

        if (!mData.isFriend) {
            // For non-friends the button's look depends on the signed-in user's sex: value 2 gets
            // the hi button, anything else the live button.
            val bg = if (UserInfoConfig.getInstance().sex != 2) R.drawable.btn_monents_live_nor else R.drawable.btn_moments_hi_nor
            btnPickup.setBackgroundResource(bg)
        } else {
            btnPickup.setBackgroundResource(R.drawable.btn_moments_message_nor)
        }

        if (mData.isLike) {
            ivIsLike.setImageResource(R.drawable.btn_moments_like_pre)
        } else {
            ivIsLike.setImageResource(R.drawable.btn_moments_like_nor)
        }

        // With a city the label reads like "1.2km · Shanghai"; without one only the distance is
        // shown.
        if (!mData.city.isNullOrEmpty()) {
            tvLocation.text = "${mData.distance} · ${mData.city}"
        } else {
            tvLocation.text = mData.distance
        }
        // Zero or negative counts use INVISIBLE rather than GONE, so the icons keep their place in
        // the row.
        if (mData.likeCount <= 0) {
            tvLikeCount.visibility = View.INVISIBLE
        } else {

            tvLikeCount.visibility = View.VISIBLE
            tvLikeCount.text = "${mData.likeCount}"
        }

        if (mData.commentCount <= 0) {
            tvCommentCount.visibility = View.INVISIBLE
        } else {
            tvCommentCount.visibility = View.VISIBLE
            tvCommentCount.text = "${mData.commentCount}"
        }

        if (mData.isAuth) {
            ivIsAuth.visibility = View.VISIBLE
        } else {
            ivIsAuth.visibility = View.GONE
        }
        ivRealName.visibility = if (mData.realNameStatus == 1) View.VISIBLE else View.GONE

        if (mData.sex == 1) {
            ivNewOne.visibility = if (mData.isNewUser) View.VISIBLE else View.GONE
        } else {
            ivNewOne.visibility = View.GONE
        }
        tvNickName.text = UserInfoUtil.getName(mData.nickname, mData.remark)
        // A zero viewer count shows only the time; otherwise both values are formatted into the
        // dynamic_viewer_count string.
        if (mData.viewerCount == 0) {
            tvTime.text = mData.time
        } else {
            tvTime.text = String.format(context.getString(R.string.dynamic_viewer_count), mData.time, mData.viewerCount)
        }

        when (viewType) {
            TYPE_LIST -> {
                // 列表中
                if (AppConfig.getInstance().isCheckMode()) {
                    rlPickup.visibility = View.GONE
                } else {
                    rlPickup.visibility = View.VISIBLE
                }
                ivDeleteDynamic.visibility = View.GONE
                ivFollow.visibility = View.GONE
                ivFollow.visibility = View.GONE
                if (!AppConfig.getInstance().isCheckMode()) {
                    // vipType 1 and 4 both show the monthly badge, 2 the season badge, 3 the
                    // yearly badge; any other value hides it.
                    when (mData.vipType) {//会员动态显示对应的会员标识，非会员不显示
                        1, 4 -> {
                            ivVipLogo.visibility = View.VISIBLE
                            ivVipLogo.setImageResource(R.drawable.icon_vip_month)
                        }
                        2 -> {
                            ivVipLogo.visibility = View.VISIBLE
                            ivVipLogo.setImageResource(R.drawable.icon_vip_season)
                        }
                        3 -> {
                            ivVipLogo.visibility = View.VISIBLE
                            ivVipLogo.setImageResource(R.drawable.icon_vip_year)
                        }
                        else -> {
                            ivVipLogo.visibility = View.GONE
                        }
                    }
                }

            }

            TYPE_DETAIL -> {
                // 动态详情
                rlPickup.visibility = View.GONE
                ivDeleteDynamic.visibility = View.VISIBLE
                ivFollow.visibility = View.GONE
                ivFollow.visibility = View.GONE

            }

            TYPE_MINE -> {
                // 我的动态页面
                if (AppConfig.getInstance().isCheckMode()) {
                    rlPickup.visibility = View.GONE
                } else {
                    rlPickup.visibility = View.VISIBLE
                }
                ivDeleteDynamic.visibility = View.GONE
                ivFollow.visibility = View.VISIBLE
                // The follow button shows only while the author is not yet followed.
                if (mData.isFollow) {
                    ivFollow.visibility = View.GONE
                } else {
                    ivFollow.visibility = View.VISIBLE
                }
                ivVipLogo.visibility = View.GONE
                tvNickName.setMaxEms(7)
            }

            TYPE_MINE_DETAIL -> {
                // 我的动态详情 和动态详情的不同之处 没有删除按钮
                rlPickup.visibility = View.GONE
                ivDeleteDynamic.visibility = View.GONE
                ivFollow.visibility = View.GONE
                ivFollow.visibility = View.GONE
            }
        }
        // Runs after the per-type choices, so the user's own posts never show the greet or message
        // button on any page.
        if (TextUtils.equals(UserInfoConfig.getInstance().id, mData.uid)) {
            rlPickup.visibility = View.GONE
        }

        // A video post whose status is 0 shows the checking label; posts without a video URL never
        // do.
        if (mData.videoInfo != null && !mData.videoInfo.videoUrl.isNullOrEmpty()) {
            if (mData.videoInfo.status == 0) {
                tvVideoChecking.visibility = View.VISIBLE
            } else {
                tvVideoChecking.visibility = View.GONE
            }
        } else {
            tvVideoChecking.visibility = View.GONE
        }
    }

    /**
     * Video posts return early after setting up the cover. Image posts and text-only posts fall
     * through to the shared tail, which hands the image list to the grid and hides the video
     * parts.
     */
    private fun refreshMedia(data: DynamicBean) {
        if (data.videoInfo != null && !data.videoInfo.videoUrl.isNullOrEmpty()) {
            // 数据是视频
            nineGridLayout.visibility = View.GONE
            vLiveDynamicCover.visibility = View.GONE
            vGo2Live.visibility = View.GONE
            rlVideo.visibility = View.VISIBLE
            vBottomOperation.visibility = View.VISIBLE
            // The cover loads asynchronously. If it fails, the thumb falls back to 40% of screen
            // width with a 1.78 height ratio: on a 1080 px screen that gives 432 by 768 px.
            ImageLoader.getInstance().loadDrawable(context, data.videoInfo.coverUrl, object : ImageLoadCallback {
                override fun onLoadStarted(drawable: Drawable?) {
                    ivThumb.setImageResource(R.drawable.normal_video_thumb)
                }

                override fun onLoadFailed(e: Exception?, drawable: Drawable?) {
                    val params = ivThumb.layoutParams
                    params.width = (NotificationUtil.getScreenWidth(context) * 0.4).toInt()
                    params.height = (NotificationUtil.getScreenWidth(context) * 0.4 * 1.78).toInt()
                    ivThumb.scaleType = ImageView.ScaleType.CENTER_CROP
                    ivThumb.layoutParams = params
                    ivThumb.setImageResource(R.drawable.normal_video_thumb)
                    rlVideo.setBackgroundColor(AppContextUtil.getColor(R.color.black))
                }

                override fun onLoadCleared(drawable: Drawable?) {

                }

                override fun onResourceReady(drawable: Drawable?) {
                    setVideoThumb(drawable)
                    rlVideo.setBackgroundColor(AppContextUtil.getColor(R.color.black))
                }

            })
            // Playback is requested only for an auto-play row already in the play state. Otherwise
            // playingUrl is cleared and the row shows only the cover.
            if (autoStartPlay && 1 == playStatus) {
                playVideo(data.videoInfo.videoUrl)
                return
            }
            playingUrl = null
            return
        } else if (data.images == null || data.images.size == 0) {
            // 图片为空
            nineGridLayout.visibility = View.GONE
        } else {
            // 数据是图片
            nineGridLayout.visibility = View.VISIBLE
        }

        // Called even for a null or empty list, so the grid drops images left over from the row's
        // previous post.
        nineGridLayout.setImagesData(data.images)
        vBottomOperation.visibility = View.VISIBLE
        rlVideo.visibility = View.GONE
        vLiveDynamicCover.visibility = View.GONE
        vGo2Live.visibility = View.GONE
        playingUrl = null
    }

    private fun playVideo(url: String) {
        videoListener?.onPlayVideo(url)
    }

    /**
     * Returning true from both listener methods tells Glide the result was handled, so nothing is
     * delivered to a target. The drawable reaches the thumb only through setVideoThumb.
     */
    private fun loadVideoThumb(url: String?) {
        if (url.isNullOrEmpty())
            return
        Glide.with(context).load(url).listener(object : RequestListener<Drawable> {
            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                setVideoThumb(resource)
                return true
            }

            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                ivThumb?.setImageResource(R.drawable.normal_video_thumb)
                return true
            }
        }).submit()
    }

    /**
     * Sizes the cover by its shape. Portrait covers get a fixed 40% width and 1.78 ratio. Others
     * keep their own ratio at 40% width: a 1920 by 1080 cover on a 1080 px screen gives 432 by 243
     * px. A null drawable shows the default thumb.
     */
    private fun setVideoThumb(drawable: Drawable?) {
        if (null != drawable) {
            val params = ivThumb.layoutParams
            if (drawable.intrinsicWidth < drawable.intrinsicHeight) {
                renderMode = 0
                // Reports an empty URL when the post has no video, so the listener always receives
                // a non-null string.
                if (mData.videoInfo != null) {
                    videoListener?.onRenderModeChanged(renderMode, mData.videoInfo.videoUrl)
                } else {
                    videoListener?.onRenderModeChanged(renderMode, "")
                }
                params.width = (NotificationUtil.getScreenWidth(context) * 0.4).toInt()
                params.height = (NotificationUtil.getScreenWidth(context) * 0.4 * 1.78).toInt()
                ivThumb.scaleType = ImageView.ScaleType.CENTER_CROP
                ivThumb.layoutParams = params
            } else {
                renderMode = 1
                if (mData.videoInfo != null) {
                    videoListener?.onRenderModeChanged(renderMode, mData.videoInfo.videoUrl)
                } else {
                    videoListener?.onRenderModeChanged(renderMode, "")
                }
                params.width = (NotificationUtil.getScreenWidth(context) * 0.4).toInt()
                params.height = (drawable.intrinsicHeight.toFloat() / drawable.intrinsicWidth * params.width).toInt()
                ivThumb.scaleType = ImageView.ScaleType.CENTER_CROP
                ivThumb.layoutParams = params
            }
            ivThumb.setImageDrawable(drawable)
        } else {
            ivThumb.setImageResource(R.drawable.normal_video_thumb)
        }
    }

    /**
     * The cover image and play button are always shown or hidden together.
     */
    fun showVideoCover() {
        ivThumb.visibility = View.VISIBLE
        ivButton.visibility = View.VISIBLE
    }

    /**
     * Removes the player views placed in the container returned by getVideoLayout.
     */
    fun clearVideoView() {
        videoViewLayout?.removeAllViews()
    }

    fun hideVideoCover() {
        ivThumb.visibility = View.GONE
        ivButton.visibility = View.GONE
    }

    fun getVideoLayout(): FrameLayout? = videoViewLayout

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LogUtils.d(TAG, "onAttachedToWindow $this")
        // Disposes any earlier subscription first, so repeated attaches leave just one active
        // subscription.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
        disposable = ChatLoadBusHandler.getInstance().getGreetObservable().subscribe(Consumer<GreetObserverModel> {
            // Only events for this row's post are considered, and only within 10000 ms of the last
            // greet tap.
            if (it.id == mData.id) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - greetClickTime < 10000) {
                }
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtils.d(TAG, "onDetachedFromWindow $this")
        // Disposing on detach ends the subscription, so the observable no longer holds a reference
        // to this view.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }

    /**
     * The view is made visible before parsing finishes. The SVGACallback set in init hides it
     * again when the animation ends.
     */
    private fun playPickupAnim() {
        ivPickup.visibility = View.VISIBLE
        svgaParser.parse("friend_pickup.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(item: SVGAVideoEntity) {
                // Parsing is asynchronous, so the synthetic view reference is checked before use.
                if (ivPickup == null) {
                    return
                }
                val drawable = SVGADrawable(item)
                ivPickup.setImageDrawable(drawable)
                ivPickup.startAnimation()
            }

            override fun onError() {
            }
        })
    }


    companion object {
        /**
         * Values for viewType, matched in refreshView's when block.
         */
        const val TYPE_LIST = 1
        const val TYPE_DETAIL = 2
        const val TYPE_MINE = 3
        const val TYPE_MINE_DETAIL = 4

        /**
         * Values for playStatus; refreshMedia starts playback only for STATUS_PLAY.
         */
        const val STATUS_PLAY = 1
        const val STATUS_NORMAL = 0

        const val TAG = "DynamicItemView"
    }

}
