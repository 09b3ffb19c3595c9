package com.lormedex.calridex.event;

import com.zenlemex.chatapp.model.RewardShowBean;

/**
 * Asks for the reward (red envelope) dialog of the given tasks; reward tells a reward from a plain
 * red envelope.
 */
public class ShowRewardDialogEvent {
    public final RewardShowBean bean;
    public final boolean reward;

    public ShowRewardDialogEvent(RewardShowBean bean, boolean reward) {
        this.bean = bean;
        this.reward = reward;
    }
}
