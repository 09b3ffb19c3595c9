/*
 * Wraps a RewardShowBean with an isReward flag, false by default; open for subclassing.
 */
package com.lormedex.calridex.event

import com.zenlemex.chatapp.model.RewardShowBean

open class RedEnvelopeDialogEvent(val data: RewardShowBean, val isReward: Boolean = false) {

}
