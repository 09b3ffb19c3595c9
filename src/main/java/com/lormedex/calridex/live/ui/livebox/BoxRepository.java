/*
 * Wraps the two box network calls for the live room and reports their outcome through callbacks.
 * setRoomId and setAnchorId must be called first, because fetchBoxes and openBox read those fields
 * when the request is made. Each subscription is tied to the owner's ON_DESTROY through
 * AutoDispose, so results that arrive after destruction are dropped. A call to openBox is ignored
 * while an earlier one is still marked as requesting.
 */
package com.lormedex.calridex.live.ui.livebox;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lormedex.calridex.common.observer.BaseObserver;
import com.lormedex.calridex.live.api.LiveBoxApi;
import com.lormedex.calridex.live.model.LiveBoxBean;
import com.lormedex.calridex.live.model.LiveCommonInfoBean;
import com.lormedex.calridex.live.model.LiveOpenBoxBean;
import com.lormedex.calridex.live.model.LiveRoomExtraInfo;
import com.gj.basemodule.utils.LogUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

import tv.zenlemex.core.network.exception.ApiException;

public class BoxRepository {
    private LifecycleOwner lifecycleOwner;
    private LiveBoxApi liveBoxApi;
    private String anchorId;
    private String roomId;
    /**
     * True from the start of openBox until its observer's onNext or onError runs.
     */
    private boolean requesting;

    public BoxRepository(LifecycleOwner lifecycleOwner) {
        liveBoxApi = LiveBoxApi.getInstance();
        this.lifecycleOwner = lifecycleOwner;
    }

    public boolean isRequesting() {
        return requesting;
    }

    /**
     * Reloads the room's extra info for roomId and hands only its boxList to the callback; API
     * errors go to onFetchFailed with the server's code and message.
     */
    public void fetchBoxes(final FetchBoxesCallback callback) {
        liveBoxApi.getRoomExtraInfo(roomId)
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new BaseObserver<LiveRoomExtraInfo>() {
                    @Override
                    protected boolean onApiError(ApiException e) {
                        callback.onFetchFailed(e.getCode(), e.getMessage());
                        return false;
                    }

                    @Override
                    public void onNext(LiveRoomExtraInfo liveRoomExtraInfo) {
                        List<LiveBoxBean> boxes = liveRoomExtraInfo.boxList;
                        LogUtil.warn(LiveBoxLayout.BOX_TAG, "获取宝箱时 501，重新获取宝箱数量为：" + boxes.size());
                        callback.onBoxesFetched(boxes);
                    }
                });
    }

    /**
     * Sends the anchor id, the box id and the room's rid, which is null when no common live info
     * is available. The callback receives the box's own type alongside the server result.
     */
    public void openBox(final LiveBoxBean box, final OpenBoxCallback callback) {
        if (requesting) return;
        requesting = true;
        liveBoxApi.openBox(anchorId, box.boxId,
                LiveCommonInfoBean.getLiveCommonInfoBean() != null ? LiveCommonInfoBean.getLiveCommonInfoBean().getRid() : null)
                .as(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new BaseObserver<LiveOpenBoxBean>() {
                    @Override
                    protected boolean onApiError(ApiException e) {
                        callback.onOpenFailed(e.getCode(), e.getMessage());
                        return false;
                    }

                    @Override
                    public void onNext(LiveOpenBoxBean liveOpenBoxBean) {
                        // Cleared before the callback runs, so the callback can already start
                        // another open.
                        requesting = false;
                        callback.onOpenBox(box.type, liveOpenBoxBean);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        requesting = false;
                    }
                });
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
