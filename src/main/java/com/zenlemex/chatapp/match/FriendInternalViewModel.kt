/*
 * Fetches a chat banner at most once per ViewModel and exposes it as read-only LiveData. Each
 * subscription is added to a CompositeDisposable.
 */
package com.zenlemex.chatapp.match

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gj.basemodule.observer.ResultObserver
import com.zenlemex.chatapp.friends.FriendsRepository
import com.zenlemex.chatapp.friends.model.BannerModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class FriendInternalViewModel : ViewModel() {

    private val disposables = CompositeDisposable()
    private var _bannerList: MutableLiveData<BannerModel> = MutableLiveData()
    val bannerList: LiveData<BannerModel> = _bannerList

    fun getChatBanner() {
        // A banner that was already delivered is reused. After an error the value is still null,
        // so a later call asks again.
        if (_bannerList.value != null) return
        FriendsRepository.getInstance().getChatBanner().doOnSubscribe(Consumer<Disposable> {
            disposables.add(it)
        }).subscribe(object : ResultObserver<BannerModel>() {
            override fun onNext(t: BannerModel) {
                postBanner(t)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }

            private fun postBanner(t: BannerModel) {
                // This is a direct value assignment, so LiveData requires the result to arrive on
                // the main thread.
                _bannerList.value = t
            }
        })
    }

}
