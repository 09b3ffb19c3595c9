/*
 * Top-level mutable string keys for call details: uid, price, user name, avatar and RTC mode.
 */
package com.calridex.audiochat.onevone.fragment

var uidKey = "KEY_UID"
var priceKey = "KEY_PRICE"
var userNameKey = "KEY_USER_NAME"
var headPicKey = "KEY_HEAD_PIC"
var rtcModeKey = "KEY_RTC_MODE"
