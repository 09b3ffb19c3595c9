/*
 * Holds home-screen state fed by FriendsRepository requests and exposes it as read-only LiveData
 * backed by private MutableLiveData fields. Each public method subscribes to one request and
 * writes its outcome into the matching field, or shows a toast on failure. checkCouldBeStartVideo
 * splits its result across two streams: canMatch receives the successful Response and disMatch the
 * failure code. LiveData setValue must run on the main thread, so these observables are expected
 * to deliver there.
 */
package com.zenlemex.chatapp.friends.fragments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gj.basemodule.observer.ResultObserver
import com.gj.basemodule.model.UserInfoConfig
import com.gj.rong.network.ErrorHandlingObserver
import com.zenlemex.chatapp.friends.FriendsRepository
import com.zenlemex.chatapp.friends.model.RecommendUserBean
import com.zenlemex.chatapp.model.OnSerialDialogDismissEvent
import com.sudui.jiaoyou.R
import org.greenrobot.eventbus.EventBus
import tv.zenlemex.core.log.LogUtils
import tv.zenlemex.core.network.exception.ApiException
import tv.zenlemex.core.network.response.Response
import tv.zenlemex.core.util.AppContextUtil

class HomeTopViewModel : ViewModel() {
    private val friendsRepository = FriendsRepository.getInstance()
    private val canMatchData = MutableLiveData<Response>()
    /**
     * Receives the error code from checkCouldBeStartVideo failures; the value is null when the
     * ApiException itself is null.
     */
    private val disMatchData = MutableLiveData<Int?>()
    val canMatch: LiveData<Response>
        get() = canMatchData

    val disMatch: LiveData<Int?>
        get() = disMatchData

    private val recommendUserListData = MutableLiveData<List<RecommendUserBean>?>()

    val recommendUserList: LiveData<List<RecommendUserBean>?>
        get() = recommendUserListData

    /**
     * Changed only after the server accepts a switch request with code 0, so it reflects the
     * confirmed state, not the requested one.
     */
    private val isAutoGreetOpenedData = MutableLiveData<Boolean?>()
    val isAutoGreetOpened: LiveData<Boolean?>
        get() = isAutoGreetOpenedData

    /**
     * 开启/关闭自动打招呼开关
     * @param open true 开启 false 关闭
     */
    fun openOrCloseAutoPickup(open: Boolean) {
        friendsRepository.openOrCloseAutoPickup(open).subscribe(object : ResultObserver<Response>() {
            public override fun onNext(t: Response) {
                if (t.code == 0) {
                    AppContextUtil.showToastRes(
                        if (open) R.string.auto_pickup_is_open else R.string.auto_pickup_is_close
                    )
                    // The saved config is updated before the LiveData, so an observer that reads
                    // UserInfoConfig on change already sees the new value.
                    UserInfoConfig.getInstance().updateAutoPickupSwitch(open)
                    isAutoGreetOpenedData.value = open
                } else {
                    // A non-zero code leaves both the saved switch and isAutoGreetOpened
                    // unchanged.
                    AppContextUtil.showToast(t.msg)
                }
            }

            public override fun onError(e: Throwable) {
                super.onError(e)
                AppContextUtil.showToast(e.message)
            }
        })
    }

    //获取推荐用户数据
    fun getRecommendUser() {
        friendsRepository.recommendUser.subscribe(object : ResultObserver<List<RecommendUserBean>>() {
            public override fun onNext(t: List<RecommendUserBean>) {
                recommendUserListData.value = t
            }

            // On failure the list keeps its previous value, and an OnSerialDialogDismissEvent is
            // still posted so its subscribers are notified even when no list arrives.
            public override fun onError(e: Throwable) {
                super.onError(e)
                AppContextUtil.showToast(e.message)
                LogUtils.log("mmmm", "发送下一个事件123")
                EventBus.getDefault().post(OnSerialDialogDismissEvent())
            }
        })
    }

    // 校验是否能发起视频
    fun checkCouldBeStartVideo() {
        friendsRepository.checkCouldBeStartVideo()
            .subscribe(object : ErrorHandlingObserver<Response>() {
                public override fun onNext(t: Response) {
                    canMatchData.setValue(t)
                }

                override fun onApiFailed(e: ApiException?): Boolean {
                    // disMatch is set before the code filter below, so observers see every failure
                    // code, whether or not the default handling runs.
                    disMatchData.setValue(e?.code)
                    val code: Int? = e?.code
                    //这些错误码不走默认的失败处理
                    if (code == 50203 || (code == 60003 || (code == 50202 || (code == 50215 || (code == 50214 || code == 50213))))) {
                        return false
                    }
                    return super.onApiFailed(e)
                }
            })
    }
}
