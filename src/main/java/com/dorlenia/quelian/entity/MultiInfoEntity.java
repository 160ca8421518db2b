package com.dorlenia.quelian.entity;

import java.util.List;

/**
 * Users fetched by a list of ids.
 */
public class MultiInfoEntity {
    private List<UserEntity> multiInfo;

    public List<UserEntity> getMultiInfo() {
        return multiInfo;
    }
}
