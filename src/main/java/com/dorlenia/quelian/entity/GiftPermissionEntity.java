package com.dorlenia.quelian.entity;

/**
 * Whether the user may use the gift/invite entry.
 */
public class GiftPermissionEntity {
    private boolean permission;

    public boolean isPermission() {
        return permission;
    }
}
