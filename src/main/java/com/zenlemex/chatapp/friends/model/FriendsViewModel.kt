package com.zenlemex.chatapp.friends.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gj.basemodule.api.ApiManager
import com.gj.basemodule.api.ApiUrls
import com.gj.basemodule.observer.ResultObserver
import com.google.gson.Gson
import com.google.gson.JsonElement

/**
 * The video speed-dating entry of the friends page: the avatars it rotates and whether a match is
 * free now.
 */
class FriendsViewModel : ViewModel() {

    class VideoSpeedList {
        var picList: List<String> = ArrayList()
        var status = false
    }

    private val checkVideoSpeedListData = MutableLiveData<VideoSpeedList>()
    val checkVideoSpeedList: LiveData<VideoSpeedList> = checkVideoSpeedListData

    fun checkVideoSpeedList() {
        // The response may be a JSON array of users or an object with picList and status; both are
        // read.
        ApiManager.getInstance().post(ApiUrls.mfRecommendList, HashMap()).subscribe(object : ResultObserver<JsonElement>() {
            override fun onNext(t: JsonElement) {
                val result = VideoSpeedList()
                if (t.isJsonArray) {
                    // Users without a headPic, or with a JSON null one, are skipped, so picList
                    // holds only strings.
                    result.picList = t.asJsonArray.mapNotNull { it.asJsonObject.get("headPic")?.takeIf { p -> !p.isJsonNull }?.asString }
                } else if (t.isJsonObject) {
                    val parsed = Gson().fromJson(t, VideoSpeedList::class.java)
                    result.picList = parsed.picList
                    result.status = parsed.status
                }
                checkVideoSpeedListData.value = result
            }

            // A failure posts nothing, so observers keep the last value.
            override fun onError(e: Throwable) {
            }
        })
    }
}
