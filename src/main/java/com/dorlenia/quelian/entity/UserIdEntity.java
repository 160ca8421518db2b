package com.dorlenia.quelian.entity;

import java.util.List;

/**
 * Ids of the users a greeting went to.
 */
public class UserIdEntity {
    private List<String> toUserIds;

    public List<String> getToUserIds() {
        return toUserIds;
    }
}
