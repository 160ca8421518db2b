/*
 * Read-only record of a team member's profile, a count, and five reward and recharge totals held
 * as strings. Field and getter names keep the underscore form, as in getReward_chat_total.
 */
package com.dorlenia.quelian.entity;

/**
 * A team member and the rewards and recharges of their branch.
 */
public class InviteTreamBean {
    private UserEntity userInfo;
    /**
     * count is a string like the amounts, not an int.
     */
    private String count;
    private String reward_chat_total;
    private String reward_charge_total;
    private String reward_team;
    private String recharge_today;
    private String recharge_total;

    public UserEntity getUserInfo() {
        return userInfo;
    }

    public String getCount() {
        return count;
    }

    public String getReward_chat_total() {
        return reward_chat_total;
    }

    public String getReward_charge_total() {
        return reward_charge_total;
    }

    public String getReward_team() {
        return reward_team;
    }

    public String getRecharge_today() {
        return recharge_today;
    }

    public String getRecharge_total() {
        return recharge_total;
    }
}
