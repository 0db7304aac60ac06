/*
 * Describes the custom attribute sets of several views as pairs of members. A public static final
 * int[] lists the attribute ids of a set, and int constants named <Set>_<attribute> give a
 * position in that array. For each set shown, the positions cover the array exactly from 0 to its
 * length − 1. For example, CircleImageView_civ_fill_color = 3 picks CircleImageView[3] =
 * 2130771983. The int positions are compile-time constants and are inlined into callers. The
 * arrays are not constants, so callers read them from this class at run time.
 */
package com.draneza.investment;

/**
 * The class is final and holds only static fields, so all lookups go through the class itself.
 */
public final class R$styleable {
    /**
     * ChartsMenuView_margin (0) and ChartsMenuView_child_width (1) index the two-element
     * ChartsMenuView array, giving 2130771978 and 2130771979.
     */
    public static final int ChartsMenuView_child_width = 1;
    public static final int ChartsMenuView_margin = 0;
    /**
     * Positions follow the array rather than the listing, which is sorted by name. fold_button is
     * listed first but is position 5, so it resolves to ChartsView[5] = 2130771973.
     */
    public static final int ChartsView_fold_button = 5;
    public static final int ChartsView_left_arrow = 6;
    public static final int ChartsView_menu_child_alpha = 3;
    public static final int ChartsView_menu_child_background = 2;
    public static final int ChartsView_menu_child_width = 1;
    public static final int ChartsView_menu_margin = 0;
    public static final int ChartsView_more_button = 4;
    public static final int ChartsView_right_arrow = 7;
    public static final int ChartsView_zoom_in = 8;
    public static final int ChartsView_zoom_out = 9;
    public static final int CircleImageView_civ_border_color = 1;
    public static final int CircleImageView_civ_border_overlay = 2;
    public static final int CircleImageView_civ_border_width = 0;
    public static final int CircleImageView_civ_fill_color = 3;
    public static final int LockPatternView_aspect = 0;
    public static final int MDragLayer_cirWidth = 2;
    public static final int MDragLayer_currentImg = 4;
    public static final int MDragLayer_delImg = 6;
    public static final int MDragLayer_horizontalSpacing = 9;
    /**
     * Position 13, the largest here, gives MDragLayer[13] = 2130772010, the last of its 14
     * elements.
     */
    public static final int MDragLayer_itemHeightScale = 12;
    public static final int MDragLayer_itemWidthScale = 13;
    public static final int MDragLayer_normalImg = 5;
    public static final int MDragLayer_numCols = 11;
    public static final int MDragLayer_numRows = 10;
    public static final int MDragLayer_pressHeight = 0;
    public static final int MDragLayer_sepWidth = 1;
    public static final int MDragLayer_topFloatViewId = 7;
    public static final int MDragLayer_verticalSpacing = 8;
    public static final int MDragLayer_zoomHeight = 3;
    public static final int MOverSlid_leftOffset = 0;
    public static final int MOverSlid_rightOffset = 1;
    /**
     * Each array holds consecutive ascending ids, and the sets follow one another by value.
     * ChartsView takes 2130771968–977, then ChartsMenuView 978–979, CircleImageView 980–983,
     * MScrollLayer 984–994, MOverSlid 995–996 and MDragLayer 997–2130772010.
     */
    public static final int[] ChartsMenuView = {2130771978, 2130771979};
    public static final int[] ChartsView = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977};
    public static final int[] CircleImageView = {2130771980, 2130771981, 2130771982, 2130771983};
    public static final int[] LockPatternView = {2130772011};
    public static final int[] MDragLayer = {2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010};
    public static final int[] MOverSlid = {2130771995, 2130771996};
    /**
     * The MScrollLayer array is declared before its position constants. Declaration order among
     * static final fields set from literals has no effect on their values.
     */
    public static final int[] MScrollLayer = {2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994};
    public static final int MScrollLayer_isAllowZoom = 6;
    public static final int MScrollLayer_isBodyBarFloat = 2;
    public static final int MScrollLayer_isBodyBarLeftFloat = 3;
    public static final int MScrollLayer_isBodyBarRightFloat = 4;
    /**
     * Position 10 is the last of MScrollLayer's 11 elements, so MScrollLayer_isDrawEnge resolves
     * to 2130771994.
     */
    public static final int MScrollLayer_isDrawEnge = 10;
    public static final int MScrollLayer_isDrawPressCir = 8;
    public static final int MScrollLayer_isDrawPressLine = 9;
    public static final int MScrollLayer_isNoHeaderArrow = 5;
    public static final int MScrollLayer_isSplitWidth = 7;
    public static final int MScrollLayer_isWithNoBodyBar = 1;
    public static final int MScrollLayer_isWithNoHeader = 0;
    public static final int RoundProgressBar_max = 5;
    public static final int RoundProgressBar_roundColor = 0;
    public static final int RoundProgressBar_roundProgressColor = 1;
    public static final int RoundProgressBar_roundWidth = 2;
    /**
     * RoundProgressBar_style = 7 picks the last of eight ids, RoundProgressBar[7] = 2130772019.
     */
    public static final int RoundProgressBar_style = 7;
    public static final int RoundProgressBar_textColor = 3;
    public static final int RoundProgressBar_textIsDisplayable = 6;
    public static final int RoundProgressBar_textSize = 4;
    public static final int[] RoundProgressBar = {2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019};
    public static final int SwipeBackLayout_edge_flag = 1;
    public static final int SwipeBackLayout_edge_size = 0;
    /**
     * SwipeBackLayout_shadow_bottom = 4 picks SwipeBackLayout[4] = 2130772036, the highest
     * attribute id in this class.
     */
    public static final int SwipeBackLayout_shadow_bottom = 4;
    public static final int SwipeBackLayout_shadow_left = 2;
    public static final int SwipeBackLayout_shadow_right = 3;
    public static final int[] SwipeBackLayout = {2130772032, 2130772033, 2130772034, 2130772035, 2130772036};
    public static final int SwipeListView_swipeActionLeft = 8;
    public static final int SwipeListView_swipeActionRight = 9;
    public static final int SwipeListView_swipeAnimationTime = 1;
    public static final int SwipeListView_swipeBackView = 6;
    public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 4;
    public static final int SwipeListView_swipeDrawableChecked = 10;
    /**
     * SwipeListView_swipeDrawableUnchecked = 11 picks the last of twelve ids, SwipeListView[11] =
     * 2130772031. That id sits just below the SwipeBackLayout range, which starts at 2130772032.
     */
    public static final int SwipeListView_swipeDrawableUnchecked = 11;
    public static final int SwipeListView_swipeFrontView = 5;
    public static final int SwipeListView_swipeMode = 7;
    public static final int SwipeListView_swipeOffsetLeft = 2;
    public static final int SwipeListView_swipeOffsetRight = 3;
    public static final int SwipeListView_swipeOpenOnLongPress = 0;
    public static final int[] SwipeListView = {2130772020, 2130772021, 2130772022, 2130772023, 2130772024, 2130772025, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031};
}
