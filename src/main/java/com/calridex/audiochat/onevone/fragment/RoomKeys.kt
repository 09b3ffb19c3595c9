/*
 * Top-level mutable string keys for room details: room id, start time and origin.
 */
package com.calridex.audiochat.onevone.fragment

var roomIdKey = "KEY_ROOM_ID"
var startTimeKey = "KEY_START_TIME"
var isFromKey = "KEY_IS_FROM"
