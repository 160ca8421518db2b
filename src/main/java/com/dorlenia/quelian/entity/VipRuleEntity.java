/*
 * Bundles the VIP page's data: packages as VipInfoEntity, pay channels as CoinPayBean, privileges
 * as VipLegeEntity, and the user's Vip state. The getters return the stored references, which may
 * be null.
 */
package com.dorlenia.quelian.entity;

import java.util.List;

/**
 * VIP packages, pay channels, privileges and the user's VIP state.
 */
public class VipRuleEntity {
    private List<VipInfoEntity> rule;
    private List<CoinPayBean> payList;
    private List<VipLegeEntity> privilegeList;
    private Vip vip;

    public List<VipInfoEntity> getRule() {
        return rule;
    }

    public List<CoinPayBean> getPayList() {
        return payList;
    }

    public List<VipLegeEntity> getPrivilegeList() {
        return privilegeList;
    }

    public Vip getVip() {
        return vip;
    }
}
