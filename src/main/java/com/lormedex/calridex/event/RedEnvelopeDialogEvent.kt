package com.lormedex.calridex.event

import com.zenlemex.chatapp.model.RewardShowBean

/**
 * isReward defaults to false when only the reward data is given.
 */
class RedEnvelopeDialogEvent(val data: RewardShowBean, val isReward: Boolean = false) {

}
