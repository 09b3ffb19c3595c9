/*
 * Keeps two read-only LiveData streams, followed items and hot items, that observers watch while
 * loads are started through the load methods. Each load asks MainRepository for data and, in its
 * callback, publishes a model carrying the refresh flag, the list and the success flag. Because
 * setting LiveData.value needs the main thread, the repository callbacks must arrive there. When
 * the ViewModel is cleared, cleanup goes to the repository.
 */
package com.lormedex.calridex.main.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lormedex.calridex.main.model.MainFollowData
import com.lormedex.calridex.main.model.MainHotData
import com.lormedex.calridex.main.repository.MainRepository

class MainViewModel(context: Application) : AndroidViewModel(context) {

    private val application: Application = context

    private val repository: MainRepository = MainRepository()

    private val mutableFollowData = MutableLiveData<MainFollowData>()

    val mainFollowData: LiveData<MainFollowData> = mutableFollowData

    private val mutableHotData = MutableLiveData<MainHotData>()

    val mainHotData: LiveData<MainHotData> = mutableHotData

    /**
     * 加载关注数据
     */
    fun loadFollowData(isRefresh: Boolean) {
        // A null list becomes an empty list, so observers never see null data. isRefresh is passed
        // through so the result can be matched to the kind of request.
        repository.getFollowData(isRefresh) { data, isSuccess ->
            mutableFollowData.value = MainFollowData(isRefresh, data ?: emptyList(), isSuccess)
        }
    }

    /**
     * 加载热门数据
     */
    fun loadHotData(isRefresh: Boolean) {
        repository.getHotData(isRefresh) { data, isSuccess ->
            mutableHotData.value = MainHotData(isRefresh, data ?: emptyList(), isSuccess)
        }
    }

    override fun onCleared() {
        // The repository is created and owned here, so this is where it is released.
        repository.onCleared()
    }
}
