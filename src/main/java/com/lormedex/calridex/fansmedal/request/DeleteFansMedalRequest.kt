/*
 * Request body carrying one member id, serialized by Gson under the JSON key "mid".
 */
package com.lormedex.calridex.fansmedal.request

import com.google.gson.annotations.SerializedName
import tv.zenlemex.core.network.request.BaseRequest

data class DeleteFansMedalRequest(@SerializedName("mid") val mid: String) : BaseRequest()
