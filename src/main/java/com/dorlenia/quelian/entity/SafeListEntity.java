/*
 * Groups the safety centre's entries into a top list and a middle list of BannerEntity; either
 * getter returns null if its list was never set.
 */
package com.dorlenia.quelian.entity;

import java.util.List;

/**
 * Entries of the safety centre.
 */
public class SafeListEntity {
    private List<BannerEntity> top_list;
    private List<BannerEntity> middle_list;

    public List<BannerEntity> getTop_list() {
        return top_list;
    }

    public List<BannerEntity> getMiddle_list() {
        return middle_list;
    }
}
