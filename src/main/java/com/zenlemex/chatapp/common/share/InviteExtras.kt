package com.zenlemex.chatapp.common.share

/*
 * 分享邀请码额外参数
 */

/**
 * 分享链接
 */
var EXTRA_INVITE_URL = "EXTRA_INVITE_URL"
