package com.dorlenia.quelian.entity;

/**
 * The user's balances: coin, score and votes, as digit strings.
 */
public class AssetInfoEntity {
    private String coin;
    private String score;
    private String votes;

    public String getCoin() {
        return coin;
    }

    public String getScore() {
        return score;
    }

    public String getVotes() {
        return votes;
    }
}
