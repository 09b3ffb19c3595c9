/*
 * Keeps the pending boxes in arrival order and corrects the head box's countdown against a shared
 * elapsed-time counter. enqueue stamps each box with the counter's current value and starts the
 * counter on the first box. peekUpdated later subtracts the time passed since that stamp from
 * leftTime and restamps the box. dequeue and remove stop the counter once the list is empty, so
 * the next enqueue restarts it.
 */
package com.lormedex.calridex.live.ui.livebox;

import com.lormedex.calridex.live.model.LiveBoxBean;
import com.gj.basemodule.utils.LogUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

class BoxQueue {

    private LiveBoxTimeCounter timeCounter;
    private LinkedList<LiveBoxBean> boxes;

    BoxQueue() {
        timeCounter = new LiveBoxTimeCounter();
        boxes = new LinkedList<>();
    }

    void enqueue(LiveBoxBean box) {
        if (!timeCounter.isStarted()) {
            timeCounter.start();
        }

        box.addTime = timeCounter.getTime();
        LogUtil.warn(LiveBoxLayout.BOX_TAG, "宝箱 " + box.boxId + " 入队时的剩余时间：" + box.leftTime);
        boxes.offer(box);
    }

    void enqueueAll(List<LiveBoxBean> newBoxes) {
        for (int i = 0, size = newBoxes.size(); i < size; i++) {
            enqueue(newBoxes.get(i));
        }
    }

    /**
     * Example: leftTime 30, addTime 5 and counter now 12 give diff 7, leftTime 23 and addTime 12.
     * A second call at 12 subtracts nothing, so repeated calls do not count the same time twice.
     * Returns null on an empty queue.
     */
    LiveBoxBean peekUpdated() {
        LiveBoxBean box;
        try {
            box = boxes.element();
        } catch (NoSuchElementException te) {
            return null;
        }
        long currTime = timeCounter.getTime();
        long diff = currTime - box.addTime;
        box.addTime = currTime;
        // 倒计时重新计算并设置时间...
        box.leftTime = box.leftTime - diff;
        if (box.leftTime < 0) {
            box.leftTime = 0;
        }
        LogUtil.info(LiveBoxLayout.BOX_TAG, "当前宝箱 : " + box.boxId + " 的倒计时剩余时间修复为：" + box.leftTime);
        return box;
    }

    LiveBoxBean peek() {
        try {
            return boxes.element();
        } catch (NoSuchElementException te) {
            return null;
        }
    }

    LiveBoxBean dequeue() {
        LiveBoxBean box = boxes.poll();
        if (size() == 0) {
            timeCounter.stop();
        }

        return box;
    }

    boolean remove(LiveBoxBean box) {
        boolean result = boxes.remove(box);

        if (size() == 0) {
            timeCounter.stop();
        }

        return result;
    }

    int size() {
        return boxes.size();
    }

    void removeAll(List<LiveBoxBean> removeBoxes) {
        for (int i = 0, size = removeBoxes.size(); i < size; i++) {
            LiveBoxBean box = removeBoxes.get(i);
            if (!remove(box)) {
                LogUtil.warn(LiveBoxLayout.BOX_TAG, "该宝箱:" + box.boxId + "不在队列中....");
            } else {
                LogUtil.info(LiveBoxLayout.BOX_TAG, "移除宝箱：" + box.boxId);
            }
        }
    }

    void clear() {
        boxes.clear();
    }

    /**
     * Returns the live list, not a copy; callers that remove boxes while iterating must copy it
     * first.
     */
    List<LiveBoxBean> getBoxes() {
        return boxes;
    }
}
