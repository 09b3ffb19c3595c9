package com.lormedex.calridex.model

/** The first three places of a ranking, shown as one row; missing places are null. */
class TotalRankTop3(val no1: RankUserBean?, val no2: RankUserBean?, val no3: RankUserBean?)
