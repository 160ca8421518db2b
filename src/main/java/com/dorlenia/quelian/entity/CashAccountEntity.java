/*
 * Wraps the user's cash-out accounts as AccountEntity items and returns the stored list itself.
 */
package com.dorlenia.quelian.entity;

import java.util.List;

/**
 * The user's cash-out accounts.
 */
public class CashAccountEntity {
    private List<AccountEntity> cashAccount;

    public List<AccountEntity> getCashAccount() {
        return cashAccount;
    }
}
