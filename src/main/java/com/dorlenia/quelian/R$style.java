/*
 * Maps style and theme names to integer resource identifiers for Android calls that take a style
 * or theme ID; the class only holds constants and cannot be instantiated. Entries follow character
 * order, so capitalised names come before lowercase ones, and values rise in that same order but
 * with gaps.
 */
package com.dorlenia.quelian;

public final class R$style {
    public static final int AppTheme = 2131820551;
    public static final int AppTheme2 = 2131820552;
    public static final int CoreActivityTranslucent = 2131820746;
    public static final int LauncherAppTheme = 2131820759;
    public static final int Notice_AlertDialogStyle = 2131820760;
    public static final int Theme_MPlus = 2131820904;
    public static final int UpdateAppDialog = 2131820948;
    public static final int UpdateAppNumberProgressBar_Red = 2131820949;
    public static final int WarpLinearLayoutDefault = 2131820950;
    public static final int bottomToTopAnim = 2131821082;
    public static final int bottomToTopAnim2 = 2131821083;
    public static final int dialog = 2131821111;
    public static final int dialog2 = 2131821112;
    public static final int dialog3 = 2131821113;
    public static final int dialog4 = 2131821114;
    public static final int dialog5 = 2131821115;
    public static final int dialog6 = 2131821116;
    public static final int edit_profile_group = 2131821117;
    /**
     * groupLast is 2131821119 and edit_profile_group is 2131821117, so 2131821118 is held by no
     * constant here.
     */
    public static final int groupLast = 2131821119;
    public static final int leftToRightAnim = 2131821120;
    public static final int line2 = 2131821121;

    private R$style() {
    }
}
