/*
 * Five read-only strings with getters and no setters: two merchant ids, an app id and two
 * notification URLs. The underscore field names carry into the getters, as in getFy_mch_id.
 */
package com.dorlenia.quelian.entity;

/**
 * Fuiou merchant config sent with an order.
 */
public class FuyouEntity {
    private String fy_mch_id;
    private String fy_sub_mch_id;
    private String wx_appid;
    private String pageNotifyUrl;
    private String backNotifyUrl;

    public String getFy_mch_id() {
        return fy_mch_id;
    }

    public String getFy_sub_mch_id() {
        return fy_sub_mch_id;
    }

    public String getWx_appid() {
        return wx_appid;
    }

    public String getPageNotifyUrl() {
        return pageNotifyUrl;
    }

    public String getBackNotifyUrl() {
        return backNotifyUrl;
    }
}
