/*
 * Maps each view id name used by the app's layouts to a fixed int, and holds no state and runs no
 * code beyond these constants. A caller reads a field such as btn_send and passes the int to
 * findViewById, or compares it with View.getId(); the only contract is that each name keeps the
 * value the layouts were built with. The values rise strictly from account at 0x7f09004a to zan at
 * 0x7f0905ce in the order the fields are listed, so no two names share a number. Names match
 * case-sensitively, and the class cannot be instantiated.
 */
package com.dorlenia.quelian;

/**
 * Table of view id constants for the package com.dorlenia.quelian, produced by the Android resource
 * build. Each field holds the int that a layout assigns with @+id/name and that code passes to
 * findViewById. Editing a value by hand breaks the match with the compiled layouts, which still
 * carry the generated number. Because every field is a static final int with a constant
 * initializer, javac copies the value into each class that reads it. A changed value here
 * therefore does not reach already compiled callers until they are rebuilt as well.
 */
public final class R$id {
    /**
     * The hex literal is an ordinary int: 0x7f09004a is 2131296330 in decimal, which is the form
     * it takes when printed or shown in a debugger. Every value in the table shares the high half
     * 0x7f09 and differs only in the low 16 bits. Each one therefore lies between 0x7f090000 and
     * 0x7f09ffff, so it is positive and never equals View.NO_ID, which is -1, or 0.
     */
    public static final int account = 0x7f09004a;
    public static final int active_state = 0x7f090060;
    public static final int ad_tip = 0x7f090062;
    public static final int add_pic = 0x7f090066;
    public static final int add_trade_ns = 0x7f090067;
    public static final int address = 0x7f090068;
    public static final int age = 0x7f090069;
    /**
     * The step from age at 0x7f090069 to all at 0x7f090070 skips six numbers, and gaps like this
     * run through the whole table. The low half of a value is therefore not the field's position
     * in the list, and it cannot serve as an index into an array of views or be counted up from
     * the first field.
     */
    public static final int all = 0x7f090070;
    /**
     * appBarLayout at 0x7f090079 comes before app_bar_child_view at 0x7f09007a because the fields
     * are in plain character order. In that order digits sort below capitals, capitals sort below
     * the underscore, and the underscore sorts below lowercase letters. That order decides which
     * neighbour a name sits between, so checking where a name would fall gives its place in the
     * table.
     */
    public static final int appBarLayout = 0x7f090079;
    public static final int app_bar_child_view = 0x7f09007a;
    public static final int app_icon = 0x7f09007b;
    public static final int apply = 0x7f09007c;
    public static final int attent = 0x7f09007f;
    public static final int attent_group = 0x7f090080;
    public static final int audio = 0x7f090081;
    public static final int audio_img = 0x7f090082;
    public static final int audio_redry = 0x7f090083;
    public static final int audio_tv = 0x7f090084;
    public static final int avatar = 0x7f09009b;
    public static final int avatar_2 = 0x7f09009c;
    public static final int avatar_group = 0x7f09009d;
    public static final int avatar_rel = 0x7f09009e;
    public static final int back_change_smart = 0x7f0900a1;
    public static final int banner = 0x7f0900a9;
    public static final int bar_age = 0x7f0900ad;
    public static final int bar_num = 0x7f0900af;
    public static final int bg = 0x7f0900b5;
    public static final int bg_img = 0x7f0900b6;
    /**
     * bottom, center, left, right and top are view ids with values such as 0x7f0900ba, not Gravity
     * or layout-rule constants. Handing one to a method that expects a gravity or alignment flag
     * passes a large unrelated number, not a direction.
     */
    public static final int bottom = 0x7f0900ba;
    public static final int bottom_view = 0x7f0900c0;
    public static final int brage = 0x7f0900c5;
    public static final int btn = 0x7f0900f6;
    /**
     * btn_1 through btn_4 are consecutive, 0x7f0900f7 to 0x7f0900fa, so btn_1 + 2 equals btn_3 in
     * this table. That arithmetic holds only while no other id sorts between them. With numbering
     * in name order, as here, a new name such as btn_1a would land after btn_1 and push btn_2 to
     * btn_4 up by one.
     */
    public static final int btn_1 = 0x7f0900f7;
    public static final int btn_2 = 0x7f0900f8;
    public static final int btn_3 = 0x7f0900f9;
    public static final int btn_4 = 0x7f0900fa;
    public static final int btn_accept = 0x7f0900fb;
    public static final int btn_add = 0x7f0900fc;
    public static final int btn_addimg = 0x7f0900fd;
    public static final int btn_agree = 0x7f0900fe;
    public static final int btn_at = 0x7f0900ff;
    public static final int btn_audio_1 = 0x7f090100;
    public static final int btn_back = 0x7f090101;
    public static final int btn_beauty = 0x7f090102;
    public static final int btn_camera = 0x7f090103;
    public static final int btn_cancel = 0x7f090104;
    public static final int btn_change_camera = 0x7f090105;
    public static final int btn_change_smart = 0x7f090106;
    public static final int btn_charge = 0x7f090107;
    /**
     * Each field is a constant expression, so these ids can be case labels in a switch on
     * View.getId(). Because the values rise strictly, no two labels can collide. For example, a
     * switch listing btn_chat, btn_chat_video and btn_chat_voice (0x7f090108, 0x7f090109,
     * 0x7f09010a) compiles without a duplicate-label error.
     */
    public static final int btn_chat = 0x7f090108;
    public static final int btn_chat_video = 0x7f090109;
    public static final int btn_chat_voice = 0x7f09010a;
    public static final int btn_choose_count = 0x7f09010b;
    public static final int btn_choose_type = 0x7f09010c;
    public static final int btn_clear = 0x7f09010d;
    public static final int btn_close = 0x7f09010e;
    public static final int btn_close_follow = 0x7f09010f;
    public static final int btn_collapsed = 0x7f090110;
    public static final int btn_confirm = 0x7f090111;
    public static final int btn_copy = 0x7f090112;
    public static final int btn_del = 0x7f090113;
    public static final int btn_del_img = 0x7f090114;
    public static final int btn_del_video = 0x7f090115;
    public static final int btn_delete = 0x7f090116;
    /**
     * No field holds 0x7f090117, which lies between btn_delete at 0x7f090116 and btn_expand at
     * 0x7f090118. A raw number taken from a view at run time that equals it matches none of the
     * names in this table.
     */
    public static final int btn_expand = 0x7f090118;
    public static final int btn_face = 0x7f090119;
    public static final int btn_fans = 0x7f09011a;
    public static final int btn_female = 0x7f09011b;
    public static final int btn_female_img = 0x7f09011c;
    public static final int btn_female_select = 0x7f09011d;
    public static final int btn_follow = 0x7f09011e;
    public static final int btn_follow_group = 0x7f09011f;
    public static final int btn_get_code = 0x7f090120;
    public static final int btn_gift = 0x7f090121;
    public static final int btn_group = 0x7f090122;
    public static final int btn_hang_up = 0x7f090123;
    public static final int btn_hide = 0x7f090124;
    public static final int btn_ignore = 0x7f090125;
    public static final int btn_img = 0x7f090126;
    public static final int btn_lian = 0x7f090127;
    public static final int btn_like = 0x7f090128;
    public static final int btn_location = 0x7f090129;
    public static final int btn_login = 0x7f09012a;
    public static final int btn_login_check = 0x7f09012b;
    public static final int btn_male = 0x7f09012c;
    public static final int btn_male_img = 0x7f09012d;
    public static final int btn_male_select = 0x7f09012e;
    public static final int btn_mic = 0x7f09012f;
    public static final int btn_more = 0x7f090130;
    public static final int btn_msg = 0x7f090131;
    public static final int btn_mute = 0x7f090132;
    public static final int btn_next = 0x7f090133;
    public static final int btn_ok = 0x7f090134;
    public static final int btn_option_more = 0x7f090135;
    public static final int btn_pass = 0x7f090136;
    public static final int btn_phone = 0x7f090137;
    public static final int btn_play = 0x7f090138;
    public static final int btn_price = 0x7f090139;
    public static final int btn_radio_camera = 0x7f09013a;
    public static final int btn_radio_location = 0x7f09013b;
    public static final int btn_radio_mic = 0x7f09013c;
    public static final int btn_radio_phone = 0x7f09013d;
    /**
     * btn_radio_read at 0x7f09013e and btn_read at 0x7f090142 are separate ids, and so are the
     * _audio, _img and _video forms of each (btn_radio_read_audio 0x7f09013f against
     * btn_read_audio 0x7f090143, and so on). A lookup or click test must use the exact name the
     * layout assigns, or it finds a different view or none.
     */
    public static final int btn_radio_read = 0x7f09013e;
    public static final int btn_radio_read_audio = 0x7f09013f;
    public static final int btn_radio_read_img = 0x7f090140;
    public static final int btn_radio_read_video = 0x7f090141;
    public static final int btn_read = 0x7f090142;
    public static final int btn_read_audio = 0x7f090143;
    public static final int btn_read_img = 0x7f090144;
    public static final int btn_read_video = 0x7f090145;
    public static final int btn_record = 0x7f090146;
    public static final int btn_refuse = 0x7f090147;
    public static final int btn_reload = 0x7f090148;
    public static final int btn_report = 0x7f090149;
    public static final int btn_send = 0x7f09014a;
    public static final int btn_send_group = 0x7f09014b;
    public static final int btn_skip_img = 0x7f09014c;
    public static final int btn_skip_video = 0x7f09014d;
    public static final int btn_speak = 0x7f09014e;
    public static final int btn_submit = 0x7f09014f;
    public static final int btn_sure = 0x7f090150;
    public static final int btn_to_publish = 0x7f090151;
    public static final int btn_top = 0x7f090152;
    public static final int btn_upload = 0x7f090154;
    public static final int btn_upload_type = 0x7f090155;
    public static final int btn_use = 0x7f090156;
    public static final int btn_video = 0x7f090157;
    public static final int btn_video_1 = 0x7f090158;
    public static final int btn_visitor = 0x7f090159;
    public static final int btn_voice = 0x7f09015a;
    public static final int btn_voice_del = 0x7f09015b;
    public static final int btn_voice_input = 0x7f09015c;
    public static final int btn_voice_record = 0x7f09015d;
    public static final int btn_voice_record_edit = 0x7f09015e;
    public static final int bubble = 0x7f09015f;
    public static final int bubbleLayout = 0x7f090160;
    public static final int button = 0x7f090161;
    public static final int buy = 0x7f090163;
    public static final int camera_preview = 0x7f090166;
    public static final int car = 0x7f090169;
    public static final int car_name = 0x7f09016a;
    public static final int card = 0x7f09016b;
    public static final int cash_account = 0x7f09016e;
    public static final int cash_img = 0x7f09016f;
    public static final int cash_name = 0x7f090170;
    public static final int catIcon = 0x7f090171;
    public static final int cb_location = 0x7f090172;
    public static final int center = 0x7f090173;
    public static final int change = 0x7f09017c;
    public static final int charge = 0x7f09017e;
    public static final int chat_duration = 0x7f09017f;
    public static final int chat_income = 0x7f090180;
    public static final int chat_recyclerView = 0x7f090181;
    public static final int chat_rel = 0x7f090182;
    public static final int chat_view = 0x7f090183;
    public static final int cheak = 0x7f090184;
    public static final int checkbox = 0x7f090188;
    public static final int choose_count = 0x7f09018a;
    public static final int city = 0x7f09018d;
    /**
     * close at 0x7f090192, close_1 at 0x7f090194, close_2 at 0x7f090195 and closeweb at 0x7f090199
     * are four unrelated numbers. A handler that treats all of them as one close action has to
     * list each one; a range test from close to closeweb would also catch any value in the gaps
     * between them.
     */
    public static final int close = 0x7f090192;
    public static final int close_1 = 0x7f090194;
    public static final int close_2 = 0x7f090195;
    public static final int closeweb = 0x7f090199;
    public static final int code = 0x7f09019a;
    public static final int code_copy = 0x7f09019b;
    public static final int code_share = 0x7f09019c;
    public static final int code_tv_a = 0x7f09019d;
    public static final int coin = 0x7f09019e;
    public static final int coin_name = 0x7f09019f;
    public static final int comment = 0x7f0901a8;
    public static final int comment_num = 0x7f0901a9;
    public static final int comment_tips = 0x7f0901aa;
    public static final int con = 0x7f0901ab;
    public static final int container = 0x7f0901ae;
    public static final int container_push = 0x7f0901af;
    public static final int container_video = 0x7f0901b0;
    public static final int content = 0x7f0901b1;
    public static final int count = 0x7f0901bd;
    public static final int cover = 0x7f0901be;
    public static final int crop_image_view = 0x7f0901c0;
    public static final int datePicker = 0x7f0901c9;
    public static final int day = 0x7f0901ca;
    public static final int decoration = 0x7f0901cf;
    public static final int detail = 0x7f0901da;
    public static final int dismiss = 0x7f0901e5;
    public static final int duration = 0x7f0901ee;
    public static final int edit = 0x7f0901f3;
    public static final int edit_name = 0x7f0901f4;
    public static final int edit_number = 0x7f0901f5;
    public static final int edu = 0x7f0901f7;
    public static final int emotion = 0x7f0901f8;
    public static final int end_time = 0x7f0901fc;
    public static final int et_content = 0x7f0901ff;
    public static final int et_search = 0x7f090200;
    public static final int exit = 0x7f090201;
    public static final int expire = 0x7f090205;
    public static final int face_container = 0x7f090208;
    public static final int fans_num = 0x7f090209;
    public static final int fl_camera_option = 0x7f090215;
    public static final int fl_top = 0x7f090216;
    public static final int fl_top_bg = 0x7f090217;
    public static final int fly_container = 0x7f090219;
    public static final int follow_num = 0x7f09021a;
    public static final int footer = 0x7f09021b;
    public static final int forgot_password = 0x7f09021d;
    public static final int forgot_title = 0x7f09021e;
    public static final int game = 0x7f090223;
    public static final int game_bg = 0x7f090224;
    public static final int gif_gift_tip = 0x7f090227;
    public static final int gif_gift_tip_group = 0x7f090228;
    public static final int gift = 0x7f090229;
    public static final int gift_count = 0x7f09022a;
    public static final int gift_gif = 0x7f09022b;
    public static final int gift_group_1 = 0x7f09022c;
    public static final int gift_group_2 = 0x7f09022d;
    public static final int gift_group_count = 0x7f09022e;
    public static final int gift_icon = 0x7f09022f;
    public static final int gift_img = 0x7f090230;
    public static final int gift_income = 0x7f090231;
    public static final int gift_name = 0x7f090232;
    public static final int gift_num = 0x7f090233;
    public static final int gift_sub = 0x7f090234;
    public static final int git_tip = 0x7f090235;
    public static final int give = 0x7f090236;
    public static final int give_group = 0x7f090237;
    public static final int green_dot = 0x7f09023f;
    public static final int group = 0x7f090240;
    public static final int group_1 = 0x7f090241;
    public static final int group_login_tip = 0x7f090244;
    public static final int group_sex = 0x7f090245;
    public static final int group_voice_record_tip = 0x7f090246;
    public static final int head = 0x7f09024a;
    public static final int head_content = 0x7f09024b;
    public static final int header = 0x7f09024c;
    /**
     * hight at 0x7f09024e, tv_hight at 0x7f09051a and tv_height at 0x7f090519 are three distinct
     * ids. A view tagged with one of these spellings is found only through that exact field.
     * Changing the spelling used in code without changing the layout makes findViewById return
     * null for that view.
     */
    public static final int hight = 0x7f09024e;
    public static final int icon = 0x7f09025a;
    public static final int icon_dy_sendmsg = 0x7f09025c;
    public static final int icon_fail = 0x7f09025d;
    public static final int icon_pause = 0x7f09025f;
    public static final int icon_rose = 0x7f090260;
    /**
     * The field named id is an ordinary constant, 0x7f090261. Written as R$id.id it does not clash
     * with a local variable or parameter called id. If it is pulled in by a static import, though,
     * a local named id hides it inside that scope.
     */
    public static final int id = 0x7f090261;
    public static final int image = 0x7f090266;
    public static final int image1 = 0x7f090267;
    public static final int image2 = 0x7f090268;
    public static final int image_audio_switch = 0x7f09026a;
    public static final int image_avatar = 0x7f09026b;
    public static final int image_rl = 0x7f09026c;
    public static final int image_s = 0x7f09026d;
    public static final int image_select = 0x7f09026e;
    public static final int image_top = 0x7f09026f;
    public static final int image_top_1 = 0x7f090270;
    public static final int image_top_2 = 0x7f090271;
    public static final int image_top_3 = 0x7f090272;
    public static final int image_video_switch = 0x7f090273;
    public static final int img = 0x7f090279;
    public static final int img1 = 0x7f09027a;
    public static final int img2 = 0x7f09027b;
    public static final int img3 = 0x7f09027c;
    public static final int img4 = 0x7f09027d;
    public static final int img5 = 0x7f09027e;
    public static final int img6 = 0x7f09027f;
    public static final int img_accept = 0x7f090280;
    public static final int img_check = 0x7f090281;
    public static final int img_img = 0x7f090283;
    public static final int img_private = 0x7f090287;
    public static final int img_sex = 0x7f090288;
    public static final int img_upload = 0x7f09028c;
    public static final int imgx = 0x7f09028d;
    public static final int indicator = 0x7f090290;
    public static final int info = 0x7f090293;
    public static final int info_close = 0x7f090294;
    public static final int input = 0x7f090295;
    public static final int input_ali_account = 0x7f090296;
    public static final int input_ali_name = 0x7f090297;
    public static final int input_bank_account = 0x7f090298;
    public static final int input_bank_name = 0x7f090299;
    public static final int input_bank_user_name = 0x7f09029a;
    public static final int input_group_1 = 0x7f09029b;
    public static final int input_group_2 = 0x7f09029c;
    public static final int input_group_3 = 0x7f09029d;
    public static final int input_wx_account = 0x7f09029e;
    public static final int intimate = 0x7f0902af;
    public static final int inv = 0x7f0902b0;
    public static final int inv_btn = 0x7f0902b1;
    public static final int inv_cur = 0x7f0902b2;
    /**
     * invisible is a view id, 0x7f0902b3, not the visibility flag View.INVISIBLE, which is 4.
     * Passing this field to setVisibility hands it a resource number, not one of the three flag
     * values that method accepts.
     */
    public static final int invisible = 0x7f0902b3;
    public static final int isVip = 0x7f0902b4;
    public static final int is_medal = 0x7f0902b5;
    public static final int ivCover = 0x7f0902b8;
    public static final int ivHead = 0x7f0902b9;
    public static final int ivMore = 0x7f0902ba;
    public static final int iv_back_img = 0x7f0902bb;
    public static final int iv_camera_close = 0x7f0902bd;
    public static final int iv_camera_crop = 0x7f0902be;
    public static final int iv_camera_flash = 0x7f0902bf;
    public static final int iv_camera_result_cancel = 0x7f0902c0;
    public static final int iv_camera_result_ok = 0x7f0902c1;
    public static final int iv_camera_take = 0x7f0902c2;
    public static final int iv_copy = 0x7f0902c4;
    public static final int iv_cover = 0x7f0902c5;
    public static final int iv_delete = 0x7f0902c6;
    public static final int iv_edit = 0x7f0902c7;
    public static final int iv_face = 0x7f0902c8;
    public static final int iv_front_img = 0x7f0902c9;
    public static final int iv_gao_yan = 0x7f0902ca;
    public static final int iv_gift = 0x7f0902cb;
    public static final int iv_head = 0x7f0902cc;
    public static final int iv_makoto = 0x7f0902ce;
    public static final int iv_more = 0x7f0902cf;
    public static final int iv_one = 0x7f0902d0;
    public static final int iv_one_big = 0x7f0902d1;
    public static final int iv_online = 0x7f0902d2;
    public static final int iv_photo = 0x7f0902d3;
    public static final int iv_photo2 = 0x7f0902d4;
    public static final int iv_play = 0x7f0902d5;
    public static final int iv_praise = 0x7f0902d6;
    public static final int iv_realname = 0x7f0902d7;
    public static final int iv_sex = 0x7f0902d8;
    public static final int iv_super_vip = 0x7f0902d9;
    public static final int iv_three = 0x7f0902da;
    public static final int iv_two = 0x7f0902dc;
    public static final int iv_user_like = 0x7f0902dd;
    public static final int iv_user_share = 0x7f0902de;
    public static final int iv_video = 0x7f0902df;
    public static final int iv_vip = 0x7f0902e0;
    public static final int last_img = 0x7f0902e5;
    public static final int left = 0x7f0902ea;
    public static final int level = 0x7f0902ee;
    public static final int level_bg = 0x7f0902ef;
    public static final int level_rel = 0x7f0902f0;
    public static final int lian_count = 0x7f0902f1;
    public static final int like = 0x7f0902f2;
    public static final int like_num = 0x7f0902f3;
    public static final int line = 0x7f0902f4;
    public static final int line2 = 0x7f0902f6;
    public static final int line_al = 0x7f0902fb;
    public static final int line_topic = 0x7f0902fd;
    public static final int line_user_like_num = 0x7f0902fe;
    public static final int line_v = 0x7f0902ff;
    public static final int line_wx = 0x7f090300;
    public static final int linearLayout = 0x7f090302;
    public static final int linearLayout1 = 0x7f090303;
    public static final int linear_comment = 0x7f090304;
    public static final int linear_dynamic = 0x7f090305;
    public static final int linear_head = 0x7f090306;
    public static final int linear_like = 0x7f090307;
    public static final int linear_name = 0x7f090308;
    public static final int linear_share = 0x7f090309;
    public static final int live_view = 0x7f09030e;
    public static final int ll = 0x7f09030f;
    public static final int llCoinLayout = 0x7f090310;
    public static final int ll_auth = 0x7f090311;
    public static final int ll_b = 0x7f090312;
    public static final int ll_bg = 0x7f090313;
    public static final int ll_bottom = 0x7f090314;
    public static final int ll_btn = 0x7f090315;
    public static final int ll_camera_crop_container = 0x7f090316;
    public static final int ll_camera_option = 0x7f090317;
    public static final int ll_camera_result = 0x7f090318;
    public static final int ll_content = 0x7f090319;
    public static final int ll_gift = 0x7f09031a;
    public static final int ll_info = 0x7f09031b;
    public static final int ll_info_1 = 0x7f09031c;
    public static final int ll_intimate = 0x7f09031d;
    public static final int ll_money = 0x7f09031e;
    public static final int ll_p = 0x7f09031f;
    public static final int ll_photo = 0x7f090320;
    public static final int ll_play = 0x7f090321;
    public static final int ll_resend = 0x7f090322;
    public static final int ll_search = 0x7f090323;
    public static final int ll_show_img = 0x7f090324;
    public static final int ll_show_voice = 0x7f090325;
    public static final int ll_signature = 0x7f090326;
    public static final int ll_top = 0x7f090327;
    public static final int ll_user = 0x7f090328;
    public static final int ll_video = 0x7f090329;
    public static final int ll_voice = 0x7f09032a;
    public static final int ll_zs = 0x7f09032b;
    public static final int load_failure = 0x7f09032c;
    public static final int loading = 0x7f09032d;
    public static final int location = 0x7f09032f;
    public static final int locus = 0x7f090330;
    public static final int login = 0x7f090331;
    public static final int login_phone = 0x7f090332;
    public static final int login_pwd = 0x7f090333;
    public static final int login_tip = 0x7f090334;
    public static final int login_wx = 0x7f090335;
    public static final int logout = 0x7f090336;
    public static final int lover = 0x7f090337;
    public static final int luncher_bg = 0x7f090338;
    /**
     * mView at 0x7f09033a sorts ahead of magicindc at 0x7f09033b because the capital V is below
     * the lowercase a in character order. A maintainer scanning the list for a camel-case name has
     * to look before the lowercase names that share its prefix.
     */
    public static final int mView = 0x7f09033a;
    public static final int magicindc = 0x7f09033b;
    public static final int main = 0x7f09033c;
    public static final int makoto = 0x7f09033d;
    public static final int map = 0x7f09033e;
    public static final int mark = 0x7f09033f;
    public static final int medal = 0x7f090344;
    public static final int money = 0x7f09034d;
    public static final int money_zs = 0x7f09034f;
    public static final int month = 0x7f090350;
    public static final int more_container = 0x7f090353;
    public static final int msg = 0x7f090355;
    public static final int mul_sign = 0x7f090358;
    public static final int my_box = 0x7f09035a;
    public static final int my_kefu = 0x7f09035b;
    public static final int my_rel = 0x7f09035c;
    public static final int my_rose = 0x7f09035d;
    public static final int my_vip = 0x7f09035e;
    public static final int name = 0x7f09035f;
    public static final int name_group = 0x7f090362;
    public static final int name_top_1 = 0x7f090363;
    public static final int name_top_2 = 0x7f090364;
    public static final int name_top_3 = 0x7f090365;
    public static final int name_u = 0x7f090366;
    public static final int net_state = 0x7f090368;
    public static final int nine_grid_view = 0x7f09036d;
    public static final int no_data = 0x7f09036f;
    public static final int no_data_container = 0x7f090370;
    public static final int npb = 0x7f090377;
    public static final int num = 0x7f090378;
    public static final int number = 0x7f09037b;
    public static final int nums = 0x7f09037c;
    /**
     * password and password2, at 0x7f0903bc and 0x7f0903bd, follow nums at 0x7f09037c after a jump
     * of 0x40. Gaps of this size show that values outside the listed set exist between neighbours,
     * which is why a range check between two fields can match numbers that belong to none of them.
     */
    public static final int password = 0x7f0903bc;
    public static final int password2 = 0x7f0903bd;
    public static final int pay_1 = 0x7f0903c3;
    public static final int pay_2 = 0x7f0903c4;
    public static final int pay_al = 0x7f0903c5;
    public static final int pay_wx = 0x7f0903c6;
    public static final int phone = 0x7f0903cc;
    public static final int pickerview = 0x7f0903cf;
    public static final int play = 0x7f0903d1;
    public static final int playViewContainer = 0x7f0903d2;
    public static final int play_container = 0x7f0903d3;
    public static final int play_gif = 0x7f0903d4;
    public static final int play_img = 0x7f0903d5;
    public static final int player = 0x7f0903d6;
    public static final int presence = 0x7f0903de;
    public static final int price = 0x7f0903df;
    public static final int price_video = 0x7f0903e0;
    public static final int price_voice = 0x7f0903e1;
    public static final int privacy_protocol = 0x7f0903e2;
    public static final int progress = 0x7f0903e3;
    public static final int progressbar = 0x7f0903e6;
    public static final int protecter = 0x7f0903e7;
    public static final int radioButton = 0x7f0903eb;
    public static final int radio_group = 0x7f0903ee;
    public static final int realname = 0x7f0903f7;
    public static final int record_tip = 0x7f0903f8;
    public static final int recycle_hit = 0x7f0903fd;
    /**
     * recyclerView at 0x7f0903fe and recycler_view at 0x7f090402 are separate ids, as are
     * recyclerView2, recyclerView_pic and recyclerView_wrap between them. Code that reaches a list
     * through one spelling does not find a list tagged with the other.
     */
    public static final int recyclerView = 0x7f0903fe;
    public static final int recyclerView2 = 0x7f0903ff;
    public static final int recyclerView_pic = 0x7f090400;
    public static final int recyclerView_wrap = 0x7f090401;
    public static final int recycler_view = 0x7f090402;
    public static final int recycler_view_pay_type = 0x7f090403;
    public static final int recyclertype = 0x7f090404;
    public static final int red_box = 0x7f090405;
    public static final int red_point = 0x7f090406;
    public static final int refresh = 0x7f090407;
    public static final int refreshLayout = 0x7f090408;
    public static final int refreshView = 0x7f090409;
    public static final int register = 0x7f09040a;
    public static final int rel = 0x7f09040b;
    public static final int rel_controller = 0x7f09040c;
    public static final int rel_def = 0x7f09040d;
    public static final int rel_gift = 0x7f09040e;
    public static final int reward = 0x7f090413;
    public static final int reward_audit = 0x7f090414;
    public static final int right = 0x7f090415;
    public static final int rl = 0x7f09041a;
    public static final int rl_record = 0x7f09041c;
    public static final int rl_video_show = 0x7f09041d;
    /**
     * root at 0x7f09041e and rootView at 0x7f09041f are adjacent but distinct. Their values differ
     * by exactly one only because no other name sorts between them.
     */
    public static final int root = 0x7f09041e;
    public static final int rootView = 0x7f09041f;
    public static final int rose = 0x7f090420;
    public static final int rose_num = 0x7f090421;
    public static final int rv_container = 0x7f090423;
    public static final int rv_dynamic = 0x7f090424;
    public static final int rv_gift = 0x7f090425;
    public static final int rv_info = 0x7f090426;
    public static final int rv_photo = 0x7f090427;
    public static final int rv_tag = 0x7f090428;
    public static final int rv_video = 0x7f090429;
    public static final int safe = 0x7f09042a;
    public static final int say_hello = 0x7f09042f;
    public static final int scl_info = 0x7f090432;
    public static final int scl_reward = 0x7f090433;
    public static final int score = 0x7f090434;
    public static final int score_ll = 0x7f090435;
    public static final int search = 0x7f09043e;
    public static final int select = 0x7f09044a;
    public static final int send_chat = 0x7f09044d;
    public static final int send_gift = 0x7f09044e;
    public static final int set = 0x7f09044f;
    public static final int sex = 0x7f090450;
    public static final int sex_group = 0x7f090451;
    public static final int sex_top1 = 0x7f090452;
    public static final int sex_top2 = 0x7f090453;
    public static final int sex_top3 = 0x7f090454;
    public static final int share = 0x7f090455;
    public static final int share_bg = 0x7f090456;
    public static final int share_line = 0x7f090457;
    public static final int share_tv = 0x7f090458;
    public static final int signature = 0x7f090460;
    public static final int small_size_preview = 0x7f090465;
    public static final int smart_refresh = 0x7f090467;
    /**
     * socre at 0x7f09046e and score at 0x7f090434 are unrelated ids, and so are score_ll and
     * socre. The field has to be used as it is spelled here, since the layout carries the same
     * spelling in its @+id.
     */
    public static final int socre = 0x7f09046e;
    public static final int sound_time = 0x7f09046f;
    public static final int sound_time_ll = 0x7f090470;
    public static final int spinner = 0x7f090474;
    public static final int star = 0x7f090487;
    public static final int state = 0x7f09048c;
    public static final int state_1 = 0x7f09048d;
    public static final int state_2 = 0x7f09048e;
    public static final int state_ll = 0x7f090490;
    public static final int status = 0x7f090495;
    public static final int stl = 0x7f090497;
    public static final int sub_title = 0x7f09049a;
    public static final int submit = 0x7f09049c;
    public static final int svga = 0x7f0904a1;
    public static final int svgaImage = 0x7f0904a2;
    public static final int tabMode = 0x7f0904a5;
    public static final int tab_group = 0x7f0904a6;
    public static final int tab_layout = 0x7f0904a7;
    public static final int text = 0x7f0904b6;
    /**
     * textView11 through textView14 run without a gap, 0x7f0904bb to 0x7f0904be. They lie 0x05
     * above text at 0x7f0904b6, so four unassigned numbers separate the two groups.
     */
    public static final int textView11 = 0x7f0904bb;
    public static final int textView12 = 0x7f0904bc;
    public static final int textView13 = 0x7f0904bd;
    public static final int textView14 = 0x7f0904be;
    public static final int thumb = 0x7f0904c6;
    public static final int time = 0x7f0904c7;
    public static final int time_tv = 0x7f0904c9;
    public static final int tip = 0x7f0904ca;
    public static final int title = 0x7f0904cd;
    public static final int titleView = 0x7f0904d0;
    public static final int title_right = 0x7f0904d2;
    public static final int title_sub = 0x7f0904d3;
    public static final int title_view = 0x7f0904d5;
    public static final int tname = 0x7f0904d6;
    public static final int today = 0x7f0904d7;
    public static final int toolbar = 0x7f0904da;
    public static final int top = 0x7f0904dc;
    public static final int top_container = 0x7f0904e7;
    public static final int top_ll = 0x7f0904e8;
    public static final int top_recycle = 0x7f0904e9;
    public static final int top_rel = 0x7f0904ea;
    /**
     * tv at 0x7f0904f9 and tv2 at 0x7f0904fb come before tvAddress because digits sort below
     * capitals. The camel-case names tvAddress to tvSex come before tv_1 because capitals sort
     * below the underscore. tv_1_1 follows tv_1 directly because a name that is the prefix of
     * another sorts first.
     */
    public static final int tv = 0x7f0904f9;
    public static final int tv2 = 0x7f0904fb;
    public static final int tvAddress = 0x7f0904fd;
    public static final int tvAge = 0x7f0904fe;
    public static final int tvNumber = 0x7f090501;
    public static final int tvPresence = 0x7f090502;
    public static final int tvSex = 0x7f090503;
    public static final int tv_1 = 0x7f090504;
    public static final int tv_1_1 = 0x7f090505;
    public static final int tv_2 = 0x7f090506;
    public static final int tv_2_1 = 0x7f090507;
    public static final int tv_age = 0x7f090508;
    public static final int tv_audio = 0x7f090509;
    public static final int tv_autograph = 0x7f09050a;
    public static final int tv_bind = 0x7f09050c;
    public static final int tv_career = 0x7f09050e;
    public static final int tv_comment_num = 0x7f09050f;
    public static final int tv_content = 0x7f090511;
    public static final int tv_deposit_bonus = 0x7f090514;
    public static final int tv_direct_push = 0x7f090515;
    public static final int tv_dynamic = 0x7f090516;
    public static final int tv_game_tag = 0x7f090517;
    public static final int tv_gift_num = 0x7f090518;
    public static final int tv_height = 0x7f090519;
    public static final int tv_hight = 0x7f09051a;
    public static final int tv_id = 0x7f09051b;
    public static final int tv_ignore = 0x7f09051c;
    public static final int tv_img_num = 0x7f09051d;
    public static final int tv_info = 0x7f09051e;
    public static final int tv_like_num = 0x7f09051f;
    public static final int tv_location = 0x7f090520;
    public static final int tv_name = 0x7f090522;
    public static final int tv_nick_name = 0x7f090523;
    public static final int tv_num = 0x7f090524;
    public static final int tv_number = 0x7f090525;
    public static final int tv_partner = 0x7f090526;
    public static final int tv_pay_all = 0x7f090527;
    public static final int tv_pay_day = 0x7f090528;
    public static final int tv_praise_num = 0x7f090529;
    public static final int tv_promote = 0x7f09052a;
    public static final int tv_promotional_rewards = 0x7f09052b;
    public static final int tv_recharge = 0x7f09052c;
    public static final int tv_recharge_rewards = 0x7f09052d;
    public static final int tv_remarks = 0x7f09052e;
    public static final int tv_school = 0x7f09052f;
    public static final int tv_search = 0x7f090530;
    public static final int tv_sex = 0x7f090531;
    public static final int tv_share_num = 0x7f090532;
    public static final int tv_show = 0x7f090533;
    public static final int tv_social = 0x7f090534;
    public static final int tv_social_rewards = 0x7f090535;
    public static final int tv_symbol = 0x7f090536;
    public static final int tv_team = 0x7f090537;
    public static final int tv_time = 0x7f090538;
    public static final int tv_time_sieve = 0x7f090539;
    public static final int tv_time_start = 0x7f09053a;
    public static final int tv_title = 0x7f09053b;
    /**
     * tv_top_1 to tv_top_3 (0x7f09053c to 0x7f09053e) form a run of three consecutive values.
     * name_top_1 to name_top_3 (0x7f090363 to 0x7f090365), sex_top1 to sex_top3 (0x7f090452 to
     * 0x7f090454) and image_top_1 to image_top_3 (0x7f090270 to 0x7f090272) form similar runs,
     * which lets code pick the nth item by adding n - 1 to the first while the runs stay unbroken.
     */
    public static final int tv_top_1 = 0x7f09053c;
    public static final int tv_top_2 = 0x7f09053d;
    public static final int tv_top_3 = 0x7f09053e;
    public static final int tv_topic_name = 0x7f09053f;
    public static final int tv_update_info = 0x7f090540;
    public static final int tv_video = 0x7f090541;
    public static final int tv_xingzuo = 0x7f090542;
    public static final int tv_zy = 0x7f090544;
    public static final int tvmsg = 0x7f090545;
    /**
     * type and type1 to type4 hold five consecutive values, 0x7f09054a to 0x7f09054e. type_2_rl
     * sits three numbers later at 0x7f090551, so it falls outside any loop over that run.
     */
    public static final int type = 0x7f09054a;
    public static final int type1 = 0x7f09054b;
    public static final int type2 = 0x7f09054c;
    public static final int type3 = 0x7f09054d;
    public static final int type4 = 0x7f09054e;
    public static final int type_2_rl = 0x7f090551;
    public static final int update = 0x7f09055f;
    public static final int upload = 0x7f090560;
    public static final int user_id = 0x7f090562;
    public static final int user_m = 0x7f090563;
    public static final int user_name1 = 0x7f090564;
    public static final int user_name2 = 0x7f090565;
    public static final int user_protocol = 0x7f090566;
    public static final int user_setting = 0x7f090567;
    public static final int user_w = 0x7f090568;
    public static final int version = 0x7f09056c;
    public static final int vide_bottom = 0x7f09056f;
    public static final int video = 0x7f090570;
    public static final int video_group = 0x7f090571;
    public static final int video_price = 0x7f090572;
    public static final int video_thumb = 0x7f090573;
    public static final int video_view = 0x7f090574;
    public static final int view = 0x7f090575;
    public static final int view2 = 0x7f090576;
    public static final int view3 = 0x7f090577;
    /**
     * viewPager at 0x7f090578 and vp2 at 0x7f090597 are different ids. Each is matched only by the
     * layout that uses its exact name.
     */
    public static final int viewPager = 0x7f090578;
    public static final int view_camera_crop_bottom = 0x7f090579;
    public static final int view_camera_crop_left = 0x7f09057a;
    public static final int view_camera_crop_top = 0x7f09057b;
    /**
     * view_stub, view_stub2 and view_stub3 are consecutive, 0x7f09057f to 0x7f090581, and are
     * preceded by a gap of three numbers after view_camera_crop_top at 0x7f09057b.
     */
    public static final int view_stub = 0x7f09057f;
    public static final int view_stub2 = 0x7f090580;
    public static final int view_stub3 = 0x7f090581;
    public static final int vip = 0x7f090586;
    public static final int vip_info = 0x7f090587;
    public static final int vip_num = 0x7f090588;
    public static final int vip_num_2 = 0x7f090589;
    /**
     * visible is likewise a view id, 0x7f09058a, distinct both from View.VISIBLE, which is 0, and
     * from the invisible field above.
     */
    public static final int visible = 0x7f09058a;
    public static final int visitor_num = 0x7f09058c;
    public static final int voice = 0x7f09058d;
    public static final int voice_duration = 0x7f09058e;
    public static final int voice_play = 0x7f090590;
    public static final int voice_price = 0x7f090591;
    public static final int voice_time = 0x7f090593;
    public static final int voice_video = 0x7f090595;
    public static final int voice_view = 0x7f090596;
    public static final int vp2 = 0x7f090597;
    public static final int watch_num = 0x7f090599;
    public static final int webView = 0x7f09059a;
    public static final int web_rel = 0x7f09059b;
    public static final int weidu = 0x7f09059d;
    /**
     * wheelView at 0x7f09059f and wheelview at 0x7f0905ba differ only in the case of one letter,
     * yet they are separate ids 0x1b apart. The capital V puts wheelView before weidu's neighbours
     * in the sort.
     */
    public static final int wheelView = 0x7f09059f;
    /**
     * Because Java names are case-sensitive, R$id.wheelview and R$id.wheelView both compile.
     * Choosing the wrong one gives a different number, and findViewById then returns another view
     * or null instead of failing at build time.
     */
    public static final int wheelview = 0x7f0905ba;
    public static final int work = 0x7f0905bf;
    /**
     * zan holds the largest value, 0x7f0905ce. The 666 fields here therefore spread over a span of
     * 0x585, or 1413, possible numbers from 0x7f09004a, and that difference is the gaps seen
     * throughout the list.
     */
    public static final int zan = 0x7f0905ce;

    /**
     * The private constructor, together with final on the class, means no instance or subclass can
     * be created, so access goes only through the static fields. Reading one of these constant
     * fields does not trigger initialization of this class at run time, because the value is a
     * compile-time constant.
     */
    private R$id() {
    }
}
