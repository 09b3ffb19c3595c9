package com.zenlemex.chatapp.friends.otheruser.presenter;

import com.gj.basemodule.api.ApiManager;
import com.gj.basemodule.api.ApiUrls;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.lormedex.calridex.event.OnAttentionEvent;
import com.sudui.jiaoyou.R;
import com.zenlemex.chatapp.dynamic.model.DynamicExtraBean;
import com.zenlemex.chatapp.friends.model.Angel;
import com.zenlemex.chatapp.friends.model.OtherUserBean;
import com.zenlemex.chatapp.friends.otheruser.contract.user.OtherUserPresenterContract;
import com.zenlemex.chatapp.friends.otheruser.contract.user.OtherUserView;
import com.zenlemex.chatapp.mine.setting.model.ReportRequest;
import com.zenlemex.chatapp.model.FamilyDetailModel;
import com.zenlemex.chatapp.model.MyGiftModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.zenlemex.core.log.LogUtils;

/**
 * Loads a user's profile (with its extra info and received gifts) from the server for OtherUserView
 * and sends its follow, block and report actions.
 */
public class OtherUserPresenter implements OtherUserPresenterContract {

    private static final String TAG = "OtherUserPresenter";

    private final OtherUserView view;
    private String userId;
    private OtherUserBean userBean;
    private DynamicExtraBean extraInfo;
    private List<MyGiftModel> gifts = new ArrayList<>();
    private final Gson gson = new Gson();

    public OtherUserPresenter(OtherUserView view, String userId) {
        this.view = view;
        this.userId = userId;
    }

    /**
     * Built fresh for each request from the current userId, so requests after refresh(String,
     * Object) carry the new id.
     */
    private Map<String, String> uidParams() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", userId);
        return params;
    }

    /**
     * Shared by the requests: always logs; only while the screen is added does it show a toast and
     * end the refresh.
     */
    private void fail(Throwable e) {
        LogUtils.e(TAG, "request failed: " + e);
        if (view.isActivityAdded()) {
            view.showToast(R.string.other_user_request_failed);
            view.onRefreshFinished();
        }
    }

    @Override
    public void refresh() {
        refresh(userId, null);
    }

    @Override
    public void checkRefresh() {
        // Reloads in full every time.
        refresh();
    }

    @Override
    public void refresh(String userId, Object extra) {
        // Set before the requests so uidParams() carries the new id.
        this.userId = userId;
        ApiManager.getInstance().post(ApiUrls.getMfOtherUserInfo, uidParams()).subscribe(this::onUserInfo, this::fail);
        // Runs alongside the profile request; a failure here is only logged, with no toast and no
        // onRefreshFinished.
        ApiManager.getInstance().post(ApiUrls.getMfReceivedGifts, uidParams()).subscribe(this::onGifts, e -> LogUtils.e(TAG, "gifts: " + e));
    }

    private void onUserInfo(JsonElement json) {
        // Stored before the view check, so the getters have it even when the screen is gone.
        userBean = gson.fromJson(json, OtherUserBean.class);
        if (view.isActivityAdded()) {
            view.onUserInfoLoaded();
            view.onRefreshFinished();
        }
        // Extra info is requested only after the profile answered; a failed profile request never
        // loads it.
        ApiManager.getInstance().post(ApiUrls.getMfExtraInfo, uidParams()).subscribe(this::onExtraInfo, this::fail);
    }

    private void onExtraInfo(JsonElement json) {
        extraInfo = gson.fromJson(json, DynamicExtraBean.class);
        if (view.isActivityAdded()) {
            view.onExtraDataLoaded();
        }
    }

    private void onGifts(JsonElement json) {
        // A new list replaces the old one; a list taken earlier from getGifts() keeps the old
        // gifts.
        gifts = new ArrayList<>(Arrays.asList(gson.fromJson(json, MyGiftModel[].class)));
        if (view.isActivityAdded()) {
            view.onGiftsLoaded();
        }
    }

    @Override
    public void follow(boolean followed) {
        // followed is the state before the tap: true sends the unfollow request.
        String path = followed ? ApiUrls.removeAttentionUrl : ApiUrls.attentionUrl;
        ApiManager.getInstance().post(path, uidParams()).subscribe(json -> {
            if (userBean != null) {
                // Local state changes only after the server accepts; on failure nothing changes.
                userBean.isAttention = !followed;
            }
            if (view.isActivityAdded()) {
                if (followed) {
                    view.setUnfollowedState();
                } else {
                    view.setFollowedState();
                }
            }
            // Posted even when the screen is gone, carrying the new state, so other screens can
            // follow it.
            EventBus.getDefault().post(new OnAttentionEvent(!followed, userId));
        }, this::fail);
    }

    @Override
    public void startChat(boolean isFromGift) {
        view.startChatIfReady(isFromGift);
    }

    @Override
    public void reportUser() {
        ReportRequest request = new ReportRequest();
        request.type = "user";
        request.id = userId;
        request.reason = 1;
        ApiManager.getInstance().post(ApiUrls.userReportUrl, request.toParams()).subscribe(json -> {
            if (view.isActivityAdded()) view.showToast(R.string.other_user_reported);
        }, this::fail);
    }

    @Override
    public void blockUser() {
        // Read once before the request, so the new flag and the toast match the request sent even
        // if userBean changes meanwhile.
        boolean blocked = isBlocked();
        ApiManager.getInstance().post(blocked ? ApiUrls.removeBlack : ApiUrls.addBlack, uidParams()).subscribe(json -> {
            if (userBean != null) userBean.isBlack = !blocked;
            if (view.isActivityAdded()) view.showToast(blocked ? R.string.other_user_unblocked : R.string.other_user_blocked);
        }, this::fail);
    }

    @Override
    public boolean isBlocked() {
        // False until the profile has loaded.
        return userBean != null && userBean.isBlack;
    }

    @Override
    public OtherUserBean getUserBean() {
        return userBean;
    }

    @Override
    public List<MyGiftModel> getGifts() {
        return gifts;
    }

    @Override
    public List<String> getLabels() {
        // Never null: empty when there is no profile or no labels.
        return userBean == null || userBean.labels == null ? Collections.emptyList() : userBean.labels;
    }

    @Override
    public String getLabelInfo() {
        // Gives the signature; null before the profile loads.
        return userBean == null ? null : userBean.signature;
    }

    @Override
    public Angel getAngelInfo() {
        // Null until extra info has loaded.
        return extraInfo == null ? null : extraInfo.getAngel();
    }

    @Override
    public DynamicExtraBean getExtraInfo() {
        return extraInfo;
    }

    @Override
    public FamilyDetailModel getFamilyDetail() {
        return extraInfo == null ? null : extraInfo.getFamily();
    }
}
