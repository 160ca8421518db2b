// Stand-in for Fuiou pay (not served by Maven here): instalment rates.
package com.fuiou.pay.http.model;

public class AllInstalRateRes {
    public static class RateListBean {
    }
}
