/*
 * Read-only holder for two string config values. Each stays null until it is filled.
 */
package com.dorlenia.quelian.entity;

/**
 * Client config from the server.
 */
public class ConfigEntity {
    private String ali_auth_android;
    private String rongcloudAppkey;

    public String getAli_auth_android() {
        return ali_auth_android;
    }

    public String getRongcloudAppkey() {
        return rongcloudAppkey;
    }
}
