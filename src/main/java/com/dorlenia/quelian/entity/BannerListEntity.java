/*
 * Wraps the home banners under slideItem and returns that list as stored, possibly null.
 */
package com.dorlenia.quelian.entity;

import java.util.List;

/**
 * The home banner list.
 */
public class BannerListEntity {
    private List<BannerEntity> slideItem;

    public List<BannerEntity> getSlideItem() {
        return slideItem;
    }
}
