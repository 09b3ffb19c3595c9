/*
 * Carries a chosen payment type to RechargePresenter's type event handler.
 */
package com.lormedex.calridex.recharge

class RechargeTypeEvent(val payType: RechargeType)
