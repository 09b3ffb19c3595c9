/*
 * Loads the themed home recommendation feed for a HomeContract.View2 from getRecommendList, which
 * returns one LiveRecommendBean per page. A refresh fetches banners first, then builds a list of
 * an optional banner row, a header string, the whole LiveRecommendBean as one row, a second header
 * string and the hot entries. A load-more appends only the next page's hot entries to a copy of
 * cachedItems. page, cachedItems and banners carry state between calls, and both requests are
 * disposed at the view's ON_DESTROY.
 */
package com.lormedex.calridex.home.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.lormedex.calridex.common.observer.BaseObserver;
import com.lormedex.calridex.common.api.AnchorApi;
import com.lormedex.calridex.home.contract.HomeContract;
import com.lormedex.calridex.home.model.HomeBannerList;
import com.lormedex.calridex.model.LiveRecommendBean;
import com.gj.basemodule.common.AppConfig;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.Items;

public class HomeRecommendPresenterTheme3 implements LifecycleObserver, HomeContract.Presenter {

    private HomeContract.View2 view;
    private AnchorApi repository;
    private int page;
    private Items cachedItems;
    private HomeBannerList banners;

    /**
     * Registers with the view and with its lifecycle, so the lifecycle owner must be available at
     * construction.
     */
    public HomeRecommendPresenterTheme3(HomeContract.View2 view) {
        this.view = view;
        this.view.setPresenter(this);
        repository = AnchorApi.getInstance();
        view.getLifecycleOwner().getLifecycle().addObserver(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadData(boolean initData) {
        // Resetting page here means the refresh's anchor request, issued only after the banners
        // arrive, asks for page 0.
        if (initData) {
            page = 0;
            loadBanners();
        } else {
            loadAnchors(false);
        }
    }

    private void loadBanners() {
        // A banner failure ends the refresh at once and skips the recommend request.
        repository.getBanners(1).map(HomeBannerList::new).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new BaseObserver<HomeBannerList>() {
                    @Override
                    public void onNext(HomeBannerList homeBannerList) {
                        banners = homeBannerList;

                        // banner 拿到后再拉取第一页主播
                        loadAnchors(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.finishRefresh();
                    }
                });
    }

    private void loadAnchors(boolean refresh) {
        // page is read when the request is built, and only a successful response moves it forward.
        repository.getRecommendList(page, null, 2, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new BaseObserver<LiveRecommendBean>() {
                    @Override
                    public void onNext(LiveRecommendBean liveRecommendBean) {
                        // 刷新的时候，使用一份新的数据
                        Items items;
                        // page 0 forces a fresh list even on load-more, so cachedItems is never
                        // copied before a first page has loaded.
                        if (refresh || page == 0) {
                            items = new Items();
                        } else {
                            items = new Items(cachedItems);
                        }
                        // Advanced only on success, so a failed load-more asks for the same page
                        // again.
                        page++;

                        // The banner row appears only on refresh, only with at least one banner,
                        // and not when AppConfig.showBanner is 2.
                        if (refresh && banners != null && banners.banners != null && banners.banners.size() > 0 && AppConfig.getInstance().showBanner != 2) {
                            items.add(banners);
                        }

                        // Example: a refresh with banners and 10 hot entries gives 14 rows
                        // (banner, header, recommend bean, header, 10 entries); a following page
                        // of 10 gives 24.
                        if (refresh) {
                            // 翻页时不需要加这些item
                            items.add("今日推荐");
                            items.add(liveRecommendBean);
                            items.add("正在热播");
                        }

                        items.addAll(liveRecommendBean.hot);

                        cachedItems = items;
                        // On refresh the header rows keep the list from being empty, so this check
                        // only skips a load-more whose list is empty, and the finish call below
                        // still runs.
                        if (cachedItems.size() != 0) view.showData(items, refresh);
                        if (refresh) {
                            view.finishRefresh();
                        } else {
                            view.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // page and cachedItems stay unchanged on failure, so a retry repeats the
                        // same page.
                        if (refresh) {
                            view.finishRefresh();
                        } else {
                            view.finishLoadMore();
                        }
                    }
                });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Removes the presenter from the lifecycle it joined in the constructor.
        view.getLifecycleOwner().getLifecycle().removeObserver(this);
    }
}
