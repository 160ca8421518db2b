/*
 * Gives each animation resource name an int ID; as compile-time constants these values are copied
 * into every class that reads them, so callers must be rebuilt for a changed ID to reach them.
 */
package com.dorlenia.quelian;

public final class R$anim {
    public static final int anim_marquee_in = 2130771980;
    public static final int anim_marquee_out = 2130771981;
    public static final int bottomview_anim_enter = 2130771983;
    public static final int bottomview_anim_enter_2 = 2130771984;
    public static final int bottomview_anim_exit = 2130771985;
    public static final int bottomview_anim_exit_2 = 2130771986;
    public static final int left_anim_enter = 2130772013;
    public static final int left_anim_exit = 2130772014;
    public static final int update_app_window_in = 2130772018;
    public static final int update_app_window_out = 2130772019;

    /**
     * The private constructor keeps this constant holder from being instantiated outside the
     * class.
     */
    private R$anim() {
    }
}
