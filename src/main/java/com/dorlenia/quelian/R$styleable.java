/*
 * Describes each custom view's attribute set as a public int array of attribute resource
 * identifiers, plus one index constant per attribute that gives its position in that array. In the
 * usual Android pattern an array such as BubbleLayout is passed to obtainStyledAttributes, and
 * each value is then read from the returned TypedArray with the matching index, so array order and
 * index constants must stay in step. In every array here the identifiers rise in value, the index
 * constants run from 0 to length minus 1, and they follow the character order of the attribute
 * names.
 */
package com.dorlenia.quelian;

/**
 * Being final with a private constructor, the class cannot be subclassed or instantiated; it is
 * read only through its static fields.
 */
public final class R$styleable {
    /**
     * Worked example: BubbleLayout_bubbleRadius is 5, so it selects BubbleLayout[5], which is
     * 2130968937, and BubbleLayout_arrowHeight is 1, which selects 2130968630. An index constant
     * is a position, not an attribute ID, and is meaningful only with the array whose name it
     * begins with.
     */
    public static final int[] BubbleLayout = {2130968628, 2130968630, 2130968631, 2130968633, 2130968936, 2130968937};
    public static final int BubbleLayout_arrowDirecrion = 0;
    public static final int BubbleLayout_arrowHeight = 1;
    public static final int BubbleLayout_arrowPositionY = 2;
    public static final int BubbleLayout_arrowWidth = 3;
    public static final int BubbleLayout_bubbleBgColor = 4;
    public static final int BubbleLayout_bubbleRadius = 5;
    /**
     * Unlike the int fields, an array field is not a compile-time constant: users read it from
     * this class at run time, while the index constants are copied into them when they compile, so
     * both must come from the same copy of this class or the positions can drift apart.
     */
    public static final int[] ChatVoiceLayout = {2130969091, 2130969092};
    public static final int ChatVoiceLayout_cvl_direction = 0;
    public static final int ChatVoiceLayout_cvl_duration = 1;
    public static final int[] CircleProgress = {2130969069, 2130969070, 2130969071, 2130969072, 2130969073};
    public static final int CircleProgress_cp_bg_color = 0;
    public static final int CircleProgress_cp_cur_progress = 1;
    public static final int CircleProgress_cp_fg_color = 2;
    public static final int CircleProgress_cp_max_progress = 3;
    public static final int CircleProgress_cp_stroke_width = 4;
    public static final int[] CoinGiveLayout = {2130968972, 2130968973, 2130968974, 2130968975, 2130968976};
    public static final int CoinGiveLayout_cgl_arrow_height = 0;
    public static final int CoinGiveLayout_cgl_arrow_offset_x = 1;
    public static final int CoinGiveLayout_cgl_arrow_width = 2;
    public static final int CoinGiveLayout_cgl_bg_color = 3;
    public static final int CoinGiveLayout_cgl_radius = 4;
    public static final int[] CommonRefreshView = {2130969075, 2130969076, 2130969077, 2130969078};
    public static final int CommonRefreshView_crv_itemCount = 0;
    public static final int CommonRefreshView_crv_layout = 1;
    public static final int CommonRefreshView_crv_loadMoreEnable = 2;
    public static final int CommonRefreshView_crv_refreshEnable = 3;
    /**
     * The twelve indices form four groups of three, one group per side in the order bottom, left,
     * right, top, and each group holds drawable, height and width; so
     * DrawableTextView_dt_left_height is 4 and points at 2130969147.
     */
    public static final int[] DrawableTextView = {2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154};
    public static final int DrawableTextView_dt_bottom_drawable = 0;
    public static final int DrawableTextView_dt_bottom_height = 1;
    public static final int DrawableTextView_dt_bottom_width = 2;
    public static final int DrawableTextView_dt_left_drawable = 3;
    public static final int DrawableTextView_dt_left_height = 4;
    public static final int DrawableTextView_dt_left_width = 5;
    public static final int DrawableTextView_dt_right_drawable = 6;
    public static final int DrawableTextView_dt_right_height = 7;
    public static final int DrawableTextView_dt_right_width = 8;
    public static final int DrawableTextView_dt_top_drawable = 9;
    public static final int DrawableTextView_dt_top_height = 10;
    public static final int DrawableTextView_dt_top_width = 11;
    public static final int[] ImpressGroup = {2130969274, 2130969275, 2130969276, 2130969277};
    public static final int ImpressGroup_ig_im_gravity = 0;
    public static final int ImpressGroup_ig_im_height = 1;
    public static final int ImpressGroup_ig_im_padding = 2;
    public static final int ImpressGroup_ig_im_radius = 3;
    public static final int[] ImpressTextView = {2130969477, 2130969478, 2130969479};
    public static final int ImpressTextView_mt_checked = 0;
    public static final int ImpressTextView_mt_color = 1;
    public static final int ImpressTextView_mt_radius = 2;
    public static final int[] LoadingBar = {2130969398, 2130969399};
    public static final int LoadingBar_lb_bg_color = 0;
    public static final int LoadingBar_lb_fg_color = 1;
    public static final int[] MyFrameLayout2 = {2130969444, 2130969445};
    public static final int MyFrameLayout2_mfl_offestY = 0;
    public static final int MyFrameLayout2_mfl_ratio = 1;
    /**
     * A one-element array goes through the same lookup with index 0; MyLinearLayout2,
     * MyLinearLayout3 and MyLinearLayout4 hold different identifiers (2130969451, 2130969450,
     * 2130969449), so each reads its own attribute even though each set has just one.
     */
    public static final int[] MyLinearLayout2 = {2130969451};
    public static final int MyLinearLayout2_mll_span_count = 0;
    public static final int[] MyLinearLayout3 = {2130969450};
    public static final int MyLinearLayout3_mll_height_percent = 0;
    public static final int[] MyLinearLayout4 = {2130969449};
    public static final int MyLinearLayout4_mll4_count = 0;
    public static final int[] MyRelativeLayout2 = {2130969475, 2130969476};
    public static final int MyRelativeLayout2_mrl_ratio = 0;
    public static final int MyRelativeLayout2_mrl_scaleX = 1;
    public static final int[] MyViewPager = {2130968954};
    public static final int MyViewPager_canScroll = 0;
    /**
     * Valid indices here run from 0 to 9; progress_text_color (4) and progress_text_size (6) are
     * not adjacent because progress_text_offset sorts between them.
     */
    public static final int[] NumberProgressBar = {2130969541, 2130969542, 2130969543, 2130969544, 2130969545, 2130969546, 2130969547, 2130969548, 2130969549, 2130969550};
    public static final int NumberProgressBar_progress_current = 0;
    public static final int NumberProgressBar_progress_max = 1;
    public static final int NumberProgressBar_progress_reached_bar_height = 2;
    public static final int NumberProgressBar_progress_reached_color = 3;
    public static final int NumberProgressBar_progress_text_color = 4;
    public static final int NumberProgressBar_progress_text_offset = 5;
    public static final int NumberProgressBar_progress_text_size = 6;
    public static final int NumberProgressBar_progress_text_visibility2 = 7;
    public static final int NumberProgressBar_progress_unreached_bar_height = 8;
    public static final int NumberProgressBar_progress_unreached_color = 9;
    public static final int[] PopupLayout = {2130969528, 2130969529, 2130969530, 2130969531, 2130969532, 2130969533};
    public static final int PopupLayout_pop_arrow_height = 0;
    public static final int PopupLayout_pop_arrow_width = 1;
    public static final int PopupLayout_pop_bg_color = 2;
    public static final int PopupLayout_pop_radius = 3;
    public static final int PopupLayout_pop_stroke_color = 4;
    public static final int PopupLayout_pop_stroke_width = 5;
    /**
     * The last two identifiers, 2130970000 and 2130970001, sit at indices 8 and 9, matching
     * thumbWidth and tickCount, the last two names in character order.
     */
    public static final int[] RangeSlider = {2130969400, 2130969401, 2130969406, 2130969407, 2130969431, 2130969446, 2130969579, 2130969580, 2130970000, 2130970001};
    public static final int RangeSlider_leftThumbDrawable = 0;
    public static final int RangeSlider_leftThumbIndex = 1;
    public static final int RangeSlider_lineColor = 2;
    public static final int RangeSlider_lineHeight = 3;
    public static final int RangeSlider_maskColor = 4;
    public static final int RangeSlider_midThumbDrawable = 5;
    public static final int RangeSlider_rightThumbDrawable = 6;
    public static final int RangeSlider_rightThumbIndex = 7;
    public static final int RangeSlider_thumbWidth = 8;
    public static final int RangeSlider_tickCount = 9;
    public static final int[] RatioImageView = {2130969578};
    public static final int RatioImageView_ri_ratio = 0;
    public static final int[] SideIndexBar = {2130969687, 2130969688, 2130969689, 2130969690};
    public static final int SideIndexBar_sib_check_text_color = 0;
    public static final int SideIndexBar_sib_text_size = 1;
    public static final int SideIndexBar_sib_text_space = 2;
    public static final int SideIndexBar_sib_uncheck_text_color = 3;
    /**
     * SquareImageView_radius is index 2, between the left_ and right_ corner entries, because
     * indices follow name order rather than the order of the corners.
     */
    public static final int[] SquareImageView = {2130969402, 2130969403, 2130969558, 2130969581, 2130969582};
    public static final int SquareImageView_left_bottom_radius = 0;
    public static final int SquareImageView_left_top_radius = 1;
    public static final int SquareImageView_radius = 2;
    public static final int SquareImageView_right_bottom_radius = 3;
    public static final int SquareImageView_right_top_radius = 4;
    /**
     * tbn_tip is index 6, the last of seven, since tip sorts after every tbn_text_ name.
     */
    public static final int[] TabButton = {2130969942, 2130969943, 2130969944, 2130969945, 2130969946, 2130969947, 2130969948};
    public static final int TabButton_tbn_checked = 0;
    public static final int TabButton_tbn_icon_array_id = 1;
    public static final int TabButton_tbn_icon_size = 2;
    public static final int TabButton_tbn_text_color_checked = 3;
    public static final int TabButton_tbn_text_color_unchecked = 4;
    public static final int TabButton_tbn_text_size = 5;
    public static final int TabButton_tbn_tip = 6;
    public static final int[] VideoRecordBtnView = {2130970072, 2130970073, 2130970074, 2130970075};
    public static final int VideoRecordBtnView_vrb_color = 0;
    public static final int VideoRecordBtnView_vrb_max_width = 1;
    public static final int VideoRecordBtnView_vrb_min_width = 2;
    public static final int VideoRecordBtnView_vrb_start_width = 3;
    /**
     * The identifiers jump from 2130969292 at index 2 to 2130970063 at index 3, so entries in one
     * array need not lie close together in value, only in ascending order.
     */
    public static final int[] WarpLinearLayout = {2130969240, 2130969261, 2130969292, 2130970063};
    public static final int WarpLinearLayout_grivate = 0;
    public static final int WarpLinearLayout_horizontal_Space = 1;
    public static final int WarpLinearLayout_isFull = 2;
    public static final int WarpLinearLayout_vertical_Space = 3;

    /**
     * The empty private constructor keeps the class from being instantiated; all its fields are
     * static.
     */
    private R$styleable() {
    }
}
