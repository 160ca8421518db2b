/*
 * Names the integer resource identifiers of five raw resources as compile-time constants, with a
 * private constructor blocking instances.
 */
package com.dorlenia.quelian;

public final class R$raw {
    public static final int msg_ring = 2131689473;
    public static final int raw_click = 2131689474;
    public static final int raw_open_coin = 2131689475;
    public static final int raw_success = 2131689476;
    public static final int ring = 2131689477;

    private R$raw() {
    }
}
