/*
 * Maps each drawable name to a fixed int identifier so other code can refer to an image or shape
 * by a Java constant instead of a string. The values form one unbroken run, starting at 0x7f020000
 * and rising by exactly one per entry down to 0x7f0202d4, which gives 725 distinct constants.
 * Nothing here is computed at run time: there are no methods, no mutable state and no required
 * call order. Callers simply read a field such as `R$drawable.ic_launcher` and pass the int on to
 * whatever API expects a drawable identifier.
 */
package com.draneza.investment;

/**
 * Declared final and holding only static final fields, so the class is a namespace of constants
 * rather than something to instantiate or extend. Because every field is a constant variable of
 * primitive type with a literal initializer, Java copies the value into each class that reads it
 * at compile time. A caller compiled against an older copy of this table therefore keeps the old
 * number until it is rebuilt.
 */
public final class R$drawable {
    /**
     * First entry and the base of the whole run: its value is the shared prefix 0x7f02 in the
     * upper 16 bits with an index of 0 in the lower 16. Every later constant keeps that same upper
     * half and only the low half grows. As a result, value minus 0x7f020000 always equals the
     * entry's position in this list.
     */
    public static final int add_cardtext_selector = 0x7f020000;
    /**
     * One step past the base. 0x7f020001 minus 0x7f020000 gives 1, so this is entry 1. Every value
     * is distinct, so any two names in this class can be told apart by their ints alone. They can
     * also all serve together as case labels in a single switch without a duplicate-label error.
     */
    public static final int add_icon = 0x7f020001;
    public static final int agree = 0x7f020002;
    public static final int agree_checkbox_selector = 0x7f020003;
    /**
     * Sits directly before its `_p` partner on the next line. The two are consecutive: 0x7f020004
     * and 0x7f020005. That adjacency comes from the sort order of the names, since a name is
     * always followed by longer names that begin with it. The values carry no link between the
     * two; code that wants the pair must name both fields.
     */
    public static final int arrow_back = 0x7f020004;
    public static final int arrow_back_p = 0x7f020005;
    /**
     * The `arrow_fh` / `arrow_fh_p` and `arrow_gb` / `arrow_gb_p` pairs repeat the
     * base-then-suffix layout. Their values are 0x7f020006 through 0x7f020009, one apart each.
     * Inserting a new name between them would shift every later value by one, which is harmless
     * only for callers compiled together with this table.
     */
    public static final int arrow_fh = 0x7f020006;
    public static final int arrow_fh_p = 0x7f020007;
    public static final int arrow_gb = 0x7f020008;
    public static final int arrow_gb_p = 0x7f020009;
    /**
     * Follows all the `arrow_` names because entries are ordered character by character. The
     * underscore (0x5F) sorts before the letter s (0x73), so `arrow_gb_p` comes before
     * `arrowside`. That puts `arrowside` at index 0x0a, or 10 in decimal.
     */
    public static final int arrowside = 0x7f02000a;
    /**
     * Start of a short `bg_` group running from 0x7f02000b to 0x7f020011, seven entries. Grouping
     * by prefix is only a naming habit. Nothing in the code ties these values together beyond
     * their being adjacent integers.
     */
    public static final int bg_banner = 0x7f02000b;
    public static final int bg_category_bar = 0x7f02000c;
    public static final int bg_category_indicator = 0x7f02000d;
    public static final int bg_collectitem_selector = 0x7f02000e;
    public static final int bg_huodong = 0x7f02000f;
    public static final int bg_qipao_hint = 0x7f020010;
    public static final int bg_toast = 0x7f020011;
    /**
     * Index 0x12, or 18, right after `bg_toast` at 17. Its value depends only on where it sits in
     * this list and not on what its name says. Code that reads the field always gets the number
     * written here, whatever name ordering might suggest.
     */
    public static final int draneza_bg = 0x7f020012;
    /**
     * Opens the long `btn_` block, which runs through `btn_zyyd_p` at 0x7f020064. That is 0x64
     * minus 0x13 plus 1, so 82 entries in all. Most names come in base / `_p` pairs, but not all:
     * `btn_chexian`, `btn_daik` and `btn_send` appear without a partner.
     */
    public static final int btn_baoxian = 0x7f020013;
    public static final int btn_baoxian_p = 0x7f020014;
    public static final int btn_bg_gray = 0x7f020015;
    public static final int btn_black = 0x7f020016;
    public static final int btn_black_p = 0x7f020017;
    public static final int btn_chexian = 0x7f020018;
    public static final int btn_close = 0x7f020019;
    public static final int btn_close_p = 0x7f02001a;
    public static final int btn_daik = 0x7f02001b;
    public static final int btn_delete_bg = 0x7f02001c;
    public static final int btn_diy = 0x7f02001d;
    public static final int btn_diy_p = 0x7f02001e;
    public static final int btn_fanhui = 0x7f02001f;
    public static final int btn_fanhui_p = 0x7f020020;
    public static final int btn_gjssxbao = 0x7f020021;
    public static final int btn_gjssxbao_p = 0x7f020022;
    public static final int btn_jgh = 0x7f020023;
    public static final int btn_jgh_p = 0x7f020024;
    public static final int btn_jiantou = 0x7f020025;
    public static final int btn_jiantou_p = 0x7f020026;
    public static final int btn_jijin = 0x7f020027;
    public static final int btn_jijin_p = 0x7f020028;
    /**
     * A name containing "selector" is still a plain int like its neighbours. The field type does
     * nothing to separate selector entries from single images, so calling code cannot tell them
     * apart by looking at the value.
     */
    public static final int btn_jump_selector = 0x7f020029;
    public static final int btn_licai = 0x7f02002a;
    public static final int btn_licai_p = 0x7f02002b;
    /**
     * The four `btn_my_` names take consecutive values from 0x7f02002c to 0x7f02002f and have no
     * `_p` partners. Anything looping over them would depend on that contiguity. Adding a fifth
     * name that sorts among them would renumber everything after it.
     */
    public static final int btn_my_chiyou = 0x7f02002c;
    public static final int btn_my_jilu = 0x7f02002d;
    public static final int btn_my_shezhi = 0x7f02002e;
    public static final int btn_my_zixuan = 0x7f02002f;
    public static final int btn_nxz = 0x7f020030;
    public static final int btn_nxz_p = 0x7f020031;
    public static final int btn_pm_dw = 0x7f020032;
    public static final int btn_pm_dw_p = 0x7f020033;
    public static final int btn_pm_sp = 0x7f020034;
    public static final int btn_pm_sp_p = 0x7f020035;
    public static final int btn_pm_tj = 0x7f020036;
    public static final int btn_pm_wddd = 0x7f020037;
    public static final int btn_pm_wddd_p = 0x7f020038;
    public static final int btn_pm_wdsc = 0x7f020039;
    public static final int btn_pm_wdsc_p = 0x7f02003a;
    public static final int btn_pm_ysj = 0x7f02003b;
    public static final int btn_pm_ysj_p = 0x7f02003c;
    public static final int btn_pm_zz = 0x7f02003d;
    public static final int btn_qiquanbao = 0x7f02003e;
    public static final int btn_qiquanbao_p = 0x7f02003f;
    public static final int btn_send = 0x7f020040;
    public static final int btn_shaix = 0x7f020041;
    public static final int btn_shaix_p = 0x7f020042;
    public static final int btn_shichang = 0x7f020043;
    public static final int btn_shichang_p = 0x7f020044;
    public static final int btn_shoucang = 0x7f020045;
    public static final int btn_shoucang_p = 0x7f020046;
    public static final int btn_ssan = 0x7f020047;
    public static final int btn_ssan_p = 0x7f020048;
    public static final int btn_swjin = 0x7f020049;
    public static final int btn_swjin_p = 0x7f02004a;
    public static final int btn_sys = 0x7f02004b;
    public static final int btn_sys_p = 0x7f02004c;
    public static final int btn_td = 0x7f02004d;
    public static final int btn_td_p = 0x7f02004e;
    public static final int btn_tiyan = 0x7f02004f;
    public static final int btn_tiyan_p = 0x7f020050;
    /**
     * Four variants share one stem here: plain, `_p`, `_w` and `_w_p`, at 0x51 through 0x54. The
     * `_p` form sorts before `_w` because p comes before w. Because of that, a name's suffix
     * cannot be read as a fixed offset from the base in general.
     */
    public static final int btn_two_dimension_code = 0x7f020051;
    public static final int btn_two_dimension_code_p = 0x7f020052;
    public static final int btn_two_dimension_code_w = 0x7f020053;
    public static final int btn_two_dimension_code_w_p = 0x7f020054;
    public static final int btn_whbao = 0x7f020055;
    public static final int btn_whbao_p = 0x7f020056;
    public static final int btn_whsxbao = 0x7f020057;
    public static final int btn_whsxbao_p = 0x7f020058;
    public static final int btn_wo = 0x7f020059;
    public static final int btn_wo_p = 0x7f02005a;
    public static final int btn_yslc = 0x7f02005b;
    public static final int btn_yslc_p = 0x7f02005c;
    public static final int btn_zhijin = 0x7f02005d;
    public static final int btn_zhijin_p = 0x7f02005e;
    public static final int btn_zixuan = 0x7f02005f;
    public static final int btn_zixuan_p = 0x7f020060;
    public static final int btn_zixun = 0x7f020061;
    public static final int btn_zixun_p = 0x7f020062;
    public static final int btn_zyyd = 0x7f020063;
    public static final int btn_zyyd_p = 0x7f020064;
    /**
     * Identifiers are used exactly as spelled, `butten_qw` included. Callers bind to the exact
     * name at compile time, so renaming a field here breaks every reference until those references
     * are updated. Changing only the value does not break the build.
     */
    public static final int butten_qw = 0x7f020065;
    public static final int butten_qw_p = 0x7f020066;
    /**
     * The `button_` block follows `butten_` and runs from 0x67 to 0x89, which is 35 entries. As
     * with `btn_`, most stems have a `_p` partner one value higher. `button_check` and
     * `button_checked` are a separate pair of stems, not a base and suffix.
     */
    public static final int button_check = 0x7f020067;
    public static final int button_checked = 0x7f020068;
    public static final int button_close = 0x7f020069;
    public static final int button_close_p = 0x7f02006a;
    public static final int button_cpin = 0x7f02006b;
    public static final int button_cpin_p = 0x7f02006c;
    public static final int button_diy = 0x7f02006d;
    public static final int button_diy_p = 0x7f02006e;
    public static final int button_ejsc = 0x7f02006f;
    public static final int button_ejsc_p = 0x7f020070;
    public static final int button_jsq = 0x7f020071;
    public static final int button_jsq_p = 0x7f020072;
    public static final int button_jxr = 0x7f020073;
    public static final int button_jxr_p = 0x7f020074;
    public static final int button_new_msg = 0x7f020075;
    public static final int button_new_msg_p = 0x7f020076;
    public static final int button_refresh = 0x7f020077;
    public static final int button_refresh_p = 0x7f020078;
    public static final int button_sg = 0x7f020079;
    public static final int button_sg_p = 0x7f02007a;
    public static final int button_ss = 0x7f02007b;
    public static final int button_ss_p = 0x7f02007c;
    public static final int button_ssmm = 0x7f02007d;
    public static final int button_ssmm_p = 0x7f02007e;
    public static final int button_ssou = 0x7f02007f;
    public static final int button_sye = 0x7f020080;
    public static final int button_sye_p = 0x7f020081;
    public static final int button_tianjia = 0x7f020082;
    public static final int button_tianjia_p = 0x7f020083;
    public static final int button_tj = 0x7f020084;
    public static final int button_tj_p = 0x7f020085;
    public static final int button_xiaoxi = 0x7f020086;
    public static final int button_xiaoxi_p = 0x7f020087;
    public static final int button_zyys = 0x7f020088;
    public static final int button_zyys_p = 0x7f020089;
    /**
     * The next two names are spelled `chekbox1` and `chekbox2`. They sit right after this one at
     * 0x8b and 0x8c, so their numeric suffixes happen to match their offsets from it.
     */
    public static final int checkbox_selector = 0x7f02008a;
    public static final int chekbox1 = 0x7f02008b;
    public static final int chekbox2 = 0x7f02008c;
    public static final int chosen = 0x7f02008d;
    public static final int city_selector = 0x7f02008e;
    public static final int collect_default = 0x7f02008f;
    public static final int edit_background_shape = 0x7f020090;
    public static final int edit_bg = 0x7f020091;
    /**
     * Start of the `flat_` and `frame_` names, 0x92 through 0xa0. The values keep counting by one
     * with no gaps, so index arithmetic of the form value minus base still holds here: 0x7f020098
     * minus 0x7f020000 gives 152.
     */
    public static final int flat_btn_red_click_disable = 0x7f020092;
    public static final int flat_ic_list_arrow = 0x7f020093;
    public static final int flat_ic_more_schedule = 0x7f020094;
    public static final int flat_item_up_round_bg = 0x7f020095;
    public static final int frame_background_lightgray = 0x7f020096;
    public static final int frame_background_lightgray_press = 0x7f020097;
    public static final int frame_button_red = 0x7f020098;
    public static final int frame_button_red_click = 0x7f020099;
    public static final int frame_button_red_delete_click = 0x7f02009a;
    public static final int frame_lightgray_prompt = 0x7f02009b;
    public static final int frame_one_click_shape = 0x7f02009c;
    public static final int frame_one_shape = 0x7f02009d;
    public static final int frame_textview_shape_blue = 0x7f02009e;
    public static final int frame_textview_shape_lv = 0x7f02009f;
    public static final int frame_textview_shape_zi = 0x7f0200a0;
    public static final int gray_buy = 0x7f0200a1;
    public static final int gray_star = 0x7f0200a2;
    /**
     * `guide1` to `guide3` are consecutive (0xa3, 0xa4, 0xa5), so `guide3 - guide1` evaluates to
     * 2. Any caller computing `guide1 + i` gets the right entry only while no new name sorts
     * between them.
     */
    public static final int guide1 = 0x7f0200a3;
    public static final int guide2 = 0x7f0200a4;
    public static final int guide3 = 0x7f0200a5;
    public static final int guide_indicator2 = 0x7f0200a6;
    public static final int guide_indicator_selector = 0x7f0200a7;
    public static final int halfcircle_background_shape = 0x7f0200a8;
    public static final int ic_category_expand = 0x7f0200a9;
    public static final int ic_category_expand_normal = 0x7f0200aa;
    public static final int ic_category_expand_pressed = 0x7f0200ab;
    public static final int ic_category_left_edge = 0x7f0200ac;
    public static final int ic_category_right_edge = 0x7f0200ad;
    /**
     * Worked index: 0x7f0200ae minus 0x7f020000 is 0xae, which is 174, so this is the 175th
     * constant counting from one. The neighbouring `ic_launchershare` is 175, because
     * "ic_launcher" is a prefix of it and therefore sorts first.
     */
    public static final int ic_launcher = 0x7f0200ae;
    public static final int ic_launchershare = 0x7f0200af;
    /**
     * The `icon_` group spans 0xb0 to 0xd1, 34 entries. Names with numbers in the middle, such as
     * `icon_p102_cancel` and `icon_p401_beat`, are ordered by character like everything else, not
     * by the value of the number.
     */
    public static final int icon_aodaliya = 0x7f0200b0;
    public static final int icon_cardinfo_bank = 0x7f0200b1;
    public static final int icon_chao = 0x7f0200b2;
    public static final int icon_checkmark = 0x7f0200b3;
    public static final int icon_country_del = 0x7f0200b4;
    public static final int icon_country_del_p = 0x7f0200b5;
    public static final int icon_gangbi = 0x7f0200b6;
    public static final int icon_hui = 0x7f0200b7;
    public static final int icon_meiyuan = 0x7f0200b8;
    public static final int icon_notific = 0x7f0200b9;
    public static final int icon_ouyuan = 0x7f0200ba;
    public static final int icon_p102_cancel = 0x7f0200bb;
    public static final int icon_p102_cancelpress = 0x7f0200bc;
    public static final int icon_p401_beat = 0x7f0200bd;
    public static final int icon_rearch = 0x7f0200be;
    public static final int icon_renminbi = 0x7f0200bf;
    public static final int icon_riyuan = 0x7f0200c0;
    public static final int icon_sand_more = 0x7f0200c1;
    public static final int icon_sand_more_p = 0x7f0200c2;
    public static final int icon_sm_up = 0x7f0200c3;
    public static final int icon_sxb_calendar = 0x7f0200c4;
    public static final int icon_sxb_calendar_p = 0x7f0200c5;
    public static final int icon_sxb_choose = 0x7f0200c6;
    public static final int icon_sxb_chosen = 0x7f0200c7;
    public static final int icon_sxb_down = 0x7f0200c8;
    public static final int icon_sxb_effictive = 0x7f0200c9;
    public static final int icon_sxb_noteffictive = 0x7f0200ca;
    public static final int icon_sxb_pop = 0x7f0200cb;
    public static final int icon_sxb_pop_p = 0x7f0200cc;
    public static final int icon_sxb_refresh = 0x7f0200cd;
    public static final int icon_sxb_refresh_p = 0x7f0200ce;
    public static final int icon_sxb_result = 0x7f0200cf;
    public static final int icon_sxb_up = 0x7f0200d0;
    public static final int icon_user = 0x7f0200d1;
    public static final int imag_money = 0x7f0200d2;
    public static final int imag_xtxx = 0x7f0200d3;
    /**
     * Here `image_background01`, `image_background02` and `image_background_01` are three separate
     * constants at 0xd4, 0xd5 and 0xd6. They differ only by an underscore, so a typo between them
     * compiles without error and silently picks a different value.
     */
    public static final int image_background01 = 0x7f0200d4;
    public static final int image_background02 = 0x7f0200d5;
    public static final int image_background_01 = 0x7f0200d6;
    public static final int image_bbsy = 0x7f0200d7;
    public static final int image_bj = 0x7f0200d8;
    public static final int image_calculator_p = 0x7f0200d9;
    public static final int image_cardinfo_bg = 0x7f0200da;
    public static final int image_cardinfo_bg_green = 0x7f0200db;
    public static final int image_cardtocard = 0x7f0200dc;
    public static final int image_cardtocard_p = 0x7f0200dd;
    public static final int image_cjwy = 0x7f0200de;
    /**
     * Seven `image_collect_` names run consecutively from 0xdf to 0xe5. Their order is
     * alphabetical by the part after the prefix, and that order alone decides each value.
     */
    public static final int image_collect_gjs = 0x7f0200df;
    public static final int image_collect_jj = 0x7f0200e0;
    public static final int image_collect_lc = 0x7f0200e1;
    public static final int image_collect_option = 0x7f0200e2;
    public static final int image_collect_swgjs = 0x7f0200e3;
    public static final int image_collect_sxb = 0x7f0200e4;
    public static final int image_collect_whb = 0x7f0200e5;
    public static final int image_cs = 0x7f0200e6;
    public static final int image_daima = 0x7f0200e7;
    public static final int image_daima_p = 0x7f0200e8;
    public static final int image_dfx = 0x7f0200e9;
    public static final int image_dian = 0x7f0200ea;
    public static final int image_dian_p = 0x7f0200eb;
    public static final int image_diy = 0x7f0200ec;
    public static final int image_diyicon = 0x7f0200ed;
    public static final int image_dl = 0x7f0200ee;
    public static final int image_dotted_line_h = 0x7f0200ef;
    public static final int image_dotted_line_v = 0x7f0200f0;
    public static final int image_dqlc = 0x7f0200f1;
    public static final int image_dqr2 = 0x7f0200f2;
    /**
     * The five `image_fund_checked_` colours take 0xf3 to 0xf7. Since they are contiguous,
     * `image_fund_checked_yellow - image_fund_checked_croci` equals 4. That difference is part of
     * the current layout, not a promise the table makes.
     */
    public static final int image_fund_checked_croci = 0x7f0200f3;
    public static final int image_fund_checked_gray = 0x7f0200f4;
    public static final int image_fund_checked_green = 0x7f0200f5;
    public static final int image_fund_checked_red = 0x7f0200f6;
    public static final int image_fund_checked_yellow = 0x7f0200f7;
    public static final int image_fund_fail = 0x7f0200f8;
    public static final int image_fund_lx = 0x7f0200f9;
    public static final int image_fund_ok = 0x7f0200fa;
    public static final int image_fxpg = 0x7f0200fb;
    public static final int image_gerengouh = 0x7f0200fc;
    public static final int image_gerenjieg = 0x7f0200fd;
    public static final int image_gjs = 0x7f0200fe;
    public static final int image_gjs_p = 0x7f0200ff;
    public static final int image_gray = 0x7f020100;
    public static final int image_greed = 0x7f020101;
    public static final int image_gy = 0x7f020102;
    public static final int image_gy_p = 0x7f020103;
    public static final int image_home_jijin = 0x7f020104;
    public static final int image_home_licai = 0x7f020105;
    public static final int image_home_touzird = 0x7f020106;
    public static final int image_home_yuan = 0x7f020107;
    public static final int image_home_yuan_p = 0x7f020108;
    public static final int image_home_yuelc = 0x7f020109;
    public static final int image_home_zixun = 0x7f02010a;
    /**
     * The suffixes 01 and 05 leave a gap in the names, yet the values are consecutive, 0x10b and
     * 0x10c. Numbers inside a name say nothing about the distance between values.
     */
    public static final int image_hyuan01 = 0x7f02010b;
    public static final int image_hyuan05 = 0x7f02010c;
    public static final int image_jgh = 0x7f02010d;
    public static final int image_jinjinzhongzhi = 0x7f02010e;
    public static final int image_jj = 0x7f02010f;
    public static final int image_jj_p = 0x7f020110;
    public static final int image_jjfk = 0x7f020111;
    public static final int image_jjfk_p = 0x7f020112;
    public static final int image_jjicon = 0x7f020113;
    public static final int image_jz = 0x7f020114;
    public static final int image_lb = 0x7f020115;
    public static final int image_lc = 0x7f020116;
    public static final int image_lc_p = 0x7f020117;
    public static final int image_lcejsc = 0x7f020118;
    public static final int image_licaibutoum = 0x7f020119;
    public static final int image_licaitoum = 0x7f02011a;
    public static final int image_logo = 0x7f02011b;
    public static final int image_mmgl = 0x7f02011c;
    public static final int image_mmgl_p = 0x7f02011d;
    public static final int image_mrcg = 0x7f02011e;
    public static final int image_non_net = 0x7f02011f;
    public static final int image_option = 0x7f020120;
    public static final int image_option_bg = 0x7f020121;
    public static final int image_option_p = 0x7f020122;
    public static final int image_optionfee = 0x7f020123;
    public static final int image_pm_jia = 0x7f020124;
    public static final int image_pm_jia_p = 0x7f020125;
    public static final int image_pm_jian = 0x7f020126;
    public static final int image_pm_jian_p = 0x7f020127;
    public static final int image_pm_zfcg = 0x7f020128;
    public static final int image_qx = 0x7f020129;
    public static final int image_red = 0x7f02012a;
    public static final int image_rmbj = 0x7f02012b;
    public static final int image_share_dqlc = 0x7f02012c;
    public static final int image_share_jjxq = 0x7f02012d;
    public static final int image_share_lcxq = 0x7f02012e;
    public static final int image_share_rmjj = 0x7f02012f;
    public static final int image_share_ztjj = 0x7f020130;
    public static final int image_share_zxxq = 0x7f020131;
    public static final int image_shijinz = 0x7f020132;
    public static final int image_sjyuand = 0x7f020133;
    public static final int image_smewm = 0x7f020134;
    public static final int image_smewm_p = 0x7f020135;
    public static final int image_sxb = 0x7f020136;
    public static final int image_sxb_p = 0x7f020137;
    public static final int image_sxjiantou = 0x7f020138;
    /**
     * The `image_syi` series is ordered by string, not by number. `image_syi1` is 0x13a, then 10
     * through 16 take 0x13b to 0x141, and only after that does `image_syi2` land at 0x142. So
     * `image_syi2 - image_syi1` is 8, not 1, and code must never compute a member of this series
     * from its suffix.
     */
    public static final int image_syi = 0x7f020139;
    public static final int image_syi1 = 0x7f02013a;
    public static final int image_syi10 = 0x7f02013b;
    public static final int image_syi11 = 0x7f02013c;
    public static final int image_syi12 = 0x7f02013d;
    public static final int image_syi13 = 0x7f02013e;
    public static final int image_syi14 = 0x7f02013f;
    public static final int image_syi15 = 0x7f020140;
    public static final int image_syi16 = 0x7f020141;
    public static final int image_syi2 = 0x7f020142;
    public static final int image_syi3 = 0x7f020143;
    public static final int image_syi4 = 0x7f020144;
    public static final int image_syi5 = 0x7f020145;
    public static final int image_syi6 = 0x7f020146;
    public static final int image_syi7 = 0x7f020147;
    public static final int image_syi8 = 0x7f020148;
    public static final int image_syi9 = 0x7f020149;
    public static final int image_sylj = 0x7f02014a;
    public static final int image_tj = 0x7f02014b;
    public static final int image_tj_p = 0x7f02014c;
    public static final int image_wjl = 0x7f02014d;
    public static final int image_wwqg = 0x7f02014e;
    public static final int image_xuxian = 0x7f02014f;
    public static final int image_yb = 0x7f020150;
    public static final int image_yhk = 0x7f020151;
    public static final int image_yqsy = 0x7f020152;
    public static final int image_yuan = 0x7f020153;
    public static final int image_yuan_p = 0x7f020154;
    public static final int image_zantingjiaoyi = 0x7f020155;
    public static final int image_zantingshuhui = 0x7f020156;
    public static final int image_zantsg = 0x7f020157;
    public static final int image_zycl = 0x7f020158;
    public static final int images_selector = 0x7f020159;
    public static final int img_btn_clear = 0x7f02015a;
    public static final int img_btn_clear_p = 0x7f02015b;
    public static final int img_dataform = 0x7f02015c;
    public static final int img_down = 0x7f02015d;
    public static final int img_fund_banner = 0x7f02015e;
    public static final int img_fund_banner2 = 0x7f02015f;
    public static final int img_fund_icon = 0x7f020160;
    public static final int img_home_default = 0x7f020161;
    public static final int img_key = 0x7f020162;
    public static final int img_order_down = 0x7f020163;
    public static final int img_order_up = 0x7f020164;
    public static final int img_other = 0x7f020165;
    public static final int img_other_p = 0x7f020166;
    public static final int img_up = 0x7f020167;
    public static final int imge_share = 0x7f020168;
    public static final int imge_share_p = 0x7f020169;
    public static final int imge_unreader = 0x7f02016a;
    public static final int insu_area_check = 0x7f02016b;
    public static final int insu_btn_blue = 0x7f02016c;
    public static final int insu_btn_blue_p = 0x7f02016d;
    public static final int insu_btn_red = 0x7f02016e;
    public static final int insu_btn_red_p = 0x7f02016f;
    public static final int insu_check = 0x7f020170;
    public static final int insu_checked = 0x7f020171;
    public static final int insu_icon_chosen = 0x7f020172;
    public static final int insu_image_default = 0x7f020173;
    public static final int insu_nochose = 0x7f020174;
    public static final int insu_selectedcountry_bg = 0x7f020175;
    public static final int insu_success_icon = 0x7f020176;
    public static final int jiazai = 0x7f020177;
    public static final int list_item_up_round_bg = 0x7f020178;
    public static final int loading = 0x7f020179;
    /**
     * `lock_default` and its numbered variants 1 to 9 fill ten consecutive slots, 0x17a to 0x183.
     * Single digits sort in numeric order, so here `lock_default9 - lock_default` is 9.
     */
    public static final int lock_default = 0x7f02017a;
    public static final int lock_default1 = 0x7f02017b;
    public static final int lock_default2 = 0x7f02017c;
    public static final int lock_default3 = 0x7f02017d;
    public static final int lock_default4 = 0x7f02017e;
    public static final int lock_default5 = 0x7f02017f;
    public static final int lock_default6 = 0x7f020180;
    public static final int lock_default7 = 0x7f020181;
    public static final int lock_default8 = 0x7f020182;
    public static final int lock_default9 = 0x7f020183;
    /**
     * This single entry at 0x184 sits between the `lock_default` and `lock_error` series. It
     * pushes `lock_error` to 0x185, so the `lock_error` series does not start exactly ten after
     * `lock_default`.
     */
    public static final int lock_drag_direction_green_up = 0x7f020184;
    /**
     * `lock_error` with suffixes 1 to 9 takes 0x185 to 0x18e. `lock_selected` and its nine
     * variants follow at 0x18f to 0x198. Each series is contiguous within itself, so any offset
     * from 0 to 9 above a series base stays inside that series.
     */
    public static final int lock_error = 0x7f020185;
    public static final int lock_error1 = 0x7f020186;
    public static final int lock_error2 = 0x7f020187;
    public static final int lock_error3 = 0x7f020188;
    public static final int lock_error4 = 0x7f020189;
    public static final int lock_error5 = 0x7f02018a;
    public static final int lock_error6 = 0x7f02018b;
    public static final int lock_error7 = 0x7f02018c;
    public static final int lock_error8 = 0x7f02018d;
    public static final int lock_error9 = 0x7f02018e;
    public static final int lock_selected = 0x7f02018f;
    public static final int lock_selected1 = 0x7f020190;
    public static final int lock_selected2 = 0x7f020191;
    public static final int lock_selected3 = 0x7f020192;
    public static final int lock_selected4 = 0x7f020193;
    public static final int lock_selected5 = 0x7f020194;
    public static final int lock_selected6 = 0x7f020195;
    public static final int lock_selected7 = 0x7f020196;
    public static final int lock_selected8 = 0x7f020197;
    public static final int lock_selected9 = 0x7f020198;
    /**
     * After the three `lock_` series come `lock_view_b` and `lock_view_d` at 0x199 and 0x19a. They
     * close the `lock_` prefix before `love` at 0x19b.
     */
    public static final int lock_view_b = 0x7f020199;
    public static final int lock_view_d = 0x7f02019a;
    public static final int love = 0x7f02019b;
    public static final int main_user_bg = 0x7f02019c;
    public static final int marker2 = 0x7f02019d;
    /**
     * Six `mo_scanner_` names occupy 0x19e to 0x1a3. `mo_scanner_light_light` follows
     * `mo_scanner_light` because the shorter name is a prefix of the longer one.
     */
    public static final int mo_scanner_album = 0x7f02019e;
    public static final int mo_scanner_arrow = 0x7f02019f;
    public static final int mo_scanner_back_img = 0x7f0201a0;
    public static final int mo_scanner_bg = 0x7f0201a1;
    public static final int mo_scanner_light = 0x7f0201a2;
    public static final int mo_scanner_light_light = 0x7f0201a3;
    public static final int msg_new = 0x7f0201a4;
    public static final int noagree = 0x7f0201a5;
    public static final int nochose = 0x7f0201a6;
    public static final int noread_count = 0x7f0201a7;
    public static final int notific_icon = 0x7f0201a8;
    /**
     * Here `pay_dialog_tiket0` and `pay_dialog_tiket1` are consecutive, 0x1a9 and 0x1aa. A
     * zero-based suffix happens to equal the offset from the first entry in this pair.
     */
    public static final int pay_dialog_tiket0 = 0x7f0201a9;
    public static final int pay_dialog_tiket1 = 0x7f0201aa;
    public static final int pay_sendmessage = 0x7f0201ab;
    public static final int pay_ticket_dialog = 0x7f0201ac;
    public static final int progress_style_green = 0x7f0201ad;
    public static final int progress_style_red = 0x7f0201ae;
    public static final int progressbar_loading = 0x7f0201af;
    public static final int pulldown = 0x7f0201b0;
    public static final int pullup = 0x7f0201b1;
    public static final int risk_assess_selector = 0x7f0201b2;
    public static final int sb_tolerate_poor_bg_bg = 0x7f0201b3;
    public static final int sb_toleratepoor_dot = 0x7f0201b4;
    /**
     * The `select_button_` names sort before `selector_` because the underscore sorts before r.
     * That keeps these seven entries, 0x1b5 to 0x1bb, ahead of the long selector block.
     */
    public static final int select_button_city = 0x7f0201b5;
    public static final int select_button_colse = 0x7f0201b6;
    public static final int select_button_gps_icon = 0x7f0201b7;
    public static final int select_button_jia = 0x7f0201b8;
    public static final int select_button_jian = 0x7f0201b9;
    public static final int select_button_tianjian = 0x7f0201ba;
    public static final int select_button_yx_code = 0x7f0201bb;
    /**
     * The `selector_` prefix is the largest group in the table. It runs from 0x1bc to 0x214, which
     * is 0x214 minus 0x1bc plus 1, or 89 entries. Within it, `selector_bntton_` sorts before
     * `selector_btn_` and `selector_button_`, because "bn" comes before "bt" character by
     * character.
     */
    public static final int selector_background_lightgray = 0x7f0201bc;
    public static final int selector_background_transparency = 0x7f0201bd;
    public static final int selector_bntton__blue = 0x7f0201be;
    public static final int selector_bntton__red = 0x7f0201bf;
    public static final int selector_bntton_fund_hint = 0x7f0201c0;
    public static final int selector_bntton_more = 0x7f0201c1;
    public static final int selector_bntton_pm_back = 0x7f0201c2;
    public static final int selector_bntton_red_back = 0x7f0201c3;
    public static final int selector_bntton_red_close = 0x7f0201c4;
    public static final int selector_bntton_sm_back = 0x7f0201c5;
    public static final int selector_bntton_whit_back = 0x7f0201c6;
    public static final int selector_btn_clear = 0x7f0201c7;
    public static final int selector_button_about = 0x7f0201c8;
    public static final int selector_button_black = 0x7f0201c9;
    public static final int selector_button_close = 0x7f0201ca;
    public static final int selector_button_device = 0x7f0201cb;
    public static final int selector_button_filtrate = 0x7f0201cc;
    public static final int selector_button_mmgl = 0x7f0201cd;
    public static final int selector_button_red = 0x7f0201ce;
    public static final int selector_button_red_collection = 0x7f0201cf;
    public static final int selector_button_red_delete = 0x7f0201d0;
    public static final int selector_button_refresh = 0x7f0201d1;
    public static final int selector_button_share = 0x7f0201d2;
    public static final int selector_button_share_grey = 0x7f0201d3;
    public static final int selector_button_white = 0x7f0201d4;
    public static final int selector_calculator = 0x7f0201d5;
    public static final int selector_canel = 0x7f0201d6;
    public static final int selector_cardtocard = 0x7f0201d7;
    public static final int selector_checkbox = 0x7f0201d8;
    public static final int selector_checkbox_locked = 0x7f0201d9;
    public static final int selector_delete_country = 0x7f0201da;
    public static final int selector_guide_red_bntton = 0x7f0201db;
    /**
     * The `selector_icon_` sub-run spans 0x1dc to 0x1f1, 22 entries. An entry added anywhere in
     * this run renumbers every constant after it, through the end of the table.
     */
    public static final int selector_icon_daikuan = 0x7f0201dc;
    public static final int selector_icon_diy = 0x7f0201dd;
    public static final int selector_icon_ejsc = 0x7f0201de;
    public static final int selector_icon_gjssxb = 0x7f0201df;
    public static final int selector_icon_insu = 0x7f0201e0;
    public static final int selector_icon_isgo = 0x7f0201e1;
    public static final int selector_icon_jgh = 0x7f0201e2;
    public static final int selector_icon_jijin = 0x7f0201e3;
    public static final int selector_icon_lcdiy = 0x7f0201e4;
    public static final int selector_icon_lcejsc = 0x7f0201e5;
    public static final int selector_icon_licai = 0x7f0201e6;
    public static final int selector_icon_nxz = 0x7f0201e7;
    public static final int selector_icon_other = 0x7f0201e8;
    public static final int selector_icon_pm = 0x7f0201e9;
    public static final int selector_icon_qqb = 0x7f0201ea;
    public static final int selector_icon_sxb = 0x7f0201eb;
    public static final int selector_icon_sys = 0x7f0201ec;
    public static final int selector_icon_td = 0x7f0201ed;
    public static final int selector_icon_whbao = 0x7f0201ee;
    public static final int selector_icon_yslc = 0x7f0201ef;
    public static final int selector_icon_zhgjs = 0x7f0201f0;
    public static final int selector_icon_zx = 0x7f0201f1;
    public static final int selector_image_licaibutoum = 0x7f0201f2;
    public static final int selector_insu_btn_blue = 0x7f0201f3;
    public static final int selector_insu_btn_red = 0x7f0201f4;
    public static final int selector_insu_checkbox = 0x7f0201f5;
    public static final int selector_insu_close = 0x7f0201f6;
    public static final int selector_jxr = 0x7f0201f7;
    public static final int selector_liebiao = 0x7f0201f8;
    public static final int selector_light = 0x7f0201f9;
    public static final int selector_message_item = 0x7f0201fa;
    public static final int selector_new_message_item = 0x7f0201fb;
    public static final int selector_one_shape = 0x7f0201fc;
    public static final int selector_option_fee = 0x7f0201fd;
    public static final int selector_scanner_item = 0x7f0201fe;
    public static final int selector_search_item = 0x7f0201ff;
    /**
     * Sorting is plain character order, so the digit in `selector_shape_5corne_button` places it
     * at 0x200, ahead of `selector_shape_item` at 0x201. Digits sort before letters.
     */
    public static final int selector_shape_5corne_button = 0x7f020200;
    public static final int selector_shape_item = 0x7f020201;
    public static final int selector_shape_item_no_solid = 0x7f020202;
    public static final int selector_shape_item_red = 0x7f020203;
    public static final int selector_shape_item_white_line = 0x7f020204;
    public static final int selector_sm_background_lightgray = 0x7f020205;
    public static final int selector_sm_close = 0x7f020206;
    public static final int selector_sm_dealnotes = 0x7f020207;
    public static final int selector_sm_item_background = 0x7f020208;
    public static final int selector_sm_login = 0x7f020209;
    public static final int selector_sm_second_btn = 0x7f02020a;
    public static final int selector_sxb_calendar = 0x7f02020b;
    public static final int selector_sxb_checkbox_shape = 0x7f02020c;
    public static final int selector_sxb_choose = 0x7f02020d;
    public static final int selector_sxb_chooseone = 0x7f02020e;
    public static final int selector_sxb_kline = 0x7f02020f;
    public static final int selector_sxb_line = 0x7f020210;
    public static final int selector_sxb_refresh = 0x7f020211;
    public static final int selector_text_font_color = 0x7f020212;
    public static final int selector_two_dimension_code = 0x7f020213;
    public static final int selector_two_dimension_code_w = 0x7f020214;
    public static final int shadow_bottom = 0x7f020215;
    public static final int shadow_left = 0x7f020216;
    public static final int shadow_right = 0x7f020217;
    /**
     * The `shape_3corners_frame` family covers 0x218 to 0x224, and `shape_5corners_` follows at
     * 0x225. The digit 3 sorts before 5, so every 3-corner name precedes every 5-corner name
     * whatever the rest of the name is.
     */
    public static final int shape_3corners_frame = 0x7f020218;
    public static final int shape_3corners_frame_blue = 0x7f020219;
    public static final int shape_3corners_frame_blue_p = 0x7f02021a;
    public static final int shape_3corners_frame_grey = 0x7f02021b;
    public static final int shape_3corners_frame_p = 0x7f02021c;
    public static final int shape_3corners_frame_red = 0x7f02021d;
    public static final int shape_3corners_frame_red_left = 0x7f02021e;
    public static final int shape_3corners_frame_red_p = 0x7f02021f;
    public static final int shape_3corners_frame_red_right = 0x7f020220;
    public static final int shape_3corners_frame_white_left = 0x7f020221;
    public static final int shape_3corners_frame_white_right = 0x7f020222;
    public static final int shape_3corners_frame_yellow = 0x7f020223;
    public static final int shape_3corners_stroke_blue = 0x7f020224;
    public static final int shape_5corners_frame = 0x7f020225;
    public static final int shape_5corners_frame_green = 0x7f020226;
    public static final int shape_5corners_frame_grey = 0x7f020227;
    public static final int shape_5corners_frame_red = 0x7f020228;
    public static final int shape_5corners_grey_line_frame = 0x7f020229;
    public static final int shape_frame = 0x7f02022a;
    /**
     * `shape_frame__red` contains a double underscore and is a different identifier from any
     * single-underscore form. Its value is 0x22b, with its `_press` form right after at 0x22c.
     */
    public static final int shape_frame__red = 0x7f02022b;
    public static final int shape_frame__red_press = 0x7f02022c;
    public static final int shape_frame_gray = 0x7f02022d;
    public static final int shape_frame_gray_press = 0x7f02022e;
    public static final int shape_frame_no_solid = 0x7f02022f;
    public static final int shape_frame_no_solid_press = 0x7f020230;
    public static final int shape_frame_press = 0x7f020231;
    public static final int shape_frame_select_red = 0x7f020232;
    public static final int shape_frame_white_line = 0x7f020233;
    public static final int shape_frame_white_line_press = 0x7f020234;
    public static final int shape_insu_blue_line_frame = 0x7f020235;
    public static final int shape_line_frame = 0x7f020236;
    public static final int shape_line_gray_frame = 0x7f020237;
    public static final int shape_red_line_frame = 0x7f020238;
    public static final int shape_selecttab_item_gray = 0x7f020239;
    public static final int shape_selecttab_item_red = 0x7f02023a;
    public static final int shape_sxb_choosecondition = 0x7f02023b;
    public static final int shape_sxb_chosencondition = 0x7f02023c;
    public static final int shape_top_line_gray_frame = 0x7f02023d;
    public static final int shape_yuan_insurance_item = 0x7f02023e;
    public static final int shape_yuan_jiao_blue = 0x7f02023f;
    public static final int shape_yuan_jiao_grey = 0x7f020240;
    public static final int shape_yuan_jiao_orange = 0x7f020241;
    public static final int shape_yuan_jiao_red = 0x7f020242;
    public static final int shape_yuan_jiao_white = 0x7f020243;
    /**
     * The `sm_` group runs from 0x244 to 0x270, 45 entries. `sm_dealnote`, `sm_dealnote_p`,
     * `sm_dealnotes` and `sm_dealnotesp` are four distinct constants in that order, 0x254 to
     * 0x257. The underscore sorts before s, which is why `sm_dealnote_p` comes before
     * `sm_dealnotes`.
     */
    public static final int sm_agree_background_lightgray = 0x7f020244;
    public static final int sm_agree_background_lightgray_press = 0x7f020245;
    public static final int sm_arrowside = 0x7f020246;
    public static final int sm_background_login_press = 0x7f020247;
    public static final int sm_background_white = 0x7f020248;
    public static final int sm_background_white_press = 0x7f020249;
    public static final int sm_bought = 0x7f02024a;
    public static final int sm_buy = 0x7f02024b;
    public static final int sm_buy_nodata = 0x7f02024c;
    public static final int sm_buy_p = 0x7f02024d;
    public static final int sm_chosen = 0x7f02024e;
    public static final int sm_close = 0x7f02024f;
    public static final int sm_close_p = 0x7f020250;
    public static final int sm_collect = 0x7f020251;
    public static final int sm_collected = 0x7f020252;
    public static final int sm_collection = 0x7f020253;
    public static final int sm_dealnote = 0x7f020254;
    public static final int sm_dealnote_p = 0x7f020255;
    public static final int sm_dealnotes = 0x7f020256;
    public static final int sm_dealnotesp = 0x7f020257;
    public static final int sm_item_background = 0x7f020258;
    public static final int sm_item_background_press = 0x7f020259;
    public static final int sm_jisuanqi = 0x7f02025a;
    public static final int sm_loaderror = 0x7f02025b;
    public static final int sm_mysecond = 0x7f02025c;
    public static final int sm_nochose = 0x7f02025d;
    public static final int sm_order_state_blue = 0x7f02025e;
    public static final int sm_order_state_gray = 0x7f02025f;
    public static final int sm_order_state_orange = 0x7f020260;
    public static final int sm_order_state_red = 0x7f020261;
    public static final int sm_order_state_yellow = 0x7f020262;
    public static final int sm_paysuccess = 0x7f020263;
    public static final int sm_pulldown = 0x7f020264;
    public static final int sm_refresh = 0x7f020265;
    public static final int sm_risk = 0x7f020266;
    public static final int sm_sale = 0x7f020267;
    public static final int sm_sale_p = 0x7f020268;
    public static final int sm_saled = 0x7f020269;
    public static final int sm_search_bg = 0x7f02026a;
    public static final int sm_second = 0x7f02026b;
    public static final int sm_second_btn = 0x7f02026c;
    public static final int sm_second_p = 0x7f02026d;
    public static final int sm_selector_agreement_lightgray = 0x7f02026e;
    public static final int sm_showsearch = 0x7f02026f;
    public static final int sm_titledown = 0x7f020270;
    /**
     * `step1` to `step3` are consecutive at 0x271 to 0x273, so `step3 - step1` is 2. They come
     * just before the four `sxb_icon_` entries at 0x274 to 0x277.
     */
    public static final int step1 = 0x7f020271;
    public static final int step2 = 0x7f020272;
    public static final int step3 = 0x7f020273;
    public static final int sxb_icon_k = 0x7f020274;
    public static final int sxb_icon_k_p = 0x7f020275;
    public static final int sxb_icon_line = 0x7f020276;
    public static final int sxb_icon_line_p = 0x7f020277;
    public static final int tab_actionbar_bottom = 0x7f020278;
    public static final int title_bot = 0x7f020279;
    public static final int title_top = 0x7f02027a;
    public static final int trustprice_p_bg = 0x7f02027b;
    public static final int trustprice_r_bg = 0x7f02027c;
    /**
     * The `umeng_socialize_` prefix covers 0x27d to 0x2c8. That is 0x2c8 minus 0x27d plus 1, which
     * gives 76 entries, the second-largest group after `selector_`. Within it, names follow the
     * same character ordering as the rest of the table, so `_normal` and `_selected` forms come
     * right after their base name.
     */
    public static final int umeng_socialize_action_back = 0x7f02027d;
    public static final int umeng_socialize_action_back_normal = 0x7f02027e;
    public static final int umeng_socialize_action_back_selected = 0x7f02027f;
    public static final int umeng_socialize_at_button = 0x7f020280;
    public static final int umeng_socialize_at_normal = 0x7f020281;
    public static final int umeng_socialize_at_selected = 0x7f020282;
    public static final int umeng_socialize_bind_bg = 0x7f020283;
    public static final int umeng_socialize_button_blue = 0x7f020284;
    public static final int umeng_socialize_button_grey = 0x7f020285;
    public static final int umeng_socialize_button_grey_blue = 0x7f020286;
    public static final int umeng_socialize_button_login = 0x7f020287;
    public static final int umeng_socialize_button_login_normal = 0x7f020288;
    public static final int umeng_socialize_button_login_pressed = 0x7f020289;
    public static final int umeng_socialize_button_red = 0x7f02028a;
    public static final int umeng_socialize_button_red_blue = 0x7f02028b;
    public static final int umeng_socialize_button_white = 0x7f02028c;
    public static final int umeng_socialize_button_white_blue = 0x7f02028d;
    public static final int umeng_socialize_default_avatar = 0x7f02028e;
    /**
     * Service-style names in this group come in `_off` / `_on` pairs, for example 0x28f and 0x290
     * here. The `_off` form always comes first because f sorts before n. Each pair is two separate
     * ints with no built-in link between them.
     */
    public static final int umeng_socialize_douban_off = 0x7f02028f;
    public static final int umeng_socialize_douban_on = 0x7f020290;
    public static final int umeng_socialize_facebook = 0x7f020291;
    public static final int umeng_socialize_fetch_image = 0x7f020292;
    public static final int umeng_socialize_follow_check = 0x7f020293;
    public static final int umeng_socialize_follow_off = 0x7f020294;
    public static final int umeng_socialize_follow_on = 0x7f020295;
    public static final int umeng_socialize_google = 0x7f020296;
    public static final int umeng_socialize_light_bar_bg = 0x7f020297;
    public static final int umeng_socialize_light_bar_bg_pad = 0x7f020298;
    public static final int umeng_socialize_location_ic = 0x7f020299;
    public static final int umeng_socialize_location_off = 0x7f02029a;
    public static final int umeng_socialize_location_on = 0x7f02029b;
    public static final int umeng_socialize_nav_bar_bg = 0x7f02029c;
    public static final int umeng_socialize_nav_bar_bg_pad = 0x7f02029d;
    public static final int umeng_socialize_oauth_check = 0x7f02029e;
    public static final int umeng_socialize_oauth_check_off = 0x7f02029f;
    public static final int umeng_socialize_oauth_check_on = 0x7f0202a0;
    public static final int umeng_socialize_refersh = 0x7f0202a1;
    public static final int umeng_socialize_renren_off = 0x7f0202a2;
    public static final int umeng_socialize_renren_on = 0x7f0202a3;
    public static final int umeng_socialize_search_icon = 0x7f0202a4;
    public static final int umeng_socialize_shape_solid_black = 0x7f0202a5;
    public static final int umeng_socialize_shape_solid_grey = 0x7f0202a6;
    public static final int umeng_socialize_share_music = 0x7f0202a7;
    public static final int umeng_socialize_share_pic = 0x7f0202a8;
    public static final int umeng_socialize_share_to_button = 0x7f0202a9;
    public static final int umeng_socialize_share_transparent_corner = 0x7f0202aa;
    public static final int umeng_socialize_share_video = 0x7f0202ab;
    public static final int umeng_socialize_shareboard_item_background = 0x7f0202ac;
    public static final int umeng_socialize_sidebar_normal = 0x7f0202ad;
    public static final int umeng_socialize_sidebar_selected = 0x7f0202ae;
    public static final int umeng_socialize_sidebar_selector = 0x7f0202af;
    public static final int umeng_socialize_sina_off = 0x7f0202b0;
    public static final int umeng_socialize_sina_on = 0x7f0202b1;
    public static final int umeng_socialize_sms_off = 0x7f0202b2;
    public static final int umeng_socialize_sms_on = 0x7f0202b3;
    public static final int umeng_socialize_title_back_bt = 0x7f0202b4;
    public static final int umeng_socialize_title_back_bt_normal = 0x7f0202b5;
    public static final int umeng_socialize_title_back_bt_selected = 0x7f0202b6;
    public static final int umeng_socialize_title_right_bt = 0x7f0202b7;
    public static final int umeng_socialize_title_right_bt_normal = 0x7f0202b8;
    public static final int umeng_socialize_title_right_bt_selected = 0x7f0202b9;
    /**
     * The four `umeng_socialize_title_tab_` button and state names (0x2ba to 0x2bf) show that
     * `button_left` sorts ahead of `left_normal`. So related names are not always adjacent, and
     * code should never find one from the other by adding an offset.
     */
    public static final int umeng_socialize_title_tab_button_left = 0x7f0202ba;
    public static final int umeng_socialize_title_tab_button_right = 0x7f0202bb;
    public static final int umeng_socialize_title_tab_left_normal = 0x7f0202bc;
    public static final int umeng_socialize_title_tab_left_pressed = 0x7f0202bd;
    public static final int umeng_socialize_title_tab_right_normal = 0x7f0202be;
    public static final int umeng_socialize_title_tab_right_pressed = 0x7f0202bf;
    public static final int umeng_socialize_twitter = 0x7f0202c0;
    public static final int umeng_socialize_tx_off = 0x7f0202c1;
    public static final int umeng_socialize_tx_on = 0x7f0202c2;
    public static final int umeng_socialize_wechat = 0x7f0202c3;
    public static final int umeng_socialize_wechat_gray = 0x7f0202c4;
    public static final int umeng_socialize_window_shadow_pad = 0x7f0202c5;
    public static final int umeng_socialize_wxcircle = 0x7f0202c6;
    public static final int umeng_socialize_wxcircle_gray = 0x7f0202c7;
    public static final int umeng_socialize_x_button = 0x7f0202c8;
    /**
     * First entry after the `umeng_socialize_` block, at 0x2c9. Any name added to that block would
     * change this value and every value below it.
     */
    public static final int unlove = 0x7f0202c9;
    public static final int verify_code_bg = 0x7f0202ca;
    public static final int verify_code_graybg = 0x7f0202cb;
    public static final int verify_code_graybg_after3 = 0x7f0202cc;
    /**
     * `wheel_area_bg`, `wheel_area_val`, `wheel_date_bg` and `wheel_date_val` run 0x2cd to 0x2d0.
     * "area" sorts before "date", so both area entries come first.
     */
    public static final int wheel_area_bg = 0x7f0202cd;
    public static final int wheel_area_val = 0x7f0202ce;
    public static final int wheel_date_bg = 0x7f0202cf;
    public static final int wheel_date_val = 0x7f0202d0;
    public static final int whitebg = 0x7f0202d1;
    public static final int xlistview_arrow = 0x7f0202d2;
    public static final int xlistview_arrow_up = 0x7f0202d3;
    /**
     * Last entry: 0x7f0202d4 minus the base is 0x2d4, which is 724. Together with index 0 at the
     * top, that gives 725 constants. The low half stays far below its 16-bit limit of 0xffff, and
     * the full value stays under 0x7fffffff, so every constant here is a positive int.
     */
    public static final int zhen_lc_detail = 0x7f0202d4;
}
