/*
 * Gives each drawable resource name an int ID to pass wherever Android expects a drawable resource
 * reference, such as when setting a background or an image. Except for the three
 * icon_sound_recording entries declared first, declaration order matches ascending value, because
 * IDs follow the names sorted by character code. Numeric suffixes therefore sort as text, not as
 * numbers, and runs of consecutive IDs within a group follow from the naming rather than being
 * something to compute with. Every field is a compile-time constant copied into each referencing
 * class.
 */
package com.dorlenia.quelian;

public final class R$drawable {
    /**
     * These three are declared first but hold 2131231246 to 2131231248, which by name falls after
     * ic_delete_fill (2131231160) and before lib_update_app_info_bg (2131231249), since '_' (95)
     * sorts before 'o' (111).
     */
    public static final int icon_sound_recording_1 = 2131231246;
    public static final int icon_sound_recording_2 = 2131231247;
    public static final int icon_sound_recording_3 = 2131231248;
    /**
     * anim_loading holds the lowest ID in the class, 2131230805.
     */
    public static final int anim_loading = 2131230805;
    public static final int anim_sound_recording = 2131230806;
    public static final int arrow_right = 2131230807;
    public static final int bg_add_friend_dialog = 2131230822;
    public static final int bg_add_friend_white = 2131230823;
    public static final int bg_agent_input = 2131230824;
    public static final int bg_blue_10 = 2131230830;
    public static final int bg_blue_20 = 2131230831;
    public static final int bg_blue_rouned_5 = 2131230832;
    public static final int bg_btn_30 = 2131230833;
    public static final int bg_btn_chat_charge = 2131230834;
    public static final int bg_btn_common_02 = 2131230835;
    /**
     * The bg_btn_common IDs run 2131230835 to 2131230844 in suffix order only because every suffix
     * has two digits, so each constant should still be named directly rather than reached by
     * indexing from _02.
     */
    public static final int bg_btn_common_04 = 2131230836;
    public static final int bg_btn_common_08 = 2131230837;
    public static final int bg_btn_common_11 = 2131230838;
    public static final int bg_btn_common_14 = 2131230839;
    public static final int bg_btn_common_15 = 2131230840;
    public static final int bg_btn_common_17 = 2131230841;
    public static final int bg_btn_common_18 = 2131230842;
    public static final int bg_btn_common_19 = 2131230843;
    public static final int bg_btn_common_20 = 2131230844;
    public static final int bg_btn_common_small = 2131230845;
    public static final int bg_btn_type = 2131230846;
    public static final int bg_btn_voice_pause = 2131230847;
    public static final int bg_btn_white_10 = 2131230848;
    public static final int bg_btn_white_30 = 2131230849;
    public static final int bg_btn_xq_invite_2 = 2131230850;
    public static final int bg_call_bottom = 2131230851;
    public static final int bg_card_vip = 2131230852;
    public static final int bg_cash_input = 2131230853;
    public static final int bg_cash_radio = 2131230854;
    public static final int bg_charge2 = 2131230855;
    public static final int bg_chat_btn_face = 2131230856;
    public static final int bg_chat_btn_voice = 2131230857;
    public static final int bg_chat_end_anc = 2131230858;
    public static final int bg_chat_end_btn = 2131230859;
    public static final int bg_chat_face_item = 2131230860;
    public static final int bg_chat_gift_3d = 2131230861;
    public static final int bg_chat_gift_choose = 2131230862;
    public static final int bg_chat_gift_luck = 2131230863;
    public static final int bg_chat_gift_red = 2131230864;
    public static final int bg_chat_gift_rm = 2131230865;
    public static final int bg_chat_gift_send = 2131230866;
    public static final int bg_chat_gift_send_2 = 2131230867;
    public static final int bg_chat_gift_sh = 2131230868;
    public static final int bg_chat_gift_yx = 2131230869;
    public static final int bg_chat_room_input = 2131230870;
    public static final int bg_chat_voice_record_0 = 2131230871;
    public static final int bg_chat_voice_record_1 = 2131230872;
    public static final int bg_check_box = 2131230873;
    public static final int bg_code_10 = 2131230874;
    /**
     * The four bg_coin_item IDs run 2131230875 to 2131230878; single-digit suffixes keep text
     * order equal to numeric order, which would no longer hold with a two-digit suffix such as 10.
     */
    public static final int bg_coin_item_0 = 2131230875;
    public static final int bg_coin_item_1 = 2131230876;
    public static final int bg_coin_item_2 = 2131230877;
    public static final int bg_coin_item_3 = 2131230878;
    public static final int bg_create_group_input = 2131230884;
    public static final int bg_def_btn = 2131230885;
    public static final int bg_dialog5 = 2131230888;
    public static final int bg_dialog_2 = 2131230889;
    public static final int bg_dialog_3 = 2131230890;
    public static final int bg_dialog_btn = 2131230891;
    public static final int bg_dialog_chat_charge = 2131230892;
    public static final int bg_dialog_chat_charge_pay = 2131230893;
    public static final int bg_dialog_gift_dark = 2131230894;
    public static final int bg_dialog_gift_tip = 2131230895;
    public static final int bg_dialog_input = 2131230896;
    public static final int bg_dress_edt_bg = 2131230898;
    public static final int bg_dressing_center_item = 2131230899;
    public static final int bg_dressing_center_item_tip = 2131230900;
    public static final int bg_dressing_sku = 2131230901;
    public static final int bg_dressing_sku_us = 2131230902;
    public static final int bg_f4_30 = 2131230903;
    public static final int bg_ff66_16 = 2131230904;
    public static final int bg_ff66_30 = 2131230905;
    public static final int bg_g_rank_10 = 2131230906;
    public static final int bg_g_rouned_5 = 2131230907;
    public static final int bg_gary_10 = 2131230908;
    public static final int bg_gary_30 = 2131230909;
    public static final int bg_gift_item_checked = 2131230910;
    /**
     * bg_green (2131230911) precedes bg_green_5 (2131230912) because a name that is a prefix of
     * another sorts first.
     */
    public static final int bg_green = 2131230911;
    public static final int bg_green_5 = 2131230912;
    public static final int bg_gry_5 = 2131230913;
    public static final int bg_hit_tv = 2131230915;
    public static final int bg_home_state_5 = 2131230916;
    public static final int bg_horizontal_progressbar = 2131230918;
    public static final int bg_id_black = 2131230919;
    public static final int bg_indicator_selected = 2131230920;
    public static final int bg_indicator_unselected = 2131230921;
    public static final int bg_input = 2131230922;
    public static final int bg_inv_bg_deft = 2131230926;
    public static final int bg_inv_blue_10 = 2131230927;
    public static final int bg_inv_blue_20 = 2131230928;
    public static final int bg_inv_btn = 2131230929;
    public static final int bg_launcher_ad_tip = 2131230930;
    public static final int bg_launcher_skip = 2131230931;
    public static final int bg_launcher_skip_2 = 2131230932;
    public static final int bg_live_chat_indicator = 2131230933;
    public static final int bg_live_input = 2131230934;
    public static final int bg_loading_dialog = 2131230935;
    public static final int bg_location_switch = 2131230936;
    public static final int bg_login_30 = 2131230937;
    public static final int bg_main_recom_city = 2131230938;
    public static final int bg_main_recom_sex_1 = 2131230939;
    public static final int bg_main_recom_sex_2 = 2131230940;
    public static final int bg_main_vip = 2131230941;
    public static final int bg_maker_green = 2131230942;
    public static final int bg_maker_red = 2131230943;
    public static final int bg_maker_y = 2131230944;
    public static final int bg_online_status = 2131230945;
    public static final int bg_pop_cash = 2131230948;
    public static final int bg_push_30 = 2131230949;
    public static final int bg_rank_20 = 2131230958;
    public static final int bg_red_10 = 2131230959;
    public static final int bg_red_20 = 2131230960;
    public static final int bg_red_30e = 2131230961;
    public static final int bg_red_point = 2131230962;
    public static final int bg_red_rank_10 = 2131230963;
    public static final int bg_red_rouned_5 = 2131230964;
    public static final int bg_red_sound_20 = 2131230965;
    public static final int bg_red_stoke_10 = 2131230966;
    public static final int bg_red_stroke = 2131230967;
    public static final int bg_ring = 2131230968;
    public static final int bg_rtc_user = 2131230969;
    public static final int bg_sex_10 = 2131230971;
    /**
     * bg_sex_main_man_10 (2131230972) comes before bg_sex_main_man_2 (2131230973) because '1'
     * sorts before '2', so the suffix acts as text, and the wman pair repeats that order at
     * 2131230974 and 2131230975.
     */
    public static final int bg_sex_main_man_10 = 2131230972;
    public static final int bg_sex_main_man_2 = 2131230973;
    public static final int bg_sex_main_wman_10 = 2131230974;
    public static final int bg_sex_main_wman_2 = 2131230975;
    public static final int bg_show_user_chat = 2131230978;
    public static final int bg_show_user_video = 2131230979;
    public static final int bg_state_0 = 2131230980;
    public static final int bg_toast = 2131230981;
    public static final int bg_video_comment = 2131230986;
    public static final int bg_video_comment2 = 2131230987;
    public static final int bg_video_comment_input = 2131230988;
    public static final int bg_video_comment_voice = 2131230989;
    public static final int bg_video_status = 2131230990;
    public static final int bg_vip_btn = 2131230991;
    public static final int bg_vip_info_item = 2131230992;
    public static final int bg_vip_info_item_1 = 2131230993;
    /**
     * _2_s at 2131230994 precedes _2_us at 2131230995 because 's' (115) sorts before 'u' (117).
     */
    public static final int bg_vip_info_item_2_s = 2131230994;
    public static final int bg_vip_info_item_2_us = 2131230995;
    public static final int bg_vip_infobg_white = 2131230996;
    public static final int bg_vip_lr_30 = 2131230997;
    public static final int bg_voice_comment = 2131230998;
    public static final int bg_voice_record = 2131230999;
    public static final int bg_weidu = 2131231000;
    /**
     * The plain bg_white_ group runs 10, 15, 20, 30 and then 5, from 2131231001 to 2131231005,
     * since '5' (53) sorts after '3' (51), so the smallest suffix gets the highest ID.
     */
    public static final int bg_white_10 = 2131231001;
    public static final int bg_white_15 = 2131231002;
    public static final int bg_white_20 = 2131231003;
    public static final int bg_white_30 = 2131231004;
    public static final int bg_white_5 = 2131231005;
    public static final int bg_white_left_top_10 = 2131231006;
    public static final int bg_white_left_top_bo_30 = 2131231007;
    public static final int bg_white_radius_10 = 2131231008;
    public static final int bg_white_top_right_10 = 2131231009;
    public static final int bg_white_top_right_30 = 2131231010;
    public static final int bg_xq_mic_apply_point = 2131231011;
    public static final int bg_xq_room_ctrl = 2131231012;
    public static final int bg_xq_room_dialog = 2131231013;
    public static final int bg_y_rank_10 = 2131231014;
    public static final int btn_def_10 = 2131231061;
    /**
     * The two btn_dynamic_follow IDs are consecutive, 2131231062 for _0 and 2131231063 for _1.
     */
    public static final int btn_dynamic_follow_0 = 2131231062;
    public static final int btn_dynamic_follow_1 = 2131231063;
    public static final int btn_reload = 2131231068;
    public static final int btn_update = 2131231069;
    public static final int btn_voice_frame_list = 2131231070;
    /**
     * btng_def (2131231071) comes after every btn_ name (up to 2131231070) because '_' (95) sorts
     * before 'g' (103).
     */
    public static final int btng_def = 2131231071;
    public static final int dashed_line = 2131231073;
    public static final int default_vp_bg = 2131231074;
    public static final int ic_delete_fill = 2131231160;
    public static final int lib_update_app_info_bg = 2131231249;
    public static final int line_575757 = 2131231250;
    public static final int line_dbdbdb = 2131231251;
    public static final int line_red = 2131231252;
    public static final int picker_photo_bg = 2131231301;
    public static final int point = 2131231302;
    public static final int setting_bg = 2131231303;
    /**
     * shape_bj, shape_bj1 and shape_bj2 take 2131231304 to 2131231306, the bare name first as the
     * shortest.
     */
    public static final int shape_bj = 2131231304;
    public static final int shape_bj1 = 2131231305;
    public static final int shape_bj2 = 2131231306;
    public static final int shape_radius_6 = 2131231307;
    /**
     * voice_play_frame_list (2131231324) and btn_voice_frame_list (2131231070) are separate
     * resources with separate IDs despite their similar names.
     */
    public static final int voice_play_frame_list = 2131231324;
    public static final int voice_seekbar = 2131231325;

    /**
     * The private constructor keeps this constant holder from being instantiated outside the
     * class.
     */
    private R$drawable() {
    }
}
