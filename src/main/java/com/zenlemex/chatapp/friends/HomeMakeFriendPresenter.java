package com.zenlemex.chatapp.friends;

import androidx.lifecycle.Lifecycle;

import com.gj.basemodule.api.ApiManager;
import com.gj.basemodule.api.ApiUrls;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.observer.ResultObserver;
import com.google.gson.JsonElement;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 交友 tab 的 presenter：创建时把自己交给 view
 */
public class HomeMakeFriendPresenter implements MakeFriendsContract.IFriendPresenter {

    private final MakeFriendsContract.IFriendsView view;

    public HomeMakeFriendPresenter(MakeFriendsContract.IFriendsView view) {
        this.view = view;
        // The view gets the presenter before any request can be made.
        view.setPresenter(this);
    }

    /**
     * 授权或取消陌缘自动问候；成功后记下新状态（1 开启，0 关闭）并通知 view，失败时提示服务端信息
     */
    @Override
    public void switchAutoPickup(boolean open) {
        Map<String, String> params = new HashMap<>();
        params.put("open", open ? "1" : "0");
        // The request is dropped at the view's ON_DESTROY, so neither UserInfoConfig nor the view
        // is updated after it.
        ApiManager.getInstance().post(ApiUrls.mfAutoGreetAuth, params)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ResultObserver<JsonElement>() {
                    @Override
                    public void onNext(JsonElement data) {
                        // The local state is stored before the view is told, so code run from
                        // switchAutoPickupSuccess reads the new value.
                        UserInfoConfig.getInstance().updateAutoGreet(open ? 1 : 0);
                        view.switchAutoPickupSuccess(open);
                    }
                });
    }
}
