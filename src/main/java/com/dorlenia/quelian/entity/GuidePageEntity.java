package com.dorlenia.quelian.entity;

import java.util.List;

/**
 * Launch guide config: switch "1" on, seconds per slide, type "0" images.
 */
public class GuidePageEntity {
    private String guide_switch;
    private String time;
    private String type;
    private List<GuideList> list;

    public String getGuide_switch() {
        return guide_switch;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public List<GuideList> getList() {
        return list;
    }
}
