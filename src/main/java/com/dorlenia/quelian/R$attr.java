/*
 * Assigns each custom attribute name an int ID that identifies the attribute wherever attribute
 * values are looked up, such as when a view reads its styled attributes. The IDs rise with the
 * names sorted by character code, so the declaration order here matches ascending value
 * throughout. Because of that sort, names sharing a prefix such as dt_ or progress_ sit next to
 * each other as groups. Every field is a compile-time constant, so each referencing class holds
 * its own copy of the value and must be rebuilt if an ID changes.
 */
package com.dorlenia.quelian;

public final class R$attr {
    /**
     * The arrow IDs are not consecutive (2130968628, 2130968630, 2130968631, 2130968633), so code
     * must name each constant rather than step from one ID to the next.
     */
    public static final int arrowDirecrion = 2130968628;
    public static final int arrowHeight = 2130968630;
    public static final int arrowPositionY = 2130968631;
    public static final int arrowWidth = 2130968633;
    public static final int bubbleBgColor = 2130968936;
    public static final int bubbleRadius = 2130968937;
    public static final int canScroll = 2130968954;
    /**
     * The five cgl_ IDs are consecutive, from 2130968972 to 2130968976, because their names sort
     * together.
     */
    public static final int cgl_arrow_height = 2130968972;
    public static final int cgl_arrow_offset_x = 2130968973;
    public static final int cgl_arrow_width = 2130968974;
    public static final int cgl_bg_color = 2130968975;
    public static final int cgl_radius = 2130968976;
    /**
     * The five cp_ IDs run from 2130969069 to 2130969073 in name order, so bg_color comes before
     * cur_progress even though they may be read in any order.
     */
    public static final int cp_bg_color = 2130969069;
    public static final int cp_cur_progress = 2130969070;
    public static final int cp_fg_color = 2130969071;
    public static final int cp_max_progress = 2130969072;
    public static final int cp_stroke_width = 2130969073;
    public static final int crv_itemCount = 2130969075;
    public static final int crv_layout = 2130969076;
    public static final int crv_loadMoreEnable = 2130969077;
    public static final int crv_refreshEnable = 2130969078;
    public static final int cvl_direction = 2130969091;
    public static final int cvl_duration = 2130969092;
    /**
     * The twelve dt_ constants cover drawable, height and width for bottom, left, right and top,
     * and take IDs 2130969143 to 2130969154 in that name order rather than by side position.
     */
    public static final int dt_bottom_drawable = 2130969143;
    public static final int dt_bottom_height = 2130969144;
    public static final int dt_bottom_width = 2130969145;
    public static final int dt_left_drawable = 2130969146;
    public static final int dt_left_height = 2130969147;
    public static final int dt_left_width = 2130969148;
    public static final int dt_right_drawable = 2130969149;
    public static final int dt_right_height = 2130969150;
    public static final int dt_right_width = 2130969151;
    public static final int dt_top_drawable = 2130969152;
    public static final int dt_top_height = 2130969153;
    public static final int dt_top_width = 2130969154;
    public static final int grivate = 2130969240;
    public static final int horizontal_Space = 2130969261;
    public static final int ig_im_gravity = 2130969274;
    public static final int ig_im_height = 2130969275;
    public static final int ig_im_padding = 2130969276;
    public static final int ig_im_radius = 2130969277;
    public static final int isFull = 2130969292;
    public static final int lb_bg_color = 2130969398;
    public static final int lb_fg_color = 2130969399;
    /**
     * leftThumbDrawable (2130969400) comes before left_bottom_radius (2130969402) because 'T' (84)
     * sorts before '_' (95), so camel-case and underscore names with a shared start interleave by
     * character code.
     */
    public static final int leftThumbDrawable = 2130969400;
    public static final int leftThumbIndex = 2130969401;
    public static final int left_bottom_radius = 2130969402;
    public static final int left_top_radius = 2130969403;
    public static final int lineColor = 2130969406;
    public static final int lineHeight = 2130969407;
    public static final int maskColor = 2130969431;
    public static final int mfl_offestY = 2130969444;
    public static final int mfl_ratio = 2130969445;
    public static final int midThumbDrawable = 2130969446;
    /**
     * mll4_count (2130969449) precedes mll_height_percent (2130969450) because '4' (52) sorts
     * before '_' (95).
     */
    public static final int mll4_count = 2130969449;
    public static final int mll_height_percent = 2130969450;
    public static final int mll_span_count = 2130969451;
    public static final int mrl_ratio = 2130969475;
    public static final int mrl_scaleX = 2130969476;
    public static final int mt_checked = 2130969477;
    public static final int mt_color = 2130969478;
    public static final int mt_radius = 2130969479;
    /**
     * The six pop_ IDs run consecutively from 2130969528 to 2130969533.
     */
    public static final int pop_arrow_height = 2130969528;
    public static final int pop_arrow_width = 2130969529;
    public static final int pop_bg_color = 2130969530;
    public static final int pop_radius = 2130969531;
    public static final int pop_stroke_color = 2130969532;
    public static final int pop_stroke_width = 2130969533;
    /**
     * The ten progress_ IDs run consecutively from 2130969541 to 2130969550, with
     * progress_text_visibility2 between progress_text_size and progress_unreached_bar_height
     * purely by name order.
     */
    public static final int progress_current = 2130969541;
    public static final int progress_max = 2130969542;
    public static final int progress_reached_bar_height = 2130969543;
    public static final int progress_reached_color = 2130969544;
    public static final int progress_text_color = 2130969545;
    public static final int progress_text_offset = 2130969546;
    public static final int progress_text_size = 2130969547;
    public static final int progress_text_visibility2 = 2130969548;
    public static final int progress_unreached_bar_height = 2130969549;
    public static final int progress_unreached_color = 2130969550;
    /**
     * radius is a separate attribute from prefixed ones such as cgl_radius, pop_radius or
     * mt_radius, each with its own ID, so a value set under one is not found by a lookup of
     * another.
     */
    public static final int radius = 2130969558;
    public static final int ri_ratio = 2130969578;
    public static final int rightThumbDrawable = 2130969579;
    public static final int rightThumbIndex = 2130969580;
    public static final int right_bottom_radius = 2130969581;
    public static final int right_top_radius = 2130969582;
    public static final int sib_check_text_color = 2130969687;
    public static final int sib_text_size = 2130969688;
    public static final int sib_text_space = 2130969689;
    public static final int sib_uncheck_text_color = 2130969690;
    /**
     * The seven tbn_ IDs run consecutively from 2130969942 to 2130969948.
     */
    public static final int tbn_checked = 2130969942;
    public static final int tbn_icon_array_id = 2130969943;
    public static final int tbn_icon_size = 2130969944;
    public static final int tbn_text_color_checked = 2130969945;
    public static final int tbn_text_color_unchecked = 2130969946;
    public static final int tbn_text_size = 2130969947;
    public static final int tbn_tip = 2130969948;
    public static final int thumbWidth = 2130970000;
    public static final int tickCount = 2130970001;
    public static final int vertical_Space = 2130970063;
    public static final int vrb_color = 2130970072;
    public static final int vrb_max_width = 2130970073;
    public static final int vrb_min_width = 2130970074;
    public static final int vrb_start_width = 2130970075;

    /**
     * The private constructor keeps this constant holder from being instantiated outside the
     * class.
     */
    private R$attr() {
    }
}
