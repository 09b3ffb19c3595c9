package com.lormedex.calridex.model

/** One couple on the love ranking: couple[0] the man, couple[1] the woman, and their score. */
class LoveRankListBean {
    /**
     * Starts empty, so check the size before reading couple[0] or couple[1].
     */
    var couple: List<RichCharmRankListBean> = emptyList()
    var score: Int = 0
}
