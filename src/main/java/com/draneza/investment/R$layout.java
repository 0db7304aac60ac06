/*
 * Maps each layout name to a fixed int ID through 335 public static final constants, with no
 * methods besides an empty constructor and no other state. The values start at 2130903040 and rise
 * by exactly one per constant in name order, so no two names share a value. Each field is a
 * compile-time constant, so the Java compiler copies the number into any class that reads it; a
 * changed value reaches a caller only after that caller is recompiled. Callers read the fields
 * directly, with no instance and no call order needed.
 */
package com.draneza.investment;

/**
 * Being final and holding only static fields, the class cannot be subclassed, and an instance
 * carries no data; callers write R$layout.activity_main and the like. Reading a constant variable
 * does not initialize the class under Java's rules, so when or whether this class loads never
 * affects callers.
 */
public final class R$layout
{
    /**
     * First and lowest value. In hexadecimal 2130903040 is 0x7F030000, so its low 16 bits are
     * zero, and each later constant here equals this base plus its zero-based position in the
     * list, which lets any value below be checked by hand.
     */
    public static final int activity_about = 2130903040;
    /**
     * Offset 1: 2130903040 + 1 = 2130903041, hex 0x7F030001. Every value in the list keeps the
     * upper 16 bits 0x7F03 and differs only in the lower 16 bits.
     */
    public static final int activity_affirm_card_to_card = 2130903041;
    public static final int activity_bind_etoken = 2130903042;
    public static final int activity_capture = 2130903043;
    public static final int activity_card_to_card = 2130903044;
    public static final int activity_cardinfo = 2130903045;
    public static final int activity_cardlist = 2130903046;
    public static final int activity_collect = 2130903047;
    public static final int activity_countrylist = 2130903048;
    public static final int activity_fund_account_info = 2130903049;
    public static final int activity_fund_affirm_buy_info = 2130903050;
    public static final int activity_fund_affirm_invest_info = 2130903051;
    public static final int activity_fund_datails_gaikuang = 2130903052;
    public static final int activity_fund_datails_info = 2130903053;
    /**
     * activity_fund_details sorts after the two activity_fund_datails_ names because 'a' precedes
     * 'e' where they first differ, so it takes offset 14, value 2130903054.
     */
    public static final int activity_fund_details = 2130903054;
    public static final int activity_fund_hhbb_introduction = 2130903055;
    public static final int activity_fund_hold_datails = 2130903056;
    public static final int activity_fund_invest_change_info = 2130903057;
    public static final int activity_fund_invest_info = 2130903058;
    /**
     * layout1 and layout2 follow the shorter activity_fund_invest_info directly, because a name
     * that is a prefix of another sorts first; the three values run 2130903058, 2130903059,
     * 2130903060.
     */
    public static final int activity_fund_invest_info_layout1 = 2130903059;
    public static final int activity_fund_invest_info_layout2 = 2130903060;
    /**
     * investorransom sorts after the invest_info names because '_' (0x5F) has a lower character
     * code than 'o' (0x6F), giving offset 21.
     */
    public static final int activity_fund_investorransom_result = 2130903061;
    public static final int activity_fund_manage = 2130903062;
    public static final int activity_fund_manage_detail = 2130903063;
    public static final int activity_fund_open_account_info = 2130903064;
    public static final int activity_fund_open_account_protocol = 2130903065;
    public static final int activity_fund_open_account_result = 2130903066;
    public static final int activity_fund_product_redeem = 2130903067;
    public static final int activity_fund_product_redeem_affirm = 2130903068;
    public static final int activity_fund_trade_record = 2130903069;
    public static final int activity_fund_trade_record_filter = 2130903070;
    public static final int activity_fund_trade_result = 2130903071;
    public static final int activity_fund_transaction_record_datails = 2130903072;
    public static final int activity_fund_transit_record_datails = 2130903073;
    public static final int activity_fund_write_buy_info = 2130903074;
    public static final int activity_gjs_account_info = 2130903075;
    public static final int activity_gjs_affirm_buy_info = 2130903076;
    public static final int activity_gjs_datails = 2130903077;
    public static final int activity_gjs_input_info = 2130903078;
    public static final int activity_gjs_payresult = 2130903079;
    public static final int activity_gjs_record_datails = 2130903080;
    public static final int activity_guide = 2130903081;
    public static final int activity_hd = 2130903082;
    public static final int activity_hold_product = 2130903083;
    public static final int activity_home_hotspot_fund = 2130903084;
    public static final int activity_home_transfer = 2130903085;
    public static final int activity_home_web_view = 2130903086;
    public static final int activity_infomation_detail = 2130903087;
    public static final int activity_jgh = 2130903088;
    public static final int activity_lc_account_info = 2130903089;
    public static final int activity_lc_affirm_buy_info = 2130903090;
    public static final int activity_lc_datails = 2130903091;
    public static final int activity_lc_datails_gaikuang = 2130903092;
    public static final int activity_lc_datails_info = 2130903093;
    public static final int activity_lc_diy_show = 2130903094;
    public static final int activity_lc_fund_gjs_account_info = 2130903095;
    public static final int activity_lc_hold_datails = 2130903096;
    public static final int activity_lc_payment = 2130903097;
    public static final int activity_lc_product_redeem = 2130903098;
    public static final int activity_lc_product_redeem_affirm = 2130903099;
    public static final int activity_lc_trade_result = 2130903100;
    public static final int activity_lc_transaction_record_datails = 2130903101;
    public static final int activity_lc_write_buy_info = 2130903102;
    public static final int activity_lc_yield_calculator = 2130903103;
    public static final int activity_lc_yield_datails = 2130903104;
    /**
     * activity_loading, activity_lock, activity_lock_setup and activity_login_webview follow
     * character order, since 'a' < 'c' in "loa"/"loc" and 'c' < 'g' in "loc"/"log"; they hold
     * offsets 65 to 68.
     */
    public static final int activity_loading = 2130903105;
    public static final int activity_lock = 2130903106;
    public static final int activity_lock_setup = 2130903107;
    public static final int activity_login_webview = 2130903108;
    /**
     * Worked example: 2130903109 - 2130903040 = 69, hex 0x45, so activity_main is 0x7F030045 and
     * stands 70th in the list counting from one.
     */
    public static final int activity_main = 2130903109;
    public static final int activity_message = 2130903110;
    public static final int activity_morefunction = 2130903111;
    public static final int activity_msg_detail = 2130903112;
    public static final int activity_msg_list = 2130903113;
    public static final int activity_option_account = 2130903114;
    public static final int activity_option_addaccount = 2130903115;
    public static final int activity_option_confirm_info = 2130903116;
    public static final int activity_option_detail = 2130903117;
    public static final int activity_option_detail_ldb = 2130903118;
    public static final int activity_option_holdconfirm_info = 2130903119;
    public static final int activity_option_holdflattrust_info = 2130903120;
    public static final int activity_option_holdhangconfirm_info = 2130903121;
    public static final int activity_option_holdpro_detail = 2130903122;
    public static final int activity_option_result = 2130903123;
    public static final int activity_option_transaction_record_datails = 2130903124;
    public static final int activity_option_write_tradeinfo = 2130903125;
    /**
     * activity_option_write_tradeinfo precedes this name because 'r' sorts before 't' after the
     * shared "w"; the pair takes 2130903125 and 2130903126.
     */
    public static final int activity_option_wt_transaction_record_datails = 2130903126;
    public static final int activity_other = 2130903127;
    public static final int activity_personal_info = 2130903128;
    public static final int activity_register_fundaccount = 2130903129;
    public static final int activity_risk_assess = 2130903130;
    public static final int activity_risk_assess_result = 2130903131;
    public static final int activity_scanning_result = 2130903132;
    /**
     * activity_seach (offset 93) and activity_setting (offset 94) sit side by side because 'a'
     * sorts before 't' after the shared "se".
     */
    public static final int activity_seach = 2130903133;
    public static final int activity_setting = 2130903134;
    public static final int activity_setting_advice = 2130903135;
    public static final int activity_setting_pass_manage = 2130903136;
    public static final int activity_setting_webview = 2130903137;
    public static final int activity_show_qr_image = 2130903138;
    public static final int activity_sxb_acc_function = 2130903139;
    public static final int activity_sxb_acc_info = 2130903140;
    public static final int activity_sxb_account_type_select = 2130903141;
    public static final int activity_sxb_accountlist = 2130903142;
    public static final int activity_sxb_add_account = 2130903143;
    public static final int activity_sxb_agreement = 2130903144;
    public static final int activity_sxb_cancel_order = 2130903145;
    public static final int activity_sxb_condition = 2130903146;
    public static final int activity_sxb_confirm_info = 2130903147;
    public static final int activity_sxb_contractcheck = 2130903148;
    public static final int activity_sxb_detail = 2130903149;
    public static final int activity_sxb_manyfunction = 2130903150;
    public static final int activity_sxb_others_status = 2130903151;
    public static final int activity_sxb_payresult = 2130903152;
    public static final int activity_sxb_record_new = 2130903153;
    public static final int activity_sxb_result = 2130903154;
    public static final int activity_sxb_transinfo = 2130903155;
    public static final int activity_sxb_trust_status = 2130903156;
    public static final int activity_sxb_trust_status_content = 2130903157;
    public static final int activity_sxb_uncovered_status = 2130903158;
    public static final int activity_td = 2130903159;
    public static final int activity_transaction_record = 2130903160;
    public static final int activity_tzlc_protocol = 2130903161;
    public static final int activity_webview = 2130903162;
    public static final int activity_whb_affirm_buy_info = 2130903163;
    public static final int activity_whb_datails = 2130903164;
    public static final int activity_whb_input_info = 2130903165;
    public static final int activity_whb_payresult = 2130903166;
    public static final int activity_whb_record_datails = 2130903167;
    /**
     * First constant without the activity_ prefix. That block ends at activity_whb_record_datails
     * with 2130903167, so this name takes the next number, 2130903168, offset 128 (0x80), which
     * means the activity_ block holds 128 constants.
     */
    public static final int add_account_footer = 2130903168;
    public static final int cardlist_footer = 2130903169;
    public static final int category_tab = 2130903170;
    public static final int city_item = 2130903171;
    public static final int custom_marker_view = 2130903172;
    public static final int date_picker_dialog = 2130903173;
    public static final int dialog_normal_layout = 2130903174;
    public static final int dialog_ticket = 2130903175;
    /**
     * dialog_ticket0 comes right after dialog_ticket because a name that is a prefix of another
     * sorts first; their values differ by exactly one.
     */
    public static final int dialog_ticket0 = 2130903176;
    public static final int dropdown_item = 2130903177;
    public static final int footer_layout = 2130903178;
    public static final int fragment_home = 2130903179;
    public static final int fragment_home_item_gallery = 2130903180;
    public static final int fragment_infomation_viewpager = 2130903181;
    public static final int fragment_my = 2130903182;
    public static final int fragment_new_home = 2130903183;
    public static final int fragment_new_home_test = 2130903184;
    public static final int fragment_product = 2130903185;
    public static final int fragment_xlistview = 2130903186;
    public static final int fragment_xlistview_infomation = 2130903187;
    public static final int fragment_zyyd_webview = 2130903188;
    /**
     * guide_01 through guide_03 hold three adjacent values, 2130903189 to 2130903191, offsets 149
     * to 151; the adjacency comes only from their sort position, so under the base-plus-position
     * rule a new name sorting between them would separate them.
     */
    public static final int guide_01 = 2130903189;
    public static final int guide_02 = 2130903190;
    public static final int guide_03 = 2130903191;
    public static final int header_layout = 2130903192;
    public static final int image_swithcer_item = 2130903193;
    public static final int insu_history_fragment = 2130903194;
    public static final int insu_historylist_item = 2130903195;
    public static final int insu_hold_confirm_activity = 2130903196;
    public static final int insu_hold_detail_activity = 2130903197;
    public static final int insu_hold_item = 2130903198;
    public static final int insu_my_activity = 2130903199;
    public static final int insu_notice_activity = 2130903200;
    public static final int insu_page_head = 2130903201;
    public static final int insu_payresult_activity = 2130903202;
    public static final int insu_templist_item = 2130903203;
    /**
     * insu_templist_item precedes insurance_confirm_activity because after the shared "insu", '_'
     * (0x5F) sorts below 'r' (0x72); the values are 2130903203 and 2130903204.
     */
    public static final int insurance_confirm_activity = 2130903204;
    public static final int insurance_datails_activity = 2130903205;
    public static final int insurance_item = 2130903206;
    public static final int insurance_item_area = 2130903207;
    public static final int insurance_item_area_detail = 2130903208;
    public static final int insurance_item_chexian = 2130903209;
    public static final int insurance_item_types = 2130903210;
    public static final int insurance_pay_activity = 2130903211;
    public static final int insurance_write_billinfo = 2130903212;
    public static final int insurance_write_insuinfo = 2130903213;
    /**
     * The item_ names occupy 2130903214 to 2130903265, offsets 174 through 225, which is 52
     * constants.
     */
    public static final int item_blance = 2130903214;
    public static final int item_card = 2130903215;
    public static final int item_card_blance = 2130903216;
    public static final int item_collect_product = 2130903217;
    public static final int item_country = 2130903218;
    public static final int item_currency_name = 2130903219;
    public static final int item_fund_hold_products = 2130903220;
    public static final int item_fund_product = 2130903221;
    public static final int item_fund_product_manage = 2130903222;
    public static final int item_fund_record = 2130903223;
    public static final int item_fund_trade_record = 2130903224;
    public static final int item_gjs_hold_products = 2130903225;
    public static final int item_gjs_price = 2130903226;
    public static final int item_gjs_record = 2130903227;
    public static final int item_home_ejsc = 2130903228;
    public static final int item_home_hotspot_fund = 2130903229;
    public static final int item_home_hotspot_fund_activity = 2130903230;
    public static final int item_home_invers_hotspot = 2130903231;
    public static final int item_home_more_information = 2130903232;
    public static final int item_home_transfer_activity = 2130903233;
    public static final int item_home_yishanglicai = 2130903234;
    public static final int item_infomation_list = 2130903235;
    public static final int item_lc_hold_product = 2130903236;
    public static final int item_lc_product = 2130903237;
    public static final int item_lc_product_yield = 2130903238;
    public static final int item_lc_record = 2130903239;
    public static final int item_lc_sort = 2130903240;
    public static final int item_msg_list_row = 2130903241;
    public static final int item_option_blance = 2130903242;
    public static final int item_option_hold = 2130903243;
    public static final int item_option_price = 2130903244;
    public static final int item_option_record = 2130903245;
    public static final int item_seach_product = 2130903246;
    public static final int item_seach_product_result = 2130903247;
    public static final int item_search_country = 2130903248;
    public static final int item_select_tabs = 2130903249;
    public static final int item_sxb_accinfo_item = 2130903250;
    public static final int item_sxb_account = 2130903251;
    public static final int item_sxb_bill_item = 2130903252;
    public static final int item_sxb_currentstate_item = 2130903253;
    public static final int item_sxb_hold_product = 2130903254;
    public static final int item_sxb_price = 2130903255;
    public static final int item_sxb_select_acc = 2130903256;
    public static final int item_sxb_truststatus = 2130903257;
    public static final int item_sxb_uncoveredstate_item = 2130903258;
    public static final int item_sxb_zcstate_item = 2130903259;
    public static final int item_tabs = 2130903260;
    public static final int item_whb_blance = 2130903261;
    public static final int item_whb_hold_products = 2130903262;
    public static final int item_whb_price = 2130903263;
    public static final int item_whb_record = 2130903264;
    public static final int item_yd_types = 2130903265;
    public static final int layout_slideshow = 2130903266;
    public static final int layout_swipeback = 2130903267;
    public static final int load_failed = 2130903268;
    public static final int loading_tip = 2130903269;
    public static final int my_toast = 2130903270;
    public static final int option_fragment_xlistview = 2130903271;
    /**
     * page_head, page_head_select and page_no_back_head show the prefix rule again: page_head is a
     * prefix of page_head_select, and 'h' sorts before 'n', giving 2130903272 through 2130903274.
     */
    public static final int page_head = 2130903272;
    public static final int page_head_select = 2130903273;
    public static final int page_no_back_head = 2130903274;
    /**
     * The pm_ names run from 2130903275 to 2130903292, offsets 235 to 252, which is 18 constants.
     */
    public static final int pm_citylist_activity = 2130903275;
    public static final int pm_collect_fragment = 2130903276;
    public static final int pm_commit_order_activity = 2130903277;
    public static final int pm_commodity_det_activity = 2130903278;
    public static final int pm_commodity_fragment = 2130903279;
    public static final int pm_functions_activity = 2130903280;
    public static final int pm_head = 2130903281;
    public static final int pm_item_collection = 2130903282;
    public static final int pm_item_commodity = 2130903283;
    public static final int pm_item_oders = 2130903284;
    public static final int pm_item_selectnetpoint = 2130903285;
    public static final int pm_no_data = 2130903286;
    public static final int pm_oder_succeed_activity = 2130903287;
    public static final int pm_oders_det_activity = 2130903288;
    public static final int pm_order_fragment = 2130903289;
    public static final int pm_pay_activity = 2130903290;
    public static final int pm_select_netpoint_activity = 2130903291;
    public static final int pm_selectcity_activity = 2130903292;
    public static final int quitinsu_card_activity = 2130903293;
    public static final int refresh_top_item = 2130903294;
    /**
     * The sm_ names run from 2130903295 to 2130903318, offsets 255 to 278, which is 24 constants.
     */
    public static final int sm_agreement_activity = 2130903295;
    public static final int sm_boughtlist_activity = 2130903296;
    public static final int sm_boughtorder_item = 2130903297;
    public static final int sm_boughtprodet_activity = 2130903298;
    public static final int sm_buylist_fragment = 2130903299;
    public static final int sm_buyprodet_activity = 2130903300;
    public static final int sm_collect_fragment = 2130903301;
    public static final int sm_functions_activity = 2130903302;
    public static final int sm_item_buylist = 2130903303;
    public static final int sm_item_collection = 2130903304;
    public static final int sm_item_salelist = 2130903305;
    public static final int sm_mysecond_fragment = 2130903306;
    public static final int sm_ordercommit_activity = 2130903307;
    public static final int sm_pay_activity = 2130903308;
    public static final int sm_payresult_activity = 2130903309;
    public static final int sm_saleconfirm_activity = 2130903310;
    public static final int sm_saledorder_item = 2130903311;
    public static final int sm_saledprodet_activity = 2130903312;
    public static final int sm_saleinfo_activity = 2130903313;
    public static final int sm_salelist_fragment = 2130903314;
    public static final int sm_saleprodet_activity = 2130903315;
    public static final int sm_settingacc_activity = 2130903316;
    public static final int sm_tradenote_item = 2130903317;
    public static final int sm_updatesaleinfo_activity = 2130903318;
    /**
     * smagreement_activity follows every sm_ name because '_' (0x5F) sorts below 'a' (0x61); its
     * value 2130903319 is offset 279.
     */
    public static final int smagreement_activity = 2130903319;
    public static final int spinner_item = 2130903320;
    public static final int timepicker = 2130903321;
    /**
     * The next 20 constants share one name prefix and take 2130903322 to 2130903341, offsets 282
     * to 301, with the "bak" entries first because 'b' sorts before 's'.
     */
    public static final int umeng_bak_at_list = 2130903322;
    public static final int umeng_bak_at_list_item = 2130903323;
    public static final int umeng_bak_platform_item_simple = 2130903324;
    public static final int umeng_bak_platform_selector_dialog = 2130903325;
    public static final int umeng_socialize_at_item = 2130903326;
    public static final int umeng_socialize_at_overlay = 2130903327;
    public static final int umeng_socialize_at_view = 2130903328;
    public static final int umeng_socialize_base_alert_dialog = 2130903329;
    public static final int umeng_socialize_base_alert_dialog_button = 2130903330;
    public static final int umeng_socialize_bind_select_dialog = 2130903331;
    public static final int umeng_socialize_composer_header = 2130903332;
    public static final int umeng_socialize_failed_load_page = 2130903333;
    public static final int umeng_socialize_full_alert_dialog = 2130903334;
    public static final int umeng_socialize_full_alert_dialog_item = 2130903335;
    public static final int umeng_socialize_full_curtain = 2130903336;
    public static final int umeng_socialize_oauth_dialog = 2130903337;
    public static final int umeng_socialize_post_share = 2130903338;
    public static final int umeng_socialize_shareboard_item = 2130903339;
    public static final int umeng_socialize_simple_spinner_item = 2130903340;
    public static final int umeng_socialize_titile_bar = 2130903341;
    /**
     * The view_ names run from 2130903342 to 2130903369, offsets 302 to 329, which is 28
     * constants.
     */
    public static final int view_dynamic_country = 2130903342;
    public static final int view_h5_pager_fail = 2130903343;
    /**
     * view_home_1p and view_home_2p sort before view_home_lc because digits ('1' is 0x31) have
     * lower character codes than lowercase letters.
     */
    public static final int view_home_1p = 2130903344;
    public static final int view_home_2p = 2130903345;
    public static final int view_home_lc = 2130903346;
    public static final int view_home_loading_default = 2130903347;
    public static final int view_notification = 2130903348;
    public static final int view_pager_bind_card = 2130903349;
    public static final int view_pager_fail = 2130903350;
    public static final int view_pager_loading = 2130903351;
    public static final int view_pager_login = 2130903352;
    public static final int view_pager_no_account = 2130903353;
    public static final int view_pager_no_data = 2130903354;
    public static final int view_popupwindow = 2130903355;
    public static final int view_popupwindow_area = 2130903356;
    public static final int view_popupwindow_currency_list = 2130903357;
    public static final int view_popupwindow_datehint = 2130903358;
    public static final int view_popupwindow_fund = 2130903359;
    public static final int view_popupwindow_hint = 2130903360;
    public static final int view_popupwindow_lc = 2130903361;
    public static final int view_popupwindow_lc_sort = 2130903362;
    public static final int view_popupwindow_option = 2130903363;
    public static final int view_popupwindow_status = 2130903364;
    public static final int view_popupwindow_sxb = 2130903365;
    public static final int view_protocol = 2130903366;
    public static final int view_protocol_sxb_option = 2130903367;
    public static final int view_save_qr_image = 2130903368;
    public static final int view_xlistview_header_sxb = 2130903369;
    /**
     * The xlistview_ names sort after every view_ name because 'x' follows 'v', and take the last
     * five values, 2130903370 to 2130903374.
     */
    public static final int xlistview_footer = 2130903370;
    public static final int xlistview_footer_date = 2130903371;
    public static final int xlistview_header = 2130903372;
    public static final int xlistview_header_title = 2130903373;
    /**
     * Last and highest value: 2130903374 - 2130903040 = 334, hex 0x14E, so the list holds 335
     * constants and this one is 0x7F03014E, still below 0x7F040000 (2130968576), so the upper 16
     * bits never change.
     */
    public static final int xlistview_header_title_sxb = 2130903374;

    /**
     * The public, empty constructor runs only the implicit super() call; an instance has no fields
     * of its own, so creating one gives nothing the static fields do not already give.
     */
    public R$layout()
    {
    }
}
