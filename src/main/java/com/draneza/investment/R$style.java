/*
 * Gives each named visual style or theme a fixed int identifier, in a separate range from the text
 * entries: 2131427328 to 2131427387. The fields are compile-time constants, so code that reads
 * them holds a copied number and must be recompiled whenever a value changes.
 */
package com.draneza.investment;

/**
 * The class is final and holds only static fields, so entries are read directly from the class and
 * cannot be shadowed by a subclass.
 */
public final class R$style {
    public static final int AffirmJGHTextStyle = 2131427343;
    public static final int AppBaseTheme = 2131427365;
    /**
     * AppTheme (2131427329) is one above Theme_AppStartLoadTranslucent (2131427328), the lowest
     * value here.
     */
    public static final int AppTheme = 2131427329;
    public static final int BlackButtonStyle = 2131427349;
    public static final int BlueButtonStyle = 2131427350;
    public static final int CustomCheckboxTheme = 2131427360;
    public static final int DetailsTextStyle = 2131427352;
    public static final int EditTextStyle = 2131427336;
    public static final int JGHTextStyle = 2131427342;
    public static final int MyDialog = 2131427330;
    /**
     * RedButtonStyle (2131427347) and redButtonStyle (2131427351) differ only in the case of the
     * first letter. Java identifiers are case-sensitive, so these are two separate styles.
     */
    public static final int RedButtonStyle = 2131427347;
    public static final int SMCustomCheckboxTheme = 2131427356;
    /**
     * SM_CustomCheckboxTheme (2131427355) and SMCustomCheckboxTheme (2131427356) are likewise
     * separate names with neighbouring values.
     */
    public static final int SM_CustomCheckboxTheme = 2131427355;
    public static final int SwipeBackLayout = 2131427364;
    public static final int TextStyle = 2131427345;
    public static final int Theme_AppStartLoadTranslucent = 2131427328;
    public static final int Theme_UMDefault = 2131427384;
    public static final int Theme_UMDialog = 2131427383;
    public static final int YXDialog = 2131427331;
    public static final int ckb_collectionStyle = 2131427348;
    public static final int dialog_tansparent = 2131427354;
    public static final int edittext = 2131427363;
    public static final int frameImgStyle = 2131427337;
    public static final int frameStyle = 2131427332;
    public static final int frameStyle_white = 2131427374;
    public static final int frameTextStyle = 2131427335;
    public static final int insuBlueButtonStyle = 2131427358;
    public static final int insuRedButtonStyle = 2131427359;
    public static final int itemIcon = 2131427338;
    public static final int keyTextStyle = 2131427344;
    public static final int line = 2131427361;
    public static final int more_middle_text = 2131427372;
    public static final int nmInputInfoStyle = 2131427353;
    public static final int productitemIcon = 2131427339;
    public static final int radio_risk = 2131427334;
    public static final int redButtonStyle = 2131427351;
    public static final int risk_assessment = 2131427333;
    public static final int shadowWhiteParent_style = 2131427366;
    public static final int sm_valueTextStyle = 2131427357;
    public static final int standard_text = 2131427341;
    public static final int standard_white_text = 2131427340;
    public static final int text_Parent_style = 2131427367;
    public static final int text_view = 2131427362;
    public static final int tv_blue_stroke = 2131427373;
    /**
     * The tv_style entries are consecutive in step with the number in their names: 14 →
     * 2131427368, 16 → 369, 18 → 370, 20 → 371.
     */
    public static final int tv_style14 = 2131427368;
    public static final int tv_style16 = 2131427369;
    public static final int tv_style18 = 2131427370;
    public static final int tv_style20 = 2131427371;
    /**
     * This prefixed block fills 2131427375 to 2131427387. Theme_UMDialog (383) and Theme_UMDefault
     * (384) sit inside it by value, although they are listed near the top.
     */
    public static final int umeng_socialize_action_bar_item_im = 2131427376;
    public static final int umeng_socialize_action_bar_item_tv = 2131427377;
    public static final int umeng_socialize_action_bar_itemlayout = 2131427375;
    public static final int umeng_socialize_dialog_anim_fade = 2131427381;
    public static final int umeng_socialize_dialog_animations = 2131427380;
    public static final int umeng_socialize_divider = 2131427385;
    public static final int umeng_socialize_edit_padding = 2131427387;
    public static final int umeng_socialize_list_item = 2131427386;
    public static final int umeng_socialize_popup_dialog = 2131427379;
    public static final int umeng_socialize_popup_dialog_anim = 2131427378;
    public static final int umeng_socialize_shareboard_animation = 2131427382;
    public static final int valueTextStyle = 2131427346;
}
