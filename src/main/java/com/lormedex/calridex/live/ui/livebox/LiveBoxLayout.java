/*
 * Shows the live-room treasure box widget. Boxes arrive through addBox or addBoxes and drop in
 * with an animation, and the head of a BoxQueue drives a countdown, a claim state and the open
 * request. After each drop or removal the head is re-read with peekUpdated, so its leftTime
 * reflects the time it spent waiting in the queue. updateTopBox then either starts a
 * CountDownTimer or switches straight to the claim state. A click while claimable opens the head
 * box through BoxRepository; success removes it, shows the reward tip and moves on, while error
 * codes choose between a hint, a removal, a full refetch or a toast.
 */
package com.lormedex.calridex.live.ui.livebox;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormedex.calridex.R;
import com.lormedex.calridex.base.BaseFragmentActivity;
import com.lormedex.calridex.live.model.LiveBoxBean;
import com.lormedex.calridex.live.model.LiveOpenBoxBean;
import com.gj.basemodule.utils.LogUtil;
import com.gj.basemodule.utils.TimeFormatter;
import com.gj.basemodule.utils.Utils;
import tv.zenlemex.core.util.AppContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽宝箱View
 */
public class LiveBoxLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Shared log tag, also used by BoxQueue and BoxRepository.
     */
    public static final String BOX_TAG = "BOX";

    private ImageView rootCloseView;
    private ImageView rootOpenView;
    private TextView tvBoxCount, tvBoxOpen;
    private RelativeLayout rlDrop, rlOpen, rlBox;
    private ImageView ivOpenBox1, ivOpenBox2, ivOpenBox3, ivDropBox1, ivDropBox2, ivDropBox3;

    /**
     * Set by showClaimState and the countdown's onFinish, and cleared when a new countdown starts;
     * onClick branches on it.
     */
    private boolean canClaim;   //是否可以领取箱子

    /**
     * Read from the boxStyle attribute; it picks the social layout and, for boxes whose type is
     * not 1, the social drawables.
     */
    private boolean socialStyle;

    private BoxQueue boxQueue;
    private CountDownTimer countDownTimer;
    private BoxAnimator boxAnimator;
    private BoxTipView boxTipView;
    private OnGetBoxPackageGiftListener giftListener;
    private BoxRepository repository;

    public LiveBoxLayout(Context context) {
        this(context, null);
    }

    public LiveBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LiveBoxLayout);
        socialStyle = typedArray.getBoolean(R.styleable.LiveBoxLayout_boxStyle, false);
        typedArray.recycle();

        boxQueue = new BoxQueue();
        // 初始化Layout
        View rootView = View.inflate(context, socialStyle ? R.layout.layout_live_box_social : R.layout.layout_live_box, this);
        rootCloseView = rootView.findViewById(R.id.iv_box_close);
        rootOpenView = rootView.findViewById(R.id.iv_box_open);
        tvBoxCount = rootView.findViewById(R.id.tv_box_count);
        tvBoxOpen = rootView.findViewById(R.id.tv_box_show);
        rlDrop = rootView.findViewById(R.id.animator_drop);
        rlOpen = rootView.findViewById(R.id.animator_open);
        rlBox = rootView.findViewById(R.id.rl_box);
        ivOpenBox1 = rootView.findViewById(R.id.iv_open_1);
        ivOpenBox2 = rootView.findViewById(R.id.iv_open_2);
        ivOpenBox3 = rootView.findViewById(R.id.iv_open_3);
        ivDropBox1 = rootView.findViewById(R.id.iv_drop_1);
        ivDropBox2 = rootView.findViewById(R.id.iv_drop_2);
        ivDropBox3 = rootView.findViewById(R.id.iv_drop_3);

        boxAnimator = new BoxAnimator(getContext());
        boxTipView = new BoxTipView(getContext());
        // The view's context must be a BaseFragmentActivity, which serves as the lifecycle owner
        // that disposes network calls on destroy; any other context fails this cast.
        repository = new BoxRepository((BaseFragmentActivity) context);

        rlBox.setOnClickListener(this);

        // default
        setLayoutVisibility(View.INVISIBLE);
    }

    /**
     * While the queue is empty the container is hidden, so only the falling animation is seen;
     * showNextBox shows the queued head again once the drop ends.
     */
    void addBox(LiveBoxBean box) {
        if (box == null) {
            return;
        }
        setLayoutVisibility(View.VISIBLE);
        // 队列为空时先隐藏，等掉落动画结束后再显示；已有宝箱且没有动画在执行时直接显示
        if (boxQueue.size() == 0) {
            setBoxContainerVisibility(View.INVISIBLE);
        } else if (!boxAnimator.isRunning()) {
            setBoxContainerVisibility(View.VISIBLE);
        }

        LogUtil.debug(BOX_TAG, "添加宝箱：" + box.boxId);
        boxQueue.enqueue(box);

        boxAnimator.playDrop(rlDrop, getDropHeight(), ivDropBox1, ivDropBox2, ivDropBox3, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtil.debug(BOX_TAG, "宝箱掉落动画完成");
                showNextBox();
            }
        });
    }

    /**
     * Shows the container, refreshes the count and re-times the head box before updating its
     * state.
     */
    private void showNextBox() {
        setBoxContainerVisibility(View.VISIBLE);
        updateCountText();
        updateTopBox(boxQueue.peekUpdated());
    }

    public void addBoxes(List<LiveBoxBean> boxes) {
        if (boxes == null || boxes.size() == 0) {
            return;
        }
        setLayoutVisibility(View.VISIBLE);
        if (boxQueue.size() == 0) {
            setBoxContainerVisibility(View.INVISIBLE);
        } else if (!boxAnimator.isRunning()) {
            setBoxContainerVisibility(View.VISIBLE);
        }

        boxQueue.enqueueAll(boxes);
        // The animation images (slot 1) take the style of the first new box, while the resting
        // images (slot 2) follow the queue head, which may be an older box still waiting.
        setBoxImages(boxes.get(0), 1);
        setBoxImages(boxQueue.peek(), 2);

        boxAnimator.playDrop(rlDrop, getDropHeight(), ivDropBox1, ivDropBox2, ivDropBox3, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showNextBox();
            }
        });

    }

    /**
     * Distance the drop animation travels: the view's height less the closed-box image and a 15dp
     * margin. For example, 600px - 120px - 45px at density 3 gives 435px. Measured sizes are 0
     * before the first layout pass.
     */
    private float getDropHeight() {
        return getMeasuredHeight() - rootCloseView.getMeasuredHeight() - Utils.dip2px(15.0F);
    }

    /**
     * The UI is refreshed only when the box was actually in the queue.
     */
    void removeBox(LiveBoxBean box) {
        if (!boxQueue.remove(box)) {
            LogUtil.warn(BOX_TAG, "该宝箱:" + box.boxId + "不在队列中....");
            return;
        }
        LogUtil.info(BOX_TAG, "移除宝箱：" + box.boxId);
        refreshBoxes();
    }

    public void removeBoxes(List<LiveBoxBean> boxes) {
        if (boxes == null || boxes.size() == 0) return;
        boxQueue.removeAll(boxes);
        boxTipView.dismissBoxes(boxes);
        refreshBoxes();
    }

    /**
     * 队列移除后更新宝箱信息
     */
    private void refreshBoxes() {
        // 移除成功后更新计数
        updateCountText();
        // With boxes left, the head's images and state are rebuilt from its corrected leftTime.
        // Otherwise the widget is reset to its open-button state and hidden, and the running
        // countdown is cancelled so it cannot later switch the view back to claimable.
        if (boxQueue.size() > 0) {
            setBoxImages(boxQueue.peek(), 2);
            updateTopBox(boxQueue.peekUpdated());
        } else {
            LogUtil.error(BOX_TAG, "宝箱已全部移除");
            boxAnimator.cancel();
            // 文字隐藏，关闭按钮隐藏，打开按钮显示
            tvBoxOpen.setVisibility(View.GONE);
            rootCloseView.setVisibility(View.INVISIBLE);
            rootOpenView.setVisibility(View.VISIBLE);
            setLayoutVisibility(View.GONE);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    private void setLayoutVisibility(int visibility) {
        setVisibility(visibility);
    }

    private void setBoxContainerVisibility(int visibility) {
        rlBox.setVisibility(visibility);
    }

    /**
     * 调整最顶部宝箱的状态，[倒计时] / [可领取]
     */
    private void updateTopBox(LiveBoxBean box) {
        if (box == null) {
            return;
        }
        LogUtil.info(BOX_TAG, "调整顶部宝箱" + box.boxId + "的状态");
        updateCountText();
        // leftTime is in seconds, so 23 becomes a 23000 ms countdown; zero or a negative value
        // goes straight to the claim state.
        long leftTime = box.leftTime;
        if (leftTime > 0) {
            canClaim = false;
            startCountDown(box, leftTime * 1000);
        } else {
            box.leftTime = 0;
            showClaimState();
            // 如果该箱子没有执行开箱动画，就直接显示 打开 状态
            if (!boxAnimator.isOpenReady()) {
                setBoxOpenImage(true);
            }
        }
    }

    private void startCountDown(LiveBoxBean box, long millisInFuture) {
        // Only one timer may run: a leftover timer from the previous head would keep writing its
        // own time into the shared text views and fire its own onFinish.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(millisInFuture, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 22500 ms left shows as 22 seconds.
                long timeLeft = millisUntilFinished / 1000;
                if (tvBoxOpen.getVisibility() != View.VISIBLE) {
                    tvBoxOpen.setVisibility(View.VISIBLE);
                }
                tvBoxOpen.setText(TimeFormatter.formatSeconds((int) timeLeft));
                tvBoxOpen.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_treasure_box_count_down));
                boxTipView.setCountText(TimeFormatter.formatSeconds((int) timeLeft));
            }

            @Override
            public void onFinish() {
                // Zeroing leftTime means later peekUpdated calls keep it at 0, so updateTopBox
                // treats this box as claimable.
                box.leftTime = 0;
                boxTipView.setCountText("00:00");
                canClaim = true;
                rootCloseView.setVisibility(View.INVISIBLE);
                showClaimState();
                // The open image appears only after the opening animation ends.
                boxAnimator.playOpen(rlOpen, ivOpenBox1, ivOpenBox2, ivOpenBox3, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setBoxOpenImage(true);
                    }
                });
            }
        };
        countDownTimer.start();
        // Called after start so that the closed image is shown while the timer counts down.
        setBoxOpenImage(false);
    }

    private void updateCountText() {
        int count = boxQueue.size();
        if (count <= 0) {
            tvBoxCount.setVisibility(View.GONE);
        } else {
            tvBoxCount.setVisibility(View.VISIBLE);
            // For example, three queued boxes read as x3.
            tvBoxCount.setText(String.format("x%d", count));
        }
    }

    private void showClaimState() {
        canClaim = true;
        tvBoxOpen.setVisibility(View.VISIBLE);
        tvBoxOpen.setText("领取");
        tvBoxOpen.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_treasure_box_get));
    }

    private void setBoxOpenImage(boolean open) {
        // open & close 两个按钮一次只能显示一个
        rootOpenView.setVisibility(open ? View.VISIBLE : View.GONE);
        // The close view is made INVISIBLE rather than GONE, so it still occupies its space.
        rootCloseView.setVisibility(open ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (canClaim) {
            // Claims the queue head, captured here so that the callbacks act on this box even if
            // the queue changes meanwhile.
            final LiveBoxBean box = boxQueue.peek();
            if (box == null) return;
            claimBox(box, new OpenBoxCallback() {
                @Override
                public void onOpenBox(int boxType, LiveOpenBoxBean result) {
                    // The claimed box is removed only after the server confirms the open; other
                    // boxes in the queue are left in place.
                    boxQueue.remove(box);

                    LogUtil.info(BOX_TAG, "刚刚打开了 ： " + box.boxId + " 宝箱，宝箱内容为：" + result.msg
                            + "，宝箱类型为：" + result.prizeType + " ~~~ 剩余宝箱：" + boxQueue.size() + " 个");
                    // The next head is re-timed so that its countdown resumes from the time it has
                    // already waited.
                    LiveBoxBean topBox = boxQueue.peekUpdated();
                    if (topBox != null) {
                        setBoxImages(topBox, 2);
                        updateTopBox(topBox);
                    } else {
                        setLayoutVisibility(GONE);
                        LogUtil.warn(BOX_TAG, "没有宝箱了 ！！！");
                    }
                    boxTipView.showOpenResult(boxType, result);

                    if (giftListener != null) {
                        // 如果返回的类型为套餐礼物
                        if (result.prizeType == 2) {
                            // 已获取套餐礼物
                            giftListener.onGetBoxPackageGift();
                        }
                    }
                }

                @Override
                public void onOpenFailed(int errorCode, String message) {
                    LogUtil.error(BOX_TAG, "宝箱 : " + box.boxId + " 领取失败了，errorCode：" + errorCode + ",errorMsg: " + message);
                    // Code 201 keeps the box and shows the password hint. Codes 114, 240 and 241
                    // show the message and drop the box, 501 reloads the whole list from the
                    // server, and any other code only shows the message, leaving the box
                    // claimable.
                    if (errorCode == 201) {
                        LogUtil.warn(BOX_TAG, "要先输入口令才可以领取宝箱哦");
                        boxTipView.showPasswordHint(box);
                    } else {
                        if (errorCode == 114 || errorCode == 240 || errorCode == 241) {
                            AppContextUtil.showToast(message);
                            removeBox(box);
                        } else if (errorCode == 501) {
                            refetchBoxes();
                        } else
                            AppContextUtil.showToast(message);
                    }
                }
            });
        } else {
            // When the box is not claimable, a click only shows the countdown tip for the head
            // box.
            if (boxQueue.size() == 0) return;
            // 未打开宝箱，点击宝箱，仅提示正在倒计时...
            LiveBoxBean box = boxQueue.peek();
            notifyCountingDown(box);
        }
    }

    /**
     * 重新获取箱子
     */
    private void refetchBoxes() {
        repository.fetchBoxes(new FetchBoxesCallback() {
            @Override
            public void onBoxesFetched(List<LiveBoxBean> boxes) {
                // Clearing before refreshBoxes makes it take its empty branch, which hides the
                // view and cancels the countdown. addBoxes then makes the view visible again and
                // replays the drop, or leaves it hidden when the server returns no boxes.
                boxQueue.clear();
                refreshBoxes();
                addBoxes(boxes);
            }

            @Override
            public void onFetchFailed(int errorCode, String message) {
                AppContextUtil.showToast(message);
            }
        });
    }

    private void claimBox(LiveBoxBean box, OpenBoxCallback callback) {
        LogUtil.debug(BOX_TAG, "倒计时完成啦 : " + box.boxId + " 准备去领取宝箱（网络操作）");
        // A second tap while the open request is still pending is ignored.
        if (repository.isRequesting()) return;
        repository.openBox(box, callback);
    }

    private void notifyCountingDown(LiveBoxBean box) {
        LogUtil.warn(BOX_TAG, "还不能领取宝箱：" + box.boxId + " ，正在倒计时 ：" + box.leftTime);
        boxTipView.showCountingDown(box);
    }

    public void setAnchorAndRoomId(String anchorId, String roomId) {
        LogUtil.debug(BOX_TAG, "box -> anchorId : " + anchorId);
        LogUtil.debug(BOX_TAG, "box -> roomId : " + roomId);
        repository.setAnchorId(anchorId);
        repository.setRoomId(roomId);
    }

    public void setOnGetBoxPackageGiftListener(OnGetBoxPackageGiftListener listener) {
        giftListener = listener;
    }

    public void removeAllBoxes() {
        // Copied because removeAll walks this list by index while remove shrinks the live list
        // returned by getBoxes.
        List<LiveBoxBean> allBoxes = new ArrayList<>(boxQueue.getBoxes());
        removeBoxes(allBoxes);
    }

    /**
     * Empties only the queue; counts, images, countdown and visibility are left as they are.
     */
    public void clearQueue() {
        boxQueue.clear();
    }

    /**
     * Stops the countdown timer and the animator so their callbacks no longer update the views.
     */
    public void release() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (boxAnimator != null) {
            boxAnimator.cancel();
        }
    }

    private void setBoxImages(LiveBoxBean box, int boxNum) {
        if (null == box) {
            return;
        }
        int boxDrawableId;
        int bgDrawableId;
        // Type 1 boxes use the year drawables in either style; other boxes use the social or
        // default set. Slot 1 sets the drop and opening animation images, and any other slot sets
        // the resting open and close buttons.
        if (box.type == 1) {
            boxDrawableId = boxNum == 1 ? R.drawable.img_open_box_1_year : R.drawable.img_open_box_2_year;
            bgDrawableId = R.drawable.bt_live_bx_year;
        } else if (socialStyle) {
            boxDrawableId = boxNum == 1 ? R.drawable.img_open_box_1_social : R.drawable.img_open_box_2_social;
            bgDrawableId = R.drawable.bt_live_bx_social;
        } else {
            boxDrawableId = boxNum == 1 ? R.drawable.img_open_box_1 : R.drawable.img_open_box_2;
            bgDrawableId = R.drawable.bt_live_bx;
        }
        if (boxNum == 1) {
            ivDropBox1.setBackgroundResource(bgDrawableId);
            ivDropBox2.setBackgroundResource(bgDrawableId);
            ivDropBox3.setBackgroundResource(bgDrawableId);

            ivOpenBox1.setBackgroundResource(boxDrawableId);
            ivOpenBox2.setBackgroundResource(boxDrawableId);
            ivOpenBox3.setBackgroundResource(boxDrawableId);
        } else {
            rootOpenView.setBackgroundResource(boxDrawableId);
            rootCloseView.setBackgroundResource(bgDrawableId);
        }


    }

}
