/*
 * Gives each color resource name an int ID; the constant identifies the color resource and is not
 * itself a color value, so it has to be resolved through the Android resources before it can be
 * drawn. Declaration order does not follow the values: IDs rise with the names sorted by character
 * code, so digits come before uppercase letters, then underscore, then lowercase. The name alone
 * does not fix the color that resolves from it. Every field is a compile-time constant copied into
 * each class that reads it.
 */
package com.dorlenia.quelian;

public final class R$color {
    /**
     * The purple and teal constants are declared first but hold higher IDs than black at
     * 2131099758, so no table or comparison may rely on declaration order.
     */
    public static final int purple_200 = 2131099995;
    public static final int purple_500 = 2131099996;
    public static final int purple_700 = 2131099997;
    public static final int teal_200 = 2131100016;
    public static final int teal_700 = 2131100017;
    public static final int white = 2131100040;
    public static final int black = 2131099758;
    public static final int all_bg = 2131099749;
    /**
     * The gray IDs are not consecutive (gray1 is 2131099904, gray2 is 2131099907), so adding an
     * offset to gray1 does not give the next shade.
     */
    public static final int gray1 = 2131099904;
    public static final int gray2 = 2131099907;
    public static final int gray3 = 2131099908;
    public static final int gray4 = 2131099909;
    public static final int gray5 = 2131099910;
    public static final int gray6 = 2131099911;
    public static final int gray7 = 2131099912;
    public static final int gray8 = 2131099913;
    public static final int textColor = 2131100018;
    public static final int textColor2 = 2131100019;
    public static final int textColor3 = 2131100020;
    public static final int red = 2131099998;
    public static final int sex_main = 2131100007;
    public static final int sex_wuman = 2131100008;
    public static final int transparent = 2131100024;
    public static final int background = 2131099752;
    public static final int ffdc4f = 2131099867;
    public static final int red2 = 2131099999;
    public static final int line = 2131099918;
    public static final int global = 2131099903;
    public static final int red3 = 2131100000;
    public static final int follow = 2131099868;
    public static final int black2 = 2131099760;
    /**
     * _f6f6f6 at 2131099709 falls between _ededed (2131099706) and _fe7f5d (2131099711), ordered
     * by the text of the name only.
     */
    public static final int _f6f6f6 = 2131099709;
    public static final int month_red = 2131099939;
    /**
     * These double-underscore names get 2131099695 and 2131099696, after _FF6600 (2131099694) and
     * before _a0a0a0 (2131099697), because '_' (95) sorts between 'F' (70) and 'a' (97).
     */
    public static final int __picker_item_photo_border_n = 2131099695;
    public static final int __picker_item_photo_border_selected = 2131099696;
    public static final int _4F4F4F = 2131099662;
    public static final int _757575 = 2131099675;
    public static final int _010101 = 2131099652;
    public static final int _9c9c9c = 2131099681;
    public static final int _525252 = 2131099663;
    public static final int _ededed = 2131099706;
    public static final int _c49b5f = 2131099703;
    public static final int _fe7f5d = 2131099711;
    public static final int _D3D3D4 = 2131099683;
    public static final int _5db4ff = 2131099667;
    public static final int _b8bbbb = 2131099701;
    public static final int _f86d67 = 2131099710;
    public static final int _FD554C = 2131099693;
    public static final int _bec0c0 = 2131099702;
    public static final int _41C01A = 2131099661;
    public static final int _595656 = 2131099666;
    public static final int _D9005C = 2131099684;
    public static final int _ffe2ab = 2131099720;
    public static final int _b1b1b1 = 2131099700;
    public static final int _a1a1a1 = 2131099698;
    public static final int _e9e9e9 = 2131099704;
    public static final int _DBDBDB = 2131099685;
    public static final int _2050DD = 2131099655;
    public static final int _ff9600 = 2131099716;
    public static final int _EAEAEA = 2131099688;
    public static final int _E3E3E3 = 2131099687;
    public static final int _2e2e2e = 2131099656;
    public static final int _383838 = 2131099659;
    public static final int _989898 = 2131099679;
    public static final int _fefefe = 2131099712;
    public static final int _a0a0a0 = 2131099697;
    public static final int _ffe09e = 2131099719;
    public static final int _373737 = 2131099658;
    public static final int _a3a3a3 = 2131099699;
    public static final int _656565 = 2131099670;
    public static final int _939393 = 2131099678;
    public static final int _F5D3CC = 2131099691;
    public static final int _f4f4f4 = 2131099708;
    public static final int _6d6d6d = 2131099673;
    public static final int _FF6600 = 2131099694;
    public static final int _ff7a95 = 2131099715;
    public static final int _DE5824 = 2131099686;
    public static final int _ff5e6f = 2131099714;
    public static final int _00c809 = 2131099651;
    public static final int _9E9E9E = 2131099680;
    public static final int _613a08 = 2131099668;
    public static final int _f34545 = 2131099707;
    public static final int _676767 = 2131099671;
    public static final int _616161 = 2131099669;
    public static final int _ff4200 = 2131099713;
    public static final int _00b3d9 = 2131099650;
    public static final int _032DFF = 2131099653;
    /**
     * _00E80B (2131099649) sorts before _00b3d9 (2131099650) because uppercase 'E' (69) precedes
     * lowercase 'b' (98).
     */
    public static final int _00E80B = 2131099649;
    public static final int _6f6f6f = 2131099674;
    public static final int _575757 = 2131099665;
    public static final int _ED4343 = 2131099689;
    /**
     * _A1B1B1B gets 2131099682, after _9c9c9c (2131099681), because '9' (57) sorts before 'A'
     * (65).
     */
    public static final int _A1B1B1B = 2131099682;
    public static final int _ffba5b = 2131099718;
    public static final int _8487de = 2131099676;
    public static final int _3a37cf = 2131099660;
    public static final int _ffeaca = 2131099721;
    public static final int _323232 = 2131099657;
    /**
     * _55 (2131099664) lands between _525252 and _575757, since names compare character by
     * character and the second character '5' falls between '2' and '7'.
     */
    public static final int _55 = 2131099664;
    public static final int _036bae = 2131099654;
    /**
     * Declared near the end, _008636 still holds the lowest ID in the class, 2131099648.
     */
    public static final int _008636 = 2131099648;
    public static final int _ead691 = 2131099705;
    public static final int _ffb696 = 2131099717;
    public static final int _EF6060 = 2131099690;
    public static final int _686868 = 2131099672;
    public static final int _8D8D8D = 2131099677;
    public static final int _F5F5F5 = 2131099692;

    /**
     * The private constructor keeps this constant holder from being instantiated outside the
     * class.
     */
    private R$color() {
    }
}
