/*
 * Supplies a LifecycleProvider for other-user profile fragments, whose lifecycle owner is the
 * fragment itself.
 */
package com.zenlemex.chatapp.friends.otheruser.fragment;

import androidx.lifecycle.LifecycleOwner;

import com.gj.basemodule.base.BaseFragment;
import com.gj.basemodule.base.LifecycleProvider;

public abstract class OtherUserBaseFragment extends BaseFragment implements LifecycleProvider {

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }
}
