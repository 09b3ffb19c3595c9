package com.lormedex.calridex.live.model

/**
 * 礼物更新状态 PackageAndRechargeRefresh
 */
class PackageAndRechargeRefresh(
    val needRecharge: Boolean = false,
    val needRefreshPackage: Boolean = false)
