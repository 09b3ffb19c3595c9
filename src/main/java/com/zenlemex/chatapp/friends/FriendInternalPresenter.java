package com.zenlemex.chatapp.friends;

import androidx.lifecycle.Lifecycle;

import com.gj.basemodule.api.ApiManager;
import com.gj.basemodule.api.ApiUrls;
import com.gj.basemodule.observer.ResultObserver;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.zenlemex.chatapp.chat.ChatEventBus;
import com.zenlemex.chatapp.chat.GreetObserverModel;
import com.zenlemex.chatapp.chat.PickupHttpHelper;
import com.zenlemex.chatapp.friends.model.FriendsUserBean;
import com.zenlemex.chatapp.friends.model.PickupResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkException;
import tv.zenlemex.core.util.AppContextUtil;

/**
 * Presenter of one friends tab: loads its pages of users and says hi. Say-hi outcomes come back
 * through ChatEventBus and are dealt with by PickupHelper.
 */
public class FriendInternalPresenter implements FriendInternalContract.IFriendPresenter {

    private final FriendInternalContract.IFriendsView view;

    public FriendInternalPresenter(FriendInternalContract.IFriendsView view) {
        this.view = view;
        view.setPresenter(this);
        // Say-hi results of every sender arrive on this bus. hashCode() here must be the same
        // value passed to pickUp in sayHello. The subscription ends at the view's ON_DESTROY.
        ChatEventBus.getInstance().toObservable(GreetObserverModel.class)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(model -> PickupHelper.Companion.dealPickResult(view.getMActivity(), model, pickupView, null, hashCode()));
    }

    @Override
    public void loadUsers(int page, int tab) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("tab", String.valueOf(tab));
        // Both values are sent as strings: page 2 of tab 1 gives page="2", tab="1". The request is
        // dropped at ON_DESTROY, so the view is never called after that.
        ApiManager.getInstance().post(ApiUrls.mfBusinessList, params)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResultObserver<JsonElement>() {
                    @Override
                    public void onNext(JsonElement data) {
                        // Gson gives null for a JSON null, which is replaced with an empty list so
                        // the view never gets null.
                        List<FriendsUserBean> users = new Gson().fromJson(data, new TypeToken<List<FriendsUserBean>>() { }.getType());
                        view.loadDataResult(page, true, users == null ? new ArrayList<>() : users, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A NetworkException is a wrapper; its cause's message is shown when there
                        // is one, otherwise the exception's own.
                        Throwable cause = e instanceof NetworkException && e.getCause() != null ? e.getCause() : e;
                        view.loadDataResult(page, false, new ArrayList<>(), cause.getMessage());
                    }
                });
    }

    @Override
    public void sayHello(String[] ids) {
        // The tag is the same hashCode() the bus subscriber in the constructor hands to
        // dealPickResult.
        PickupHttpHelper.getInstance().pickUp(ids, 0, hashCode());
    }

    /**
     * Maps each say-hi outcome to a view call. Only busy is handled here, as a toast, without the
     * view.
     */
    private final IPickupView<FriendInternalPresenter> pickupView = new IPickupView<FriendInternalPresenter>() {
        @Override
        public void onPickupSuccess(String[] ids, List<PickupResult.MessageBean> msgList, long totalCoin) {
            view.pickupSuccess(ids, msgList, totalCoin);
        }

        @Override
        public void showRedPacket(String redPacketId) {
            view.showRedEnvelope(redPacketId);
        }

        @Override
        public void showRecharge(String url) {
            view.goToRechargeTask(url);
        }

        @Override
        public void showPickupImage(String img) {
            view.showFirstRechargeDialog(img);
        }

        @Override
        public void onPickupLimited() {
            view.showVoiceAndRealPeopleDialog();
        }

        @Override
        public void onPickupBusy() {
            AppContextUtil.showToast(com.sudui.jiaoyou.R.string.pickup_busy);
        }

        @Override
        public void onPickupExpired() {
            view.showRealPersonAuthDialog();
        }

        @Override
        public void showErrorMessage(String msg) {
            // This message has no code, so the view gets 0.
            view.loadError(0, msg);
        }

        @Override
        public void onFailure(int code, String msg) {
            view.loadError(code, msg);
        }
    };
}
