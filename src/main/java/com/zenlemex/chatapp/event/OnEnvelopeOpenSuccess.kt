/*
 * Carries one RewardResultBean, fixed at construction and exposed read-only as bean.
 */
package com.zenlemex.chatapp.event

import com.zenlemex.chatapp.model.RewardResultBean

class OnEnvelopeOpenSuccess(val bean: RewardResultBean)
