/*
 * Holds the extra data attached to a dynamic item: thumbnails, intimacy ranks, angel, charm and
 * wealth levels and family. Gson fills it from the JSON keys given by the SerializedName
 * annotations.
 */
package com.zenlemex.chatapp.dynamic.model

import com.google.gson.annotations.SerializedName
import com.zenlemex.chatapp.friends.model.Angel
import com.zenlemex.chatapp.friends.model.FamiliarRankBean
import com.zenlemex.chatapp.model.FamilyDetailModel

/**
 * 动态的额外数据
 */
class DynamicExtraBean(
        /**
         * 缩略图
         */
        @SerializedName("momentPic")
        val momentPic: List<String>,
        /**
         * 挚友信息
         */
        @SerializedName("intimacy")
        val intimacy: List<FamiliarRankBean>,
        /**
         * 守护天使
         */
        @SerializedName("angel")
        val angel: Angel,
        /**
         * 魅力等级
         */
        @SerializedName("charmLevel")
        val charmLevel: Int?,
        /**
         * 财富等级
         */
        @SerializedName("wealthLevel")
        val wealthLevel: Int?,
        /**
         * 家族
         */
        @SerializedName("family")
        val family: FamilyDetailModel?
) {
    /**
     * 是否有等级
     */
    fun isHaveLevel(): Boolean {
        // True only when both levels are present and nonzero. For example, charmLevel 3 with
        // wealthLevel 0 gives false, and so does either level being null.
        return !(charmLevel == null || charmLevel == 0 || wealthLevel == null || wealthLevel == 0)
    }
}
