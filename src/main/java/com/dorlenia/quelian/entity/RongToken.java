package com.dorlenia.quelian.entity;

/**
 * The call service token.
 */
public class RongToken {
    private String token;

    public String getToken() {
        return token;
    }
}
