/*
 * Loads the home hot list and the follow tab list through AnchorApi in pages of 20, and keeps page
 * counters and built-up lists between calls. getHotData pages a single query. getFollowData picks
 * a path by login state: logged-out users get recommended anchors behind an unlogged placeholder
 * row, while logged-in users get followed anchors first and then recommended anchors once the
 * followed pages run out. Each request runs on io, delivers on ui, and is tracked in one
 * CompositeDisposable that onCleared clears. Callers learn results only through block: the
 * built-up list with true, or null with false.
 */
package com.lormedex.calridex.main.repository

import com.lormedex.calridex.common.io
import com.lormedex.calridex.common.ui
import com.lormedex.calridex.common.api.AnchorApi
import com.lormedex.calridex.main.data.EmptyAnchorPlaceholder
import com.lormedex.calridex.main.data.MainTitleType
import com.lormedex.calridex.main.data.UnLoginPlaceholder
import com.lormedex.calridex.model.AnchorBean
import com.gj.basemodule.cache.AccountManager
import com.gj.basemodule.observer.ResultObserver
import io.reactivex.disposables.CompositeDisposable
import tv.zenlemex.core.network.exception.ApiException
import tv.zenlemex.core.network.exception.NetworkException

/**
 * 首页数据操作
 */
class MainRepository {

    /**
     * Page index sent with the next hot request. It advances only after a successful page, so a
     * failed page is requested again next time.
     */
    private var hotPager = 0 //热门分页
    /**
     * Built-up hot rows. Each success replaces this with a new list rather than changing the old
     * one.
     */
    private lateinit var hotItems: List<AnchorBean> //热门数据

    private var followAnchorPager = 0 //关注的主播分页
    private var followRecommendPager = 0 //推荐热门主播分页
    /**
     * Once true, later non-refresh loads for a logged-in user skip straight to the recommended
     * query. Only a refresh resets it.
     */
    private var isFinishLoadFollowAnchor = false // 登录认证，是否已经加载完毕关注的主播数据
    /**
     * Shared by the followed and recommended loaders, so recommended rows are appended after
     * whatever rows the followed loader stored.
     */
    private lateinit var followItems: List<Any> //关注或者推荐的数据
    private val disposable = CompositeDisposable()

    /**
     * Also used as the end test: a followed page with fewer than 20 anchors counts as the last
     * one.
     */
    private val pagerSize = 20

    /**
     * Example: after two successful loads hotPager is 2, so a load-more asks for page 2 and
     * appends its rows to the first 40.
     */
    fun getHotData(isRefresh: Boolean, block: (List<AnchorBean>?, Boolean) -> Unit) {
        if (isRefresh) {
            hotPager = 0
        }

        val call = AnchorApi.getInstance().getAnchors(hotPager, null, 2, pagerSize)

        call.subscribeOn(io)
                .observeOn(ui)
                .doOnSubscribe { disposable.add(it) }
                .subscribe(object : ResultObserver<List<AnchorBean>>() {

                    override fun onNext(t: List<AnchorBean>) {
                        hotPager++
                        val items = if (isRefresh || hotPager == 0) mutableListOf<AnchorBean>() else ArrayList<AnchorBean>(hotItems)
                        items.addAll(t)
                        hotItems = items
                        block(hotItems, true)
                    }

                    // On failure the page counter and stored rows stay as they were.
                    override fun onApiFailed(e: ApiException?): Boolean {
                        block(null, false)
                        return true
                    }

                    override fun onNetworkError(e: NetworkException?): Boolean {
                        block(null, false)
                        return true
                    }

                })
    }

    /**
     *
     * @param isRefresh Boolean
     */
    fun getFollowData(isRefresh: Boolean, block: (List<Any>?, Boolean) -> Unit) {
        if (!AccountManager.getInstance().isLogin) {
            //没有登录
            getFollowRecommendData(isRefresh, block, true)
        } else {
            getLoginData(isRefresh, block)
        }
    }

    private fun getLoginData(isRefresh: Boolean, block: (List<Any>?, Boolean) -> Unit) {
        //登录认证，关注了的主播数据
        if (isRefresh) {
            // A refresh resets both counters and the finished flag, so loading starts again from
            // the first followed page.
            isFinishLoadFollowAnchor = false
            followAnchorPager = 0
            followRecommendPager = 0
        }

        // Load-more keeps paging followed anchors until they are exhausted, then pages the
        // recommended list.
        if (!isFinishLoadFollowAnchor) {
            getLoginFollowData(isRefresh, block)
        } else {
            getFollowRecommendData(isRefresh, block, false)
        }
    }

    /**
     * 获取主播数据
     * @param isRefresh Boolean
     */
    private fun getLoginFollowData(isRefresh: Boolean, block: (List<Any>?, Boolean) -> Unit) {
        val call = AnchorApi.getInstance().getAnchors(followAnchorPager, null, 10, pagerSize)

        call.subscribeOn(io)
                .observeOn(ui)
                .doOnSubscribe { disposable.add(it) }
                .subscribe(object : ResultObserver<List<AnchorBean>>() {

                    override fun onNext(t: List<AnchorBean>) {
                        followAnchorPager++
                        val items = if (isRefresh || followAnchorPager == 0) mutableListOf<Any>() else ArrayList<Any>(followItems)
                        if (isRefresh) {
                            //添加标题类型数据
                            items.add(MainTitleType(0))

                            // With no followed anchors, an empty-list placeholder row is stored
                            // and the recommended loader is chained. That loader appends its own
                            // title and rows and calls block itself.
                            if (t.isEmpty()) {
                                //add占位布局数据
                                items.add(EmptyAnchorPlaceholder())
                                followItems = items
                                isFinishLoadFollowAnchor = true
                                getFollowRecommendData(isRefresh, block, false)
                            } else {
                                items.addAll(t)
                                followItems = items
                                // Example: 12 anchors is less than 20, so loading ends and
                                // recommended rows are added in the same load. A full page of 20
                                // returns only the followed rows.
                                if (t.size < pagerSize) {
                                    isFinishLoadFollowAnchor = true
                                    getFollowRecommendData(isRefresh, block, false)
                                } else {
                                    block(followItems, true)
                                }
                            }
                        } else {
                            // On an empty later page followItems stays unchanged, and the counter
                            // has already moved on.
                            if (t.isEmpty()) {
                                isFinishLoadFollowAnchor = true
                                getFollowRecommendData(isRefresh, block, false)
                            } else {
                                items.addAll(t)
                                followItems = items
                                if (t.size < pagerSize) {
                                    isFinishLoadFollowAnchor = true
                                    getFollowRecommendData(isRefresh, block, false)
                                } else {
                                    block(followItems, true)
                                }
                            }
                        }
                    }

                    override fun onApiFailed(e: ApiException?): Boolean {
                        block(null, false)
                        return true
                    }

                    override fun onNetworkError(e: NetworkException?): Boolean {
                        block(null, false)
                        return true
                    }

                })

    }

    /**
     * 获取推荐数据
     * @param isRefresh Boolean
     * @param isShowUnLogin Boolean 是否显示未登录的判断
     */
    private fun getFollowRecommendData(isRefresh: Boolean, block: (List<Any>?, Boolean) -> Unit, isShowUnLogin: Boolean = false) {
        if (isRefresh) {
            followRecommendPager = 0
        }

        val call = AnchorApi.getInstance().getAnchors(followRecommendPager, null, 2, pagerSize)

        call.subscribeOn(io)
                .observeOn(ui)
                .doOnSubscribe { disposable.add(it) }
                .subscribe(object : ResultObserver<List<AnchorBean>>() {

                    override fun onNext(t: List<AnchorBean>) {
                        followRecommendPager++
                        val items = if (!isRefresh && followRecommendPager != 0 || !isShowUnLogin) ArrayList<Any>(followItems) else mutableListOf<Any>()
                        if (isRefresh) {
                            // A logged-out refresh puts the unlogged placeholder first, then the
                            // title row of type 1.
                            if (isShowUnLogin) {
                                //全新登陆类型数据：扫码
                                items.add(UnLoginPlaceholder())
                            }
                            //添加标题类型数据
                            items.add(MainTitleType(1))
                        }

                        items.addAll(t)
                        followItems = items
                        block(followItems, true)
                    }

                    override fun onApiFailed(e: ApiException?): Boolean {
                        block(null, false)
                        return true
                    }

                    override fun onNetworkError(e: NetworkException?): Boolean {
                        block(null, false)
                        return true
                    }

                })
    }

    /**
     * Clears the tracked subscriptions. The container can still be used afterwards, so later loads
     * still work.
     */
    fun onCleared() {
        disposable.clear()
    }

}
