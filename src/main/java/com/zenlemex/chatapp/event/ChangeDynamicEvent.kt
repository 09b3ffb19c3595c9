/*
 * Carries one DynamicBean, fixed at construction and exposed read-only as bean.
 */
package com.zenlemex.chatapp.event

import com.zenlemex.chatapp.dynamic.model.DynamicBean

class ChangeDynamicEvent(val bean: DynamicBean)
