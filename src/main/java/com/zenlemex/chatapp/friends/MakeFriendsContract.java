package com.zenlemex.chatapp.friends;

import androidx.lifecycle.LifecycleOwner;

import com.gj.basemodule.base.BaseMFragmentActivity;

/**
 * 交友（男用户缘分）tab 的 MVP 约定
 */
public interface MakeFriendsContract {

    interface IFriendPresenter {
        /** 开启或关闭自动接单（陌缘自动问候授权） */
        void switchAutoPickup(boolean open);
    }

    /**
     * Implemented by the dating tab page.
     */
    interface IFriendsView {
        BaseMFragmentActivity getMActivity();

        /**
         * Called from the presenter's constructor.
         */
        void setPresenter(IFriendPresenter presenter);

        /** 请求跟随它的生命周期，销毁时取消 */
        LifecycleOwner getLifecycleOwner();

        /** 开关已切换，isOpen 为切换后的状态 */
        void switchAutoPickupSuccess(boolean isOpen);
    }
}
