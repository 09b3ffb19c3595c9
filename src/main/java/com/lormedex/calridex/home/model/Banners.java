package com.lormedex.calridex.home.model;

import java.util.List;

/** The banner row of the theme-8 lists: the same banners as HomeBannerList, shown in rounded style. */
public class Banners extends HomeBannerList {

    /**
     * A subclass, so a MultiTypeAdapter can map it to its own binder, such as
     * BannersViewBinder(true), apart from HomeBannerList.
     */
    public Banners(List<Banner> banners) {
        super(banners);
    }
}
