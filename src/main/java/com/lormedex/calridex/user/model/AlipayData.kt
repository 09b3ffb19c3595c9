package com.lormedex.calridex.user.model

/** The Alipay real-name data: the sign string for AuthTask, and whether the user is certified. */
class AlipayData(val str: String?, val isCertified: String?)
