package com.zenlemex.chatapp.common.share

/*
 * 弹窗分享额外参数
 */

/**
 * 分享类型ID
 */
var EXTR_SHARE_ID = "EXTR_SHARE_ID"
