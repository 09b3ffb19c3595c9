package com.lormedex.calridex.model

/** One user on the rich or charm ranking, or one side of a love-ranking couple; uid "0" is an empty place. */
class RichCharmRankListBean {
    var uid: String = ""
    var nickname: String = ""
    var headPic: String = ""
    var sex: String = ""
    var age: Int = 0
    var score: Int = 0
    /**
     * The family frame and medal are null when there are none; the other fields default to empty
     * or 0.
     */
    var familyFrame: String? = null
    var familyMedal: String? = null
}
