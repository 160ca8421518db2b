/*
 * Read-only summary: all ten fields have getters only. The level and every amount arrive as
 * strings, so any arithmetic requires the caller to parse them first.
 */
package com.dorlenia.quelian.entity;

/**
 * The user's team summary and the team-management flags.
 */
public class InvCodeBean {
    private String avatar;
    private String userLevel;
    private String userLevelName;
    private String giftDivision;
    private String chargeDivision;
    private String rewardChat;
    private String teamRecharge;
    private String teamRechargeToday;
    /**
     * isChangeReduced and isChangeLevel are the only int fields; this class attaches no meaning to
     * their values.
     */
    private int isChangeReduced;
    private int isChangeLevel;

    public String getAvatar() {
        return avatar;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public String getUserLevelName() {
        return userLevelName;
    }

    public String getGiftDivision() {
        return giftDivision;
    }

    public String getChargeDivision() {
        return chargeDivision;
    }

    public String getRewardChat() {
        return rewardChat;
    }

    public String getTeamRecharge() {
        return teamRecharge;
    }

    public String getTeamRechargeToday() {
        return teamRechargeToday;
    }

    public int getIsChangeReduced() {
        return isChangeReduced;
    }

    public int getIsChangeLevel() {
        return isChangeLevel;
    }
}
