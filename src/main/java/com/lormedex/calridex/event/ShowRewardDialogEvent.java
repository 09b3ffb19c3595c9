package com.lormedex.calridex.event;

import com.zenlemex.chatapp.model.RewardShowBean;

/**
 * Asks for the reward (red envelope) dialog of the given tasks; reward tells a reward from a plain
 * red envelope. The main screen queues it as the RedEnvelopeDialogEvent it is.
 */
public class ShowRewardDialogEvent extends RedEnvelopeDialogEvent {

    public ShowRewardDialogEvent(RewardShowBean bean, boolean reward) {
        // Adds no state to RedEnvelopeDialogEvent. Only its class sets it apart for subscribers.
        super(bean, reward);
    }
}
