/*
 * Holds the integer resource identifiers of the app's layouts as named constants, so code can
 * refer to a layout by name and hand the number to Android calls that take a layout resource ID.
 * The class keeps no state and has no behaviour beyond these constants and a private constructor.
 * The constants are listed in name order and their values rise with that order, but the numbering
 * has gaps, so no identifier can be worked out from another; refer to each one by its name.
 */
package com.dorlenia.quelian;

/**
 * Because the class is final and its only constructor is private, it can be neither subclassed nor
 * instantiated, and every member is reached through the class name.
 */
public final class R$layout {
    /**
     * Each field is a public static final int set from a literal, so Java treats it as a
     * compile-time constant: classes that use it copy the value in when they are compiled and see
     * a changed value only after they are recompiled, and the same property lets these names serve
     * as case labels in a switch.
     */
    public static final int activity_add_trade_union = 2131492892;
    /**
     * Values are not consecutive across the whole list: activity_add_trade_union is 2131492892 and
     * this entry is 2131492895, so 2131492893 and 2131492894 belong to no constant in this class;
     * from here to activity_empty the 20 entries do run without a break.
     */
    public static final int activity_apply_matchmaker = 2131492895;
    public static final int activity_auth_pic = 2131492896;
    public static final int activity_beauty_setting = 2131492897;
    public static final int activity_bill = 2131492898;
    public static final int activity_call = 2131492899;
    public static final int activity_camera = 2131492900;
    public static final int activity_cancel_account = 2131492901;
    public static final int activity_cancel_condition = 2131492902;
    public static final int activity_card = 2131492903;
    public static final int activity_card_id = 2131492904;
    public static final int activity_cash = 2131492905;
    public static final int activity_charge = 2131492906;
    public static final int activity_chat_choose_img = 2131492907;
    public static final int activity_chat_room = 2131492908;
    public static final int activity_coin = 2131492909;
    public static final int activity_create_group_search = 2131492910;
    public static final int activity_dressing_center = 2131492911;
    public static final int activity_dynamic_details = 2131492912;
    public static final int activity_dynamic_publish = 2131492913;
    public static final int activity_empty = 2131492914;
    /**
     * activity_empty is 2131492914 and this entry is 2131492916, so adding 1 to one identifier to
     * reach the next would land on 2131492915, which no constant here holds.
     */
    public static final int activity_error = 2131492916;
    public static final int activity_exchange = 2131492917;
    public static final int activity_face = 2131492918;
    /**
     * A name that ends in a digit sorts directly after its base name, which is why activity_face2
     * follows activity_face with values one apart (2131492918 and 2131492919).
     */
    public static final int activity_face2 = 2131492919;
    public static final int activity_forgot_password = 2131492920;
    public static final int activity_game = 2131492921;
    public static final int activity_good_address = 2131492922;
    public static final int activity_income = 2131492923;
    public static final int activity_inv_agent = 2131492926;
    public static final int activity_inv_list = 2131492927;
    public static final int activity_invite = 2131492928;
    public static final int activity_invite_info = 2131492929;
    public static final int activity_invite_list = 2131492930;
    public static final int activity_launcher = 2131492932;
    public static final int activity_locus_pass_word = 2131492933;
    public static final int activity_login = 2131492934;
    public static final int activity_login_invalid = 2131492935;
    public static final int activity_login_password = 2131492936;
    public static final int activity_main = 2131492937;
    public static final int activity_my_album = 2131492938;
    public static final int activity_my_album_pub = 2131492939;
    public static final int activity_my_dynamic = 2131492940;
    public static final int activity_my_team = 2131492941;
    public static final int activity_permission_setting = 2131492943;
    public static final int activity_ref = 2131492944;
    public static final int activity_ref_root = 2131492945;
    public static final int activity_register = 2131492946;
    public static final int activity_ring = 2131492947;
    public static final int activity_safe_center = 2131492948;
    public static final int activity_search = 2131492949;
    public static final int activity_set_signature = 2131492950;
    public static final int activity_setting = 2131492951;
    public static final int activity_sex_name_setting = 2131492952;
    public static final int activity_shop_detail = 2131492953;
    public static final int activity_show_user = 2131492954;
    public static final int activity_user = 2131492956;
    public static final int activity_user_info = 2131492957;
    public static final int activity_user_setting = 2131492958;
    public static final int activity_version = 2131492959;
    public static final int activity_video_choose = 2131492960;
    public static final int activity_video_report = 2131492961;
    public static final int activity_vip = 2131492962;
    public static final int activity_wallet = 2131492963;
    public static final int activity_webview = 2131492964;
    public static final int activity_youngsters = 2131492965;
    /**
     * This entry is 2131492968, three above the last activity_ value 2131492965, and the next,
     * dialog_ad at 2131493000, skips 31 more, so the prefix groups are not packed into fixed
     * ranges.
     */
    public static final int authsdk_widget_custom_layout = 2131492968;
    /**
     * A value means something only together with this exact class, so code that stores or sends a
     * layout choice should keep the constant's name or map it itself rather than write out the raw
     * integer.
     */
    public static final int dialog_ad = 2131493000;
    public static final int dialog_add_friend = 2131493001;
    public static final int dialog_charge = 2131493002;
    public static final int dialog_chat_charge_pay = 2131493003;
    public static final int dialog_chat_gift_dark = 2131493004;
    public static final int dialog_date_picker = 2131493006;
    public static final int dialog_dressing_center = 2131493007;
    public static final int dialog_dynamic_imgs2 = 2131493008;
    public static final int dialog_dynamic_input_light = 2131493009;
    public static final int dialog_greeting = 2131493013;
    public static final int dialog_hastitle_string_array = 2131493014;
    /**
     * dialog_hit18 is 2131493019 while dialog_hastitle_string_array before it is 2131493014, a gap
     * of four values inside the dialog_ entries.
     */
    public static final int dialog_hit18 = 2131493019;
    public static final int dialog_input = 2131493020;
    public static final int dialog_input_name = 2131493021;
    public static final int dialog_live_share = 2131493022;
    public static final int dialog_loading = 2131493023;
    public static final int dialog_login_loading = 2131493024;
    public static final int dialog_login_tip_shelf = 2131493025;
    public static final int dialog_look_video = 2131493026;
    public static final int dialog_love_invite = 2131493027;
    public static final int dialog_main_price = 2131493028;
    public static final int dialog_main_price_tip = 2131493029;
    public static final int dialog_more = 2131493030;
    public static final int dialog_pay_agree = 2131493031;
    public static final int dialog_rong_input = 2131493032;
    public static final int dialog_screen = 2131493033;
    public static final int dialog_set_profile_1 = 2131493034;
    public static final int dialog_set_profile_2 = 2131493035;
    public static final int dialog_set_profile_name = 2131493036;
    public static final int dialog_simple = 2131493037;
    public static final int dialog_simple2 = 2131493038;
    public static final int dialog_simple3 = 2131493039;
    public static final int dialog_simple_tip = 2131493040;
    public static final int dialog_sound_recording = 2131493041;
    public static final int dialog_string_array = 2131493042;
    public static final int dialog_tream_select = 2131493043;
    public static final int dialog_vip = 2131493044;
    public static final int dialog_voice_record = 2131493045;
    /**
     * Between dialog_voice_record (2131493045) and this entry (2131493063), 17 values are held by
     * no constant here.
     */
    public static final int dynamic_videoplay_view = 2131493063;
    public static final int floating_audio_layout = 2131493064;
    public static final int floating_video_layout = 2131493065;
    public static final int fragment_process = 2131493066;
    public static final int fragment_update_dialog = 2131493067;
    /**
     * item_bill is 2131493095, after a gap of 27 values following fragment_update_dialog
     * (2131493067); from here the item_ entries run without a break up to item_img_right_msg at
     * 2131493147, 53 in a row.
     */
    public static final int item_bill = 2131493095;
    public static final int item_cancel_condition = 2131493096;
    public static final int item_cash_account = 2131493097;
    public static final int item_chat = 2131493098;
    public static final int item_chat_charge_pay = 2131493099;
    /**
     * The item_chat_ entries with _left and _right endings come in pairs one apart, for example
     * item_chat_text_left 2131493112 and item_chat_text_right 2131493113; code that picks one side
     * must choose by name, because the one-apart pattern belongs to this numbering only.
     */
    public static final int item_chat_chat_left = 2131493100;
    public static final int item_chat_chat_right = 2131493101;
    public static final int item_chat_choose_img = 2131493102;
    public static final int item_chat_gift_count = 2131493103;
    public static final int item_chat_gift_dark = 2131493104;
    public static final int item_chat_gift_left = 2131493105;
    public static final int item_chat_gift_right = 2131493106;
    public static final int item_chat_image_left = 2131493107;
    public static final int item_chat_image_right = 2131493108;
    public static final int item_chat_location_left = 2131493109;
    public static final int item_chat_location_right = 2131493110;
    public static final int item_chat_prompt = 2131493111;
    public static final int item_chat_text_left = 2131493112;
    public static final int item_chat_text_right = 2131493113;
    public static final int item_chat_voice_left = 2131493114;
    public static final int item_chat_voice_right = 2131493115;
    public static final int item_coin = 2131493116;
    public static final int item_coin_all = 2131493117;
    public static final int item_coin_pay_type = 2131493118;
    public static final int item_create_group_search = 2131493119;
    public static final int item_dressing_center = 2131493120;
    public static final int item_dressing_sku = 2131493121;
    public static final int item_dynamic_bot = 2131493122;
    public static final int item_dynamic_comment = 2131493123;
    public static final int item_dynamic_comment_child = 2131493124;
    public static final int item_dynamic_comment_child_voice = 2131493125;
    public static final int item_dynamic_comment_parent = 2131493126;
    public static final int item_dynamic_comment_parent_voice = 2131493127;
    public static final int item_dynamic_img = 2131493128;
    public static final int item_dynamic_img2 = 2131493129;
    public static final int item_dynamic_text = 2131493130;
    public static final int item_dynamic_top = 2131493131;
    public static final int item_dynamic_top2 = 2131493132;
    public static final int item_dynamic_video = 2131493133;
    public static final int item_dynamic_voice = 2131493134;
    public static final int item_found_video = 2131493135;
    public static final int item_game = 2131493136;
    public static final int item_gift = 2131493137;
    public static final int item_gift_cab = 2131493138;
    public static final int item_gift_wall = 2131493139;
    public static final int item_greet = 2131493140;
    public static final int item_hit = 2131493141;
    public static final int item_home = 2131493142;
    public static final int item_home_image = 2131493143;
    public static final int item_home_image2 = 2131493144;
    public static final int item_im_chat_img = 2131493145;
    public static final int item_im_list = 2131493146;
    public static final int item_img_right_msg = 2131493147;
    /**
     * item_invite_user is 2131493149 and the entry before it is 2131493147, so 2131493148 is held
     * by no constant here.
     */
    public static final int item_invite_user = 2131493149;
    public static final int item_list = 2131493150;
    public static final int item_list_face = 2131493151;
    public static final int item_live_report = 2131493152;
    public static final int item_live_share = 2131493153;
    public static final int item_main_rank = 2131493154;
    public static final int item_main_user_setting = 2131493155;
    /**
     * The base name and its _v2 and _v3 variants sit together, at 2131493155, 2131493156 and
     * 2131493157, because the suffixes sort straight after the base name.
     */
    public static final int item_main_user_setting_v2 = 2131493156;
    public static final int item_main_user_setting_v3 = 2131493157;
    public static final int item_more = 2131493158;
    public static final int item_msg_top = 2131493159;
    public static final int item_photo_my = 2131493160;
    public static final int item_pop = 2131493161;
    public static final int item_price_tip = 2131493162;
    public static final int item_recommend_list1 = 2131493163;
    public static final int item_safe_center = 2131493164;
    public static final int item_safe_center_top = 2131493165;
    public static final int item_setting = 2131493166;
    public static final int item_setting_cheak = 2131493167;
    public static final int item_team_list = 2131493168;
    public static final int item_user = 2131493169;
    public static final int item_user_dynamic = 2131493170;
    public static final int item_user_dynamic_photo = 2131493171;
    public static final int item_user_gift = 2131493172;
    public static final int item_user_info = 2131493173;
    public static final int item_user_photo = 2131493174;
    public static final int item_user_setting = 2131493175;
    public static final int item_version = 2131493176;
    public static final int item_video_choose_local = 2131493177;
    public static final int item_video_play = 2131493178;
    public static final int item_vip = 2131493179;
    public static final int item_vip_info = 2131493180;
    public static final int keyboard_popup_window = 2131493181;
    public static final int layout_cat = 2131493183;
    public static final int layout_seat = 2131493190;
    /**
     * After keyboard_popup_window (2131493181) the values jump to 2131493183, 2131493190,
     * 2131493208 and 2131493215 across these few entries, so spacing between neighbours is
     * irregular even inside a short stretch.
     */
    public static final int publish_photo_recycle_item = 2131493208;
    public static final int toast_view = 2131493215;
    /**
     * From view_add_cash_account (2131493223) to voice_play_view (2131493286) the 64 entries are
     * contiguous, each one above the previous.
     */
    public static final int view_add_cash_account = 2131493223;
    public static final int view_call_audio = 2131493224;
    public static final int view_call_bottom = 2131493225;
    public static final int view_call_end = 2131493226;
    public static final int view_call_ready = 2131493227;
    public static final int view_cash_type_pop = 2131493228;
    public static final int view_chat = 2131493229;
    public static final int view_chat_face = 2131493230;
    public static final int view_chat_face_page = 2131493231;
    public static final int view_chat_image = 2131493232;
    public static final int view_chat_image_prev = 2131493233;
    public static final int view_chat_indicator = 2131493234;
    public static final int view_chat_more_2 = 2131493235;
    public static final int view_chat_popup = 2131493236;
    public static final int view_chat_popup_2 = 2131493237;
    public static final int view_chat_popup_3 = 2131493238;
    public static final int view_chat_room = 2131493239;
    public static final int view_dynamic_comment = 2131493240;
    public static final int view_dynamic_top = 2131493241;
    public static final int view_dynamic_voice = 2131493242;
    public static final int view_empty = 2131493243;
    public static final int view_fl_top = 2131493244;
    public static final int view_game = 2131493245;
    public static final int view_gift = 2131493246;
    public static final int view_gift_all = 2131493247;
    public static final int view_gift_count = 2131493248;
    public static final int view_gift_gift = 2131493249;
    public static final int view_gift_page = 2131493250;
    public static final int view_gift_tip = 2131493251;
    public static final int view_gift_top_single_dark = 2131493252;
    public static final int view_home_live = 2131493253;
    public static final int view_img_group = 2131493254;
    /**
     * An underscore sorts before lowercase letters by character code, so view_img_group
     * (2131493254) comes before view_imga (2131493255).
     */
    public static final int view_imga = 2131493255;
    public static final int view_launcher_ad = 2131493256;
    public static final int view_live_driver = 2131493257;
    public static final int view_live_gift = 2131493258;
    public static final int view_main_dynamic = 2131493259;
    public static final int view_main_home = 2131493260;
    public static final int view_main_home2 = 2131493261;
    public static final int view_main_home_item = 2131493262;
    public static final int view_main_item_dynamic = 2131493263;
    public static final int view_main_msg = 2131493264;
    public static final int view_main_msg_msg = 2131493265;
    public static final int view_main_my = 2131493266;
    public static final int view_main_rank = 2131493267;
    public static final int view_my_album = 2131493268;
    public static final int view_no_data_dynamic2 = 2131493269;
    public static final int view_no_data_dynamic3 = 2131493270;
    public static final int view_no_data_list = 2131493271;
    public static final int view_photo_detail = 2131493272;
    public static final int view_pop_list = 2131493273;
    public static final int view_push = 2131493274;
    public static final int view_refresh_default = 2131493275;
    public static final int view_svga = 2131493276;
    public static final int view_title = 2131493277;
    public static final int view_toast = 2131493278;
    public static final int view_tv = 2131493279;
    public static final int view_user_dynamic = 2131493280;
    public static final int view_user_dynamic_2 = 2131493281;
    public static final int view_user_home_choose_call = 2131493282;
    public static final int view_video = 2131493283;
    public static final int view_video_group = 2131493284;
    public static final int view_voice_group = 2131493285;
    public static final int voice_play_view = 2131493286;

    /**
     * The empty private constructor stops instances from being created outside the class; none is
     * needed, since every field is static.
     */
    private R$layout() {
    }
}
