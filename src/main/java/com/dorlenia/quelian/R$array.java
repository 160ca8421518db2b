/*
 * Maps five main_tab_ array resource names to int IDs, which run consecutively from 2130903040 in
 * name order.
 */
package com.dorlenia.quelian;

public final class R$array {
    public static final int main_tab_find = 2130903040;
    public static final int main_tab_home = 2130903041;
    public static final int main_tab_me = 2130903042;
    public static final int main_tab_msg = 2130903043;
    public static final int main_tab_xq = 2130903044;

    private R$array() {
    }
}
