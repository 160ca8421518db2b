/*
 * Read-only record: the invited user as a UserEntity plus four amounts kept as strings, each
 * exposed only through its getter. Callers must parse the strings for any arithmetic.
 */
package com.dorlenia.quelian.entity;

/**
 * An invited user and what they earned the inviter.
 */
public class InviteInfoListEntity {
    private UserEntity userInfo;
    private String coin;
    private String totalCoin;
    private String giftVotes;
    private String callVotes;

    public UserEntity getUserInfo() {
        return userInfo;
    }

    public String getCoin() {
        return coin;
    }

    public String getTotalCoin() {
        return totalCoin;
    }

    public String getGiftVotes() {
        return giftVotes;
    }

    public String getCallVotes() {
        return callVotes;
    }
}
