/*
 * Gives the sp_ and dp_ dimension resource names int IDs, compile-time constants copied into
 * callers.
 */
package com.dorlenia.quelian;

public final class R$dimen {
    /**
     * IDs follow name text, so sp_7 (2131165490) is higher than sp_17 (2131165489) because '1'
     * sorts before '7'.
     */
    public static final int sp_7 = 2131165490;
    public static final int sp_8 = 2131165491;
    public static final int sp_9 = 2131165492;
    public static final int sp_10 = 2131165482;
    public static final int sp_11 = 2131165483;
    public static final int sp_12 = 2131165484;
    public static final int sp_13 = 2131165485;
    public static final int sp_14 = 2131165486;
    public static final int sp_15 = 2131165487;
    public static final int sp_16 = 2131165488;
    public static final int sp_17 = 2131165489;
    public static final int dp_50 = 2131165362;
    public static final int dp_60 = 2131165363;

    /**
     * The private constructor blocks instantiation from outside.
     */
    private R$dimen() {
    }
}
