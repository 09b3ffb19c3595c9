/*
 * Wraps the recommended banners into one object so that the whole banner list fills a single row
 * of the home list.
 */
package com.lormedex.calridex.home.model;

import java.util.List;

/**
 * 首页-推荐的banner，需要展示到列表中
 */
public class HomeBannerList {

    /**
     * May be null; equals returns false whenever either side's list is null.
     */
    public List<Banner> banners;

    public HomeBannerList(List<Banner> banners) {
        this.banners = banners;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        HomeBannerList that = (HomeBannerList) obj;
        if (banners != null && that.banners != null && banners.size() == that.banners.size()) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return banners != null ? banners.hashCode() : 0;
    }
}
