package com.gj.rong.gift

/** One gift to play on the chat screen: what was sent, how many, by whom, with which effect. */
data class GiftPlayData(
        val num: Int,
        val effect: String,
        val comboNum: Int,
        val id: Int,
        val name: String,
        val price: Int,
        val pic: String,
        val from: String,
        val fromNickname: String,
        val fromHeadPic: String,
        val to: String,
        val toUuid: String,
        val type: Int,
        val timestamp: Long = System.currentTimeMillis())
