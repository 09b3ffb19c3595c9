package com.lormedex.calridex.live.model

/** The first three of a rank, shown as one header row. */
class RankTop3(val no1: LiveRoomRankBean, val no2: LiveRoomRankBean?, val no3: LiveRoomRankBean?)
