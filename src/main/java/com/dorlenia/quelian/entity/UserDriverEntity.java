/*
 * Holds the user's drivers as a CateEntity list, the score as a string and the single current
 * driver; each is null if never set.
 */
package com.dorlenia.quelian.entity;

import java.util.List;

/**
 * The user's drivers, score and current driver.
 */
public class UserDriverEntity {
    private List<CateEntity> drivers;
    private String score;
    private CateEntity driver;

    public List<CateEntity> getDrivers() {
        return drivers;
    }

    public String getScore() {
        return score;
    }

    public CateEntity getDriver() {
        return driver;
    }
}
