/*
 * Describes a settings row: each constructor fills a different subset of title, subtitle, icon
 * resource, switch state and type. Every constructor but the empty one stores the
 * OnItemClickListener that getCallBack returns.
 */
package com.dorlenia.quelian.entity;

import app.listener.OnItemClickListener;

/**
 * A row of a settings list; type 1 is a switch row showing cheak.
 */
public class SettingEntity {
    private String title;
    private String subTitle;
    /**
     * Icon resource id; it stays 0 unless the title-and-res constructor was used.
     */
    private int res;
    private boolean cheak;
    /**
     * Stays 0 unless the four-argument constructor sets it, so rows built by the other
     * constructors are never type 1.
     */
    private int type;
    private OnItemClickListener<SettingEntity> callBack;

    public SettingEntity() {
    }

    public SettingEntity(String title, OnItemClickListener<SettingEntity> callBack) {
        this.title = title;
        this.callBack = callBack;
    }

    public SettingEntity(String title, String subTitle, OnItemClickListener<SettingEntity> callBack) {
        this.title = title;
        this.subTitle = subTitle;
        this.callBack = callBack;
    }

    public SettingEntity(String title, int res, OnItemClickListener<SettingEntity> callBack) {
        this.title = title;
        this.res = res;
        this.callBack = callBack;
    }

    /**
     * The only constructor that sets cheak and type; pass type 1 for a switch row.
     */
    public SettingEntity(String title, boolean cheak, int type, OnItemClickListener<SettingEntity> callBack) {
        this.title = title;
        this.cheak = cheak;
        this.type = type;
        this.callBack = callBack;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getRes() {
        return res;
    }

    public boolean isCheak() {
        return cheak;
    }

    public int getType() {
        return type;
    }

    public OnItemClickListener<SettingEntity> getCallBack() {
        return callBack;
    }
}
