package com.dorlenia.quelian.entity;

/**
 * A visit: the visitor (or visited user) and the time.
 */
public class VisitorEntity {
    private UserEntity userInfo;
    private String visitTime;

    public UserEntity getUserInfo() {
        return userInfo;
    }

    public String getVisitTime() {
        return visitTime;
    }
}
