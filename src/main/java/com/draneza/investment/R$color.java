/*
 * Names integer IDs of color resources, type byte 0x06, whose entry indices fill 0x0000 to 0x0086
 * without gaps while declarations run roughly alphabetically. An ID is not a color: it has to be
 * resolved through Resources or a context helper to get the ARGB value, and the hex-looking
 * suffixes in some names are only names, with the real value defined in resource XML. Declaration
 * position has no effect on any ID.
 */
package com.draneza.investment;

public final class R$color {
	public static final int background_grey_default=0x7f060003;
	/**
	 * backgrount_grey_default is a separate entry, 0x0d, from background_grey_default at 0x03;
	 * each resolves to its own definition, so editing one leaves callers of the other unchanged.
	 */
	public static final int backgrount_grey_default=0x7f06000d;
	public static final int black=0x7f06003b;
	public static final int black_494949=0x7f06003c;
	public static final int black_595757=0x7f06003e;
	public static final int blue=0x7f06004f;
	public static final int blue_3498DB=0x7f060037;
	public static final int blue_476A81=0x7f060013;
	/**
	 * blue_476A81 at 0x13 and blue_476a81 at 0x38 differ only in letter case, yet Java field names
	 * are case-sensitive, so they are two distinct resources with two distinct IDs.
	 */
	public static final int blue_476a81=0x7f060038;
	public static final int blue_607c8f=0x7f060044;
	public static final int blue_6E90E8=0x7f060039;
	public static final int blue_97B0C8=0x7f060010;
	public static final int blue_A3C8E3=0x7f060012;
	public static final int blue_E4EFF7=0x7f060014;
	public static final int blue_a3b2c1=0x7f060011;
	public static final int blue_stroke=0x7f060079;
	public static final int button_blue=0x7f060008;
	public static final int button_blue_p=0x7f060007;
	public static final int category_tab_highlight_bg=0x7f060009;
	public static final int category_tab_highlight_text=0x7f06000a;
	public static final int city_click=0x7f060055;
	public static final int color1=0x7f06005d;
	/**
	 * The colorN series runs color1 to color8 at 0x5d to 0x64 and then color10 at 0x65; no color9
	 * field exists, so a reference to it fails to compile.
	 */
	public static final int color10=0x7f060065;
	public static final int color2=0x7f06005e;
	public static final int color3=0x7f06005f;
	public static final int color4=0x7f060060;
	public static final int color5=0x7f060061;
	public static final int color6=0x7f060062;
	public static final int color7=0x7f060063;
	public static final int color8=0x7f060064;
	public static final int flat_default_bg=0x7f06005a;
	public static final int flat_default_line=0x7f06005b;
	public static final int flat_default_list_item_selected=0x7f06005c;
	public static final int font_red=0x7f060005;
	public static final int font_red_p=0x7f060006;
	public static final int gray=0x7f060056;
	public static final int gray1=0x7f060057;
	public static final int gray10=0x7f06006d;
	public static final int gray11=0x7f06006e;
	public static final int gray_5d5d5d=0x7f060070;
	public static final int gray3=0x7f060066;
	public static final int gray4=0x7f060067;
	public static final int gray6=0x7f060069;
	public static final int gray7=0x7f06006a;
	public static final int gray8=0x7f06006b;
	public static final int gray2=0x7f060058;
	public static final int gray5=0x7f060068;
	public static final int gray9=0x7f06006c;
	public static final int gray_5f5f5f=0x7f06006f;
	public static final int gray_616161=0x7f060073;
	/**
	 * gray_7f5d5d5d at 0x71 and gray_df5d5d5d at 0x72 are entries separate from gray_5d5d5d at
	 * 0x70; whatever each resolves to is set in its resource definition, not derived from the
	 * name.
	 */
	public static final int gray_7f5d5d5d=0x7f060071;
	public static final int gray_989898=0x7f060074;
	public static final int gray_dark=0x7f060059;
	public static final int gray_df5d5d5d=0x7f060072;
	public static final int gray_stroke=0x7f060078;
	public static final int green_279D3D=0x7f060015;
	public static final int green_52D467=0x7f06001a;
	public static final int green_8ADD66=0x7f060018;
	public static final int green_A2DC62=0x7f060016;
	public static final int green_AAE1B4=0x7f060019;
	public static final int green_BFDDA5=0x7f060017;
	public static final int green_EDF5EA=0x7f060031;
	public static final int greendeep=0x7f060043;
	public static final int greensimple=0x7f060046;
	public static final int grey_787878=0x7f060022;
	public static final int grey_898989=0x7f060021;
	public static final int grey_8dcb99=0x7f06002e;
	public static final int grey_999999=0x7f060023;
	public static final int grey_9FA0A0=0x7f06001b;
	public static final int grey_BBBBBB=0x7f060020;
	public static final int grey_C0C0C0=0x7f060027;
	public static final int grey_C6C6C6=0x7f06000f;
	public static final int grey_CACACA=0x7f06000c;
	public static final int grey_CDCECE=0x7f06001c;
	public static final int grey_D2D2D2=0x7f06002a;
	public static final int grey_DCDCDC=0x7f060028;
	public static final int grey_DFE5DB=0x7f06002d;
	public static final int grey_E5E5E5=0x7f06002c;
	public static final int grey_E9E9E9=0x7f06002b;
	public static final int grey_EEEEEE=0x7f060029;
	public static final int grey_assessment_result=0x7f060048;
	public static final int grey_b3b3b3=0x7f06002f;
	public static final int grey_b9b9b9=0x7f060030;
	public static final int grey_bg=0x7f060052;
	public static final int grey_d8d8d8=0x7f06000e;
	public static final int grey_f7ada9=0x7f06003f;
	public static final int grey_fcfcfc=0x7f06001e;
	public static final int grey_fund_record=0x7f060035;
	public static final int grey_hint=0x7f060036;
	public static final int grey_tab_font=0x7f060042;
	public static final int grey_xiaozi=0x7f06001f;
	public static final int insu_title_bg=0x7f060051;
	public static final int item_press_color=0x7f06000b;
	public static final int lctvcolor=0x7f060077;
	public static final int line=0x7f060054;
	public static final int list_click=0x7f060040;
	/**
	 * none is an ordinary color entry at 0x49, not a null or zero ID, and it still needs resolving
	 * like any other field.
	 */
	public static final int none=0x7f060049;
	public static final int orange_ED8722=0x7f060025;
	public static final int orange_F87D40=0x7f060024;
	public static final int orange_FF5216=0x7f060026;
	/**
	 * Passing an ID straight to a setter that expects a color paints the ID's own bits: 0x7f060000
	 * read as ARGB gives alpha 0x7f, about half of 0xff, red 0x06, green and blue 0x00, a faint
	 * near-black instead of the intended red.
	 */
	public static final int red=0x7f060000;
	public static final int red_D70031=0x7f060033;
	public static final int red_E74C3C=0x7f060001;
	public static final int red_F65642=0x7f060032;
	public static final int red_FF5A5A=0x7f060034;
	public static final int red_assessment_result=0x7f060047;
	public static final int sm_title_bg=0x7f060050;
	/**
	 * The state_ group fills 0x4a to 0x4e, while stateColor, declared further down, sits apart at
	 * 0x3d.
	 */
	public static final int state_blue=0x7f06004b;
	public static final int state_gray=0x7f06004e;
	public static final int state_orange=0x7f06004d;
	public static final int state_red=0x7f06004a;
	public static final int state_yellow=0x7f06004c;
	public static final int stateColor=0x7f06003d;
	public static final int text_blue=0x7f060041;
	public static final int text_grey=0x7f060053;
	public static final int title_bg=0x7f060004;
	public static final int transparent=0x7f06003a;
	public static final int transparent_5f=0x7f060045;
	public static final int tvbackground1=0x7f060075;
	public static final int tvbackground2=0x7f060076;
	/**
	 * Entries with the share-board prefix take the final block, 0x7a to 0x86, thirteen IDs
	 * following blue_stroke at 0x79.
	 */
	public static final int umeng_socialize_color_group=0x7f06007b;
	public static final int umeng_socialize_comments_bg=0x7f06007a;
	public static final int umeng_socialize_divider=0x7f06007e;
	public static final int umeng_socialize_edit_bg=0x7f060085;
	public static final int umeng_socialize_grid_divider_line=0x7f060086;
	public static final int umeng_socialize_list_item_bgcolor=0x7f06007d;
	public static final int umeng_socialize_list_item_textcolor=0x7f06007c;
	public static final int umeng_socialize_text_friends_list=0x7f060081;
	public static final int umeng_socialize_text_share_content=0x7f060082;
	public static final int umeng_socialize_text_time=0x7f06007f;
	public static final int umeng_socialize_text_title=0x7f060080;
	public static final int umeng_socialize_text_ucenter=0x7f060084;
	public static final int umeng_socialize_ucenter_bg=0x7f060083;
	/**
	 * white shares the low block 0x00 to 0x02 with red and red_E74C3C, and like every field here
	 * must be resolved before use as a paint value.
	 */
	public static final int white=0x7f060002;
	public static final int white_F2EEEB=0x7f06001d;
}
