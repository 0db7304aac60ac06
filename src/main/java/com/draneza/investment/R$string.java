/*
 * Gives each named text entry a fixed int identifier, so other code can pass the number around in
 * place of the text. Every member is a public static final int set from a literal, which makes it
 * a compile-time constant: the Java compiler copies the number into each class that reads it, so a
 * changed value reaches callers only after they are recompiled. All values here lie between
 * 2131361792 and 2131362068. There is no state and no required call order.
 */
package com.draneza.investment;

/**
 * Only static fields are declared, so callers read them straight from the class. Being final, the
 * class cannot be subclassed to add or shadow entries.
 */
public final class R$string {
    /**
     * Names are listed by character code rather than dictionary order: capitals come first, then
     * the leading underscore of _24, then lowercase. This order has no effect on any value.
     */
    public static final int AddOptional = 2131361812;
    public static final int CancelOptional = 2131361813;
    public static final int GJS_hint = 2131361928;
    public static final int No_network = 2131361803;
    /**
     * An identifier may begin with an underscore. Its value 2131361811 sits just below
     * AddOptional's 2131361812.
     */
    public static final int _24 = 2131361811;
    public static final int add_bankcard = 2131361964;
    public static final int addamt = 2131361911;
    public static final int affirm = 2131361924;
    /**
     * agg_N equals agg_title + N − 1; for example agg_10 = 2131361967 + 9 = 2131361976. Names
     * compare as text, so agg_10 to agg_19 are listed before agg_2, and the series runs from 2 to
     * 21.
     */
    public static final int agg_10 = 2131361976;
    public static final int agg_11 = 2131361977;
    public static final int agg_12 = 2131361978;
    public static final int agg_13 = 2131361979;
    public static final int agg_14 = 2131361980;
    public static final int agg_15 = 2131361981;
    public static final int agg_16 = 2131361982;
    public static final int agg_17 = 2131361983;
    public static final int agg_18 = 2131361984;
    public static final int agg_19 = 2131361985;
    public static final int agg_2 = 2131361968;
    public static final int agg_20 = 2131361986;
    public static final int agg_21 = 2131361987;
    public static final int agg_3 = 2131361969;
    public static final int agg_4 = 2131361970;
    public static final int agg_5 = 2131361971;
    public static final int agg_6 = 2131361972;
    public static final int agg_7 = 2131361973;
    public static final int agg_8 = 2131361974;
    public static final int agg_9 = 2131361975;
    public static final int agg_title = 2131361967;
    /**
     * Each investor profile is followed in value by its _explain entry, for example 2131361891
     * then 2131361892. The five profiles step by two: conservative 883, steady 885, balance 887,
     * growth 889, aggressive 891 (last three digits).
     */
    public static final int aggressive_investors = 2131361891;
    public static final int aggressive_investors_explain = 2131361892;
    /**
     * By value the agreement_ group runs lc 2131361929, public 930, fund 931, zhgjs 932, which is
     * not the order in which they are listed.
     */
    public static final int agreement_fund = 2131361931;
    public static final int agreement_lc = 2131361929;
    public static final int agreement_public = 2131361930;
    public static final int agreement_zhgjs = 2131361932;
    public static final int appObj = 2131361908;
    /**
     * 2131361792 is the lowest value in this class; every other entry is larger.
     */
    public static final int app_name = 2131361792;
    public static final int assessment_result = 2131361874;
    public static final int assignment_deal = 2131361949;
    public static final int autopm = 2131361919;
    public static final int balance_investors = 2131361887;
    public static final int balance_investors_explain = 2131361888;
    public static final int buy = 2131361922;
    public static final int buyTips = 2131361921;
    public static final int buy_amount = 2131361940;
    public static final int cancel_search = 2131361962;
    public static final int collect = 2131361937;
    public static final int collectProducts = 2131361808;
    public static final int collect_success = 2131361804;
    /**
     * 2131362068 is the highest value in this class.
     */
    public static final int com_facebook_loading = 2131362068;
    public static final int confirmpay_getverif = 2131361966;
    public static final int conservative_investors = 2131361883;
    public static final int conservative_investors_explain = 2131361884;
    public static final int consult_price = 2131361936;
    public static final int copyright_2012_2013_ = 2131361814;
    public static final int cyccnt = 2131361917;
    public static final int cycp = 2131361806;
    public static final int drag_toload = 2131361960;
    public static final int dueTime = 2131361907;
    public static final int edate = 2131361915;
    public static final int effective_date = 2131361876;
    /**
     * The ordinal words are consecutive: first is 2131361893 and tenth is 2131361902, so the Nth
     * word is 2131361892 + N. Sorting by name scatters them (eighth, fifth, first, fourth, …).
     */
    public static final int eighth = 2131361900;
    public static final int evaluate_date = 2131361875;
    public static final int fifth = 2131361897;
    public static final int first = 2131361893;
    public static final int fourth = 2131361896;
    public static final int gjssxb_hint = 2131361927;
    public static final int good_number = 2131361935;
    public static final int growth_investors = 2131361889;
    public static final int growth_investors_explain = 2131361890;
    public static final int impwpm = 2131361920;
    public static final int input_pro_name = 2131361957;
    public static final int insert_msg_cd = 2131361965;
    public static final int insu_areas_1 = 2131361988;
    public static final int insu_areas_2 = 2131361989;
    public static final int insu_hotline_1 = 2131361990;
    public static final int insu_hotline_2 = 2131361991;
    public static final int insu_warn = 2131361992;
    public static final int intsdt = 2131361914;
    public static final int invest_deal_b = 2131361951;
    public static final int invest_deal_f = 2131361950;
    public static final int investment_experience = 2131361878;
    public static final int ispre = 2131361916;
    public static final int iwillpay = 2131361946;
    public static final int jyjl = 2131361807;
    public static final int load_failed = 2131361944;
    public static final int loading = 2131361963;
    /**
     * By value these four run start 2131361793, cleared 794, cell_added 795, detected 796, which
     * differs from the order they are listed in.
     */
    public static final int lockscreen_access_pattern_cell_added = 2131361795;
    public static final int lockscreen_access_pattern_cleared = 2131361794;
    public static final int lockscreen_access_pattern_detected = 2131361796;
    public static final int lockscreen_access_pattern_start = 2131361793;
    public static final int myInsu = 2131361809;
    /**
     * By value the my_ group runs financiai 2131361996, fund 997, account_metal 998,
     * material_metal 999, bidirectional_treasure 2131362000.
     */
    public static final int my_account_metal = 2131361998;
    public static final int my_bidirectional_treasure = 2131362000;
    public static final int my_financiai = 2131361996;
    public static final int my_fund = 2131361997;
    public static final int my_material_metal = 2131361999;
    public static final int next = 2131361923;
    public static final int ninth = 2131361901;
    /**
     * 2131361903 follows directly after tenth (2131361902).
     */
    public static final int no_selected_answer = 2131361903;
    public static final int not_possess = 2131361880;
    public static final int openNo = 2131361881;
    public static final int opened = 2131361882;
    public static final int optionHint = 2131362008;
    /**
     * The option entries are consecutive from the bottom of this group upward:
     * option_agreement_risk 2131362005, option_agreement_profit 006, option_agreement 007,
     * optionHint 008.
     */
    public static final int option_agreement = 2131362007;
    public static final int option_agreement_profit = 2131362006;
    public static final int option_agreement_risk = 2131362005;
    public static final int pay_right = 2131361938;
    public static final int possess = 2131361879;
    /**
     * proCode (2131361904) starts a consecutive run that ends at impwpm (920): proCurrency 905,
     * purchasePrice 906, dueTime 907, appObj 908, proSaleSta 909, subpmt 910, addamt 911, pursdt
     * 912, puredt 913, intsdt 914, edate 915, ispre 916, cyccnt 917, prorsk 918, autopm 919.
     */
    public static final int proCode = 2131361904;
    public static final int proCurrency = 2131361905;
    public static final int proSaleSta = 2131361909;
    public static final int pro_name = 2131361953;
    public static final int promisemoneyinfo = 2131362003;
    public static final int prorsk = 2131361918;
    public static final int pull_refresh = 2131361958;
    /**
     * By value these run pull 2131362009, release 010, refreshing 011, tap 012. The name sort
     * lists refreshing before release.
     */
    public static final int pull_to_refresh_pull_label = 2131362009;
    public static final int pull_to_refresh_refreshing_label = 2131362011;
    public static final int pull_to_refresh_release_label = 2131362010;
    public static final int pull_to_refresh_tap_label = 2131362012;
    public static final int purchasePrice = 2131361906;
    public static final int puredt = 2131361913;
    public static final int pursdt = 2131361912;
    public static final int release_refresh = 2131361959;
    public static final int remove_success = 2131361805;
    public static final int riskAssTips = 2131361871;
    public static final int riskTip = 2131361872;
    public static final int risk_assessment = 2131361816;
    /**
     * The question-10 answers are listed before those of question 1 because '0' (code 48) sorts
     * before '_' (code 95), so "10_a" precedes "1_a".
     */
    public static final int risk_assessment_answer_10_a = 2131361864;
    public static final int risk_assessment_answer_10_b = 2131361865;
    public static final int risk_assessment_answer_10_c = 2131361866;
    public static final int risk_assessment_answer_10_d = 2131361867;
    public static final int risk_assessment_answer_10_e = 2131361868;
    /**
     * Each question's answer ids follow its question id directly. For example, question_1 is
     * 2131361817, its answers a–d are 818–821, and question_2 then starts at 822.
     */
    public static final int risk_assessment_answer_1_a = 2131361818;
    public static final int risk_assessment_answer_1_b = 2131361819;
    public static final int risk_assessment_answer_1_c = 2131361820;
    public static final int risk_assessment_answer_1_d = 2131361821;
    public static final int risk_assessment_answer_2_a = 2131361823;
    public static final int risk_assessment_answer_2_b = 2131361824;
    public static final int risk_assessment_answer_2_c = 2131361825;
    public static final int risk_assessment_answer_2_d = 2131361826;
    public static final int risk_assessment_answer_2_e = 2131361827;
    public static final int risk_assessment_answer_3_a = 2131361829;
    public static final int risk_assessment_answer_3_b = 2131361830;
    public static final int risk_assessment_answer_3_c = 2131361831;
    public static final int risk_assessment_answer_3_d = 2131361832;
    public static final int risk_assessment_answer_4_a = 2131361834;
    public static final int risk_assessment_answer_4_b = 2131361835;
    public static final int risk_assessment_answer_4_c = 2131361836;
    public static final int risk_assessment_answer_4_d = 2131361837;
    public static final int risk_assessment_answer_5_a = 2131361839;
    public static final int risk_assessment_answer_5_b = 2131361840;
    public static final int risk_assessment_answer_5_c = 2131361841;
    public static final int risk_assessment_answer_5_d = 2131361842;
    public static final int risk_assessment_answer_5_e = 2131361843;
    public static final int risk_assessment_answer_6_a = 2131361845;
    public static final int risk_assessment_answer_6_b = 2131361846;
    public static final int risk_assessment_answer_6_c = 2131361847;
    public static final int risk_assessment_answer_6_d = 2131361848;
    public static final int risk_assessment_answer_7_a = 2131361850;
    public static final int risk_assessment_answer_7_b = 2131361851;
    public static final int risk_assessment_answer_7_c = 2131361852;
    public static final int risk_assessment_answer_7_d = 2131361853;
    public static final int risk_assessment_answer_8_a = 2131361855;
    public static final int risk_assessment_answer_8_b = 2131361856;
    public static final int risk_assessment_answer_8_c = 2131361857;
    public static final int risk_assessment_answer_8_d = 2131361858;
    /**
     * Question 9 has three answers, a–c (2131361860–862). The other questions have four or five,
     * which shifts each later question id by that count.
     */
    public static final int risk_assessment_answer_9_a = 2131361860;
    public static final int risk_assessment_answer_9_b = 2131361861;
    public static final int risk_assessment_answer_9_c = 2131361862;
    /**
     * Question ids step by one more than the previous question's answer count. The questionnaire
     * is 2131361815 and risk_assessment is 816, then question_1 is 817, question_2 is 822 (817 + 4
     * + 1) and question_3 is 828 (822 + 5 + 1).
     */
    public static final int risk_assessment_question_1 = 2131361817;
    public static final int risk_assessment_question_10 = 2131361863;
    public static final int risk_assessment_question_2 = 2131361822;
    public static final int risk_assessment_question_3 = 2131361828;
    public static final int risk_assessment_question_4 = 2131361833;
    public static final int risk_assessment_question_5 = 2131361838;
    public static final int risk_assessment_question_6 = 2131361844;
    public static final int risk_assessment_question_7 = 2131361849;
    public static final int risk_assessment_question_8 = 2131361854;
    public static final int risk_assessment_question_9 = 2131361859;
    public static final int risk_assessment_questionnaire = 2131361815;
    public static final int risk_grade = 2131361877;
    /**
     * risk_lc0 (2131361869) and risk_lc1 (870) come directly after the last answer, 10_e (868).
     */
    public static final int risk_lc0 = 2131361869;
    public static final int risk_lc1 = 2131361870;
    public static final int sale_progress = 2131361945;
    public static final int second = 2131361894;
    public static final int setting = 2131361810;
    public static final int setting_acc = 2131361956;
    public static final int seventh = 2131361899;
    public static final int sign_time = 2131362002;
    public static final int sixth = 2131361898;
    /**
     * sm__warmwarn (double underscore, 2131361934), sm_warmwarn (2131361961) and warmwarn
     * (2131361933) are three separate identifiers with separate values, so the exact spelling
     * decides which text is used.
     */
    public static final int sm__warmwarn = 2131361934;
    public static final int sm_warmwarn = 2131361961;
    public static final int steady_investors = 2131361885;
    public static final int steady_investors_explain = 2131361886;
    public static final int submit = 2131361873;
    public static final int subpmt = 2131361910;
    public static final int sxb_agreement = 2131362004;
    public static final int takegood_city = 2131361941;
    public static final int takegood_netpoint = 2131361942;
    public static final int tenth = 2131361902;
    public static final int third = 2131361895;
    /**
     * ticket_tip_bak (2131361994) sits between ticket_tip0 (993) and ticket_tip1 (995) by value,
     * although it is listed after both.
     */
    public static final int ticket_tip0 = 2131361993;
    public static final int ticket_tip1 = 2131361995;
    public static final int ticket_tip_bak = 2131361994;
    public static final int to_pay = 2131361954;
    public static final int to_sale = 2131361955;
    public static final int trade_info = 2131362001;
    public static final int trans_deal = 2131361952;
    /**
     * The entries sharing this prefix occupy 2131362013 to 2131362067. That places them above
     * every other entry in this class except 2131362068.
     */
    public static final int umeng_example_home_btn_plus = 2131362061;
    public static final int umeng_socialize_back = 2131362016;
    public static final int umeng_socialize_cancel_btn_str = 2131362064;
    public static final int umeng_socialize_comment = 2131362014;
    public static final int umeng_socialize_comment_detail = 2131362015;
    public static final int umeng_socialize_content_hint = 2131362063;
    public static final int umeng_socialize_friends = 2131362018;
    public static final int umeng_socialize_img_des = 2131362066;
    public static final int umeng_socialize_login = 2131362029;
    public static final int umeng_socialize_login_qq = 2131362028;
    public static final int umeng_socialize_msg_hor = 2131362024;
    public static final int umeng_socialize_msg_min = 2131362023;
    public static final int umeng_socialize_msg_sec = 2131362022;
    public static final int umeng_socialize_near_At = 2131362017;
    public static final int umeng_socialize_network_break_alert = 2131362013;
    public static final int umeng_socialize_send = 2131362019;
    public static final int umeng_socialize_send_btn_str = 2131362065;
    public static final int umeng_socialize_share = 2131362067;
    public static final int umeng_socialize_share_content = 2131362027;
    public static final int umeng_socialize_text_add_custom_platform = 2131362060;
    public static final int umeng_socialize_text_authorize = 2131362031;
    public static final int umeng_socialize_text_choose_account = 2131362030;
    public static final int umeng_socialize_text_comment_hint = 2131362035;
    public static final int umeng_socialize_text_douban_key = 2131362057;
    public static final int umeng_socialize_text_friend_list = 2131362036;
    public static final int umeng_socialize_text_loading_message = 2131362051;
    public static final int umeng_socialize_text_login_fail = 2131362034;
    public static final int umeng_socialize_text_qq_key = 2131362054;
    public static final int umeng_socialize_text_qq_zone_key = 2131362055;
    public static final int umeng_socialize_text_renren_key = 2131362056;
    public static final int umeng_socialize_text_sina_key = 2131362053;
    public static final int umeng_socialize_text_tencent_key = 2131362052;
    public static final int umeng_socialize_text_tencent_no_connection = 2131362038;
    public static final int umeng_socialize_text_tencent_no_install = 2131362041;
    public static final int umeng_socialize_text_tencent_oauth_login_fail = 2131362039;
    public static final int umeng_socialize_text_tencent_version_no_match = 2131362040;
    public static final int umeng_socialize_text_ucenter = 2131362033;
    public static final int umeng_socialize_text_unauthorize = 2131362032;
    public static final int umeng_socialize_text_visitor = 2131362037;
    public static final int umeng_socialize_text_waitting = 2131362042;
    public static final int umeng_socialize_text_waitting_message = 2131362050;
    public static final int umeng_socialize_text_waitting_qq = 2131362047;
    public static final int umeng_socialize_text_waitting_qzone = 2131362048;
    public static final int umeng_socialize_text_waitting_redirect = 2131362049;
    public static final int umeng_socialize_text_waitting_share = 2131362062;
    public static final int umeng_socialize_text_waitting_weixin = 2131362043;
    public static final int umeng_socialize_text_waitting_weixin_circle = 2131362044;
    public static final int umeng_socialize_text_waitting_yixin = 2131362045;
    public static final int umeng_socialize_text_waitting_yixin_circle = 2131362046;
    public static final int umeng_socialize_text_weixin_circle_key = 2131362059;
    public static final int umeng_socialize_text_weixin_key = 2131362058;
    public static final int umeng_socialize_tip_blacklist = 2131362020;
    public static final int umeng_socialize_tip_loginfailed = 2131362021;
    public static final int umeng_socialize_ucenter_login_title_guide = 2131362025;
    public static final int umeng_socialize_ucenter_login_title_platform = 2131362026;
    public static final int unit_price = 2131361939;
    public static final int user_pro_risk = 2131361947;
    public static final int warmwarn = 2131361933;
    public static final int whb_hint = 2131361925;
    public static final int whsxb_hint = 2131361926;
    public static final int willsale = 2131361948;
    public static final int without_bankcardno = 2131361943;
    /**
     * The list-view hints are consecutive, headers before footers: header normal 2131361797, ready
     * 798, loading 799, last_time 800, then footer normal 801 and ready 802.
     */
    public static final int xlistview_footer_hint_normal = 2131361801;
    public static final int xlistview_footer_hint_ready = 2131361802;
    public static final int xlistview_header_hint_loading = 2131361799;
    public static final int xlistview_header_hint_normal = 2131361797;
    public static final int xlistview_header_hint_ready = 2131361798;
    public static final int xlistview_header_last_time = 2131361800;
}
