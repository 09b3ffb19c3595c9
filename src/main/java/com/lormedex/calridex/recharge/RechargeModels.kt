package com.lormedex.calridex.recharge

/** The ways to pay. */
enum class RechargeType { WEI_XIN, ZHI_FU_BAO }

/** Posted when an amount (in yuan) is chosen on the recharge list. */
class RechargeValueEvent(val value: Float)

/** The amount list: amount in yuan to its label, the user's coins and the Tmall link. */
class RechargeResponse(val money: Map<String, String>, val myCoin: String, val tmallUrl: String?)

/** A created recharge order: its id and the pay parameters. */
class PayOrder(val payId: String, val map: Map<String, String>?)
