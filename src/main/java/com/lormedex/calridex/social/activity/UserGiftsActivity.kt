/*
 * Shows the current user's received gifts in a four-column grid, with a loading layout that
 * switches between loading, empty, error and content states. initWidgets creates the
 * MultiTypeAdapter and binds ReceiveGift items to UserGiftViewBinder. initData then calls getData,
 * which fetches the gifts for UserInfoConfig's id and passes a non-empty list to setItems. The
 * request is disposed on ON_DESTROY, and actionStart launches the screen.
 */
package com.lormedex.calridex.social.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lormedex.calridex.R
import com.lormedex.calridex.base.BaseFragmentActivity
import com.lormedex.calridex.common.observer.BaseObserver
import com.lormedex.calridex.live.model.ReceiveGift
import com.lormedex.calridex.social.itemviewbinder.UserGiftViewBinder
import com.lormedex.calridex.user.repository.UserRepository
import com.lormedex.calridex.user.repository.getUserGifts
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.ui.widget.SuperLoadingLayout
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.util.AppContextUtil

/**
 * Description: 我收到的礼物
 */

class UserGiftsActivity : BaseFragmentActivity() {
    /**
     * Assigned in initWidgets and read by setItems, so it must be set before any result arrives,
     * or a lateinit access exception is thrown.
     */
    private lateinit var adapter : MultiTypeAdapter

    override fun getLayoutRes(): Int = R.layout.activity_user_gifts

    override fun initWidgets() {
        findViewById<TextView>(R.id.tvTitle).text = AppContextUtil.getString(R.string.gifts)
        adapter = MultiTypeAdapter()
        adapter.register(ReceiveGift::class.java, UserGiftViewBinder())
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Four columns scrolling vertically, not reversed: ten gifts fill rows of 4, 4 and 2.
        val layoutManager = GridLayoutManager(this,4, RecyclerView.VERTICAL,false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
    }

    private fun getData(){
        // The safe calls on the loading layout skip the status change if that view is not found.
        // Binding to ON_DESTROY stops callbacks from touching views after the activity is
        // destroyed.
        UserRepository.getInstance().getUserGifts(UserInfoConfig.getInstance().id)
                .doOnSubscribe {
                    // loading
                    findViewById<SuperLoadingLayout>(R.id.loadingPager)?.showStatus(0)
                }
                .doOnError {
                    // error
                    findViewById<SuperLoadingLayout>(R.id.loadingPager)?.showStatus(2)
                }
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,Lifecycle.Event.ON_DESTROY)))
                .subscribe(object :BaseObserver<List<ReceiveGift>>(){
                    override fun onNext(t: List<ReceiveGift>) {
                        // An empty list only changes the status and leaves the adapter untouched,
                        // so no items are set.
                        if (t.isEmpty()){
                            // empty
                            findViewById<SuperLoadingLayout>(R.id.loadingPager)?.showStatus(1)
                        }else{
                            // content
                            findViewById<SuperLoadingLayout>(R.id.loadingPager)?.showStatus(3)
                            setItems(t)
                        }
                    }
                })
    }

    private fun setItems(items: List<ReceiveGift>) {
        adapter.setItems(items)
        // The whole list is replaced, so the entire grid is redrawn rather than single items.
        adapter.notifyDataSetChanged()
    }

    override fun setEventsListeners() {
        findViewById<RelativeLayout>(R.id.rlBack).setOnClickListener {
            finish()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        getData()
    }

    companion object {
        /**
         * Lets Java callers invoke actionStart directly instead of going through Companion.
         */
        @JvmStatic
        fun actionStart(context: Context){
            context.startActivity(Intent(context,UserGiftsActivity::class.java))
        }
    }

}
