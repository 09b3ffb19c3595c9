/*
 * Loads the home recommendation feed for a HomeContract.View2. A refresh first fetches banners and
 * then the first anchor page, while a load-more fetches the next page and appends it. page counts
 * pages loaded, cachedItems holds the list last shown, and banners holds the last banner result;
 * the last two are written in callbacks observed on the main thread. Both requests are disposed at
 * the view's ON_DESTROY, when the presenter also removes itself as a lifecycle observer.
 */
package com.lormedex.calridex.home.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.lormedex.calridex.common.observer.BaseObserver;
import com.lormedex.calridex.common.api.AnchorApi;
import com.lormedex.calridex.home.contract.HomeContract;
import com.lormedex.calridex.home.model.HomeBannerList;
import com.lormedex.calridex.model.AnchorBean;
import com.gj.basemodule.common.AppConfig;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.drakeet.multitype.Items;

public class HomeRecommendPresenter implements LifecycleObserver, HomeContract.Presenter {

    private HomeContract.View2 view;
    private AnchorApi repository;
    private int page;
    private Items cachedItems;
    private HomeBannerList banners;

    /**
     * Registers itself with the view and with the view's lifecycle, so the view must already
     * provide its lifecycle owner when the presenter is constructed.
     */
    public HomeRecommendPresenter(HomeContract.View2 view) {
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
        // A refresh resets page to 0; loadAnchors increments it after each successful page, so the
        // first request asks for page 0 and the next load-more asks for page 1.
        if (initData) {
            page = 0;
            loadBanners();
        } else {
            loadAnchors(false);
        }
    }

    private void loadBanners() {
        // The anchor refresh starts only after the banners arrive, so a banner failure ends the
        // refresh without loading any anchors.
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
                        // Ends the refresh indicator here, because loadAnchors, which would
                        // normally end it, does not run.
                        view.finishRefresh();
                    }
                });
    }

    /**
     * With refresh true the list is rebuilt, led by the banner row; with false the next page is
     * appended to a copy of cachedItems.
     */
    private void loadAnchors(boolean refresh) {
        // The page number is read when the request is built, not when it completes.
        repository.getAnchors(page, null, 2, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new BaseObserver<List<AnchorBean>>() {
                    @Override
                    public void onNext(List<AnchorBean> list) {
                        Items items;
                        // 刷新的时候，使用一份新的数据
                        if (refresh || page == 0) {
                            items = new Items();
                        } else {
                            // Copying gives the view a new list instance for each page. Example: a
                            // refresh with banners and 20 anchors gives 21 items, and the next
                            // page of 20 gives 41.
                            items = new Items(cachedItems);
                        }
                        // Advanced only on success, so a failed load-more asks for the same page
                        // again.
                        page++;
                        // The banner row is added only on refresh, only when at least one banner
                        // exists, and not when AppConfig.showBanner is 2.
                        if (refresh && banners != null && banners.banners != null && banners.banners.size() > 0 && AppConfig.getInstance().showBanner != 2) {
                            // 刷新模式，有banner的话在头部加上banner
                            items.add(banners);
                        }
                        items.addAll(list);
                        cachedItems = items;
                        // The refresh flag tells the view whether to replace or append, and the
                        // matching finish call below ends the right indicator.
                        view.showData(items, refresh);
                        if (refresh) {
                            view.finishRefresh();
                        } else {
                            view.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // page and cachedItems stay unchanged on failure, so the next attempt
                        // repeats the same request.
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
        view.getLifecycleOwner().getLifecycle().removeObserver(this);
    }
}
