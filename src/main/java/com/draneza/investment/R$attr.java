/*
 * Lists IDs of custom XML attributes, type byte 0x01, whose entry indices cover 0x0000 to 0x0045
 * without a gap even though declaration order differs from numeric order. Views read these
 * attributes through obtainStyledAttributes, which returns each value by its position in the
 * requested array, not by these ID numbers. As static final ints the constants are inlined into
 * every class that reads them, so a changed value only takes effect once those classes are
 * recompiled.
 */
package com.draneza.investment;

public final class R$attr {
	public static final int aspect=0x7f01002b;
	public static final int roundColor=0x7f01002c;
	public static final int roundProgressColor=0x7f01002d;
	public static final int roundWidth=0x7f01002e;
	public static final int textColor=0x7f01002f;
	public static final int textSize=0x7f010030;
	public static final int max=0x7f010031;
	/**
	 * style holds 0x33 while the next field, textIsDisplayable, holds 0x32, so declaration order
	 * here carries no meaning and must never be used to compute an index.
	 */
	public static final int style=0x7f010033;
	public static final int textIsDisplayable=0x7f010032;
	public static final int itemHeightScale=0x7f010029;
	public static final int itemWidthScale=0x7f01002a;
	public static final int currentImg=0x7f010021;
	public static final int delImg=0x7f010023;
	public static final int normalImg=0x7f010022;
	public static final int topFloatViewId=0x7f010024;
	public static final int zoomHeight=0x7f010020;
        /**
         * 横向，纵向间隔
         */
	public static final int horizontalSpacing=0x7f010026;
	/**
	 * verticalSpacing takes the lower ID, 0x25, and horizontalSpacing 0x26; the pair is looked up
	 * by name, never by adjacency.
	 */
	public static final int verticalSpacing=0x7f010025;
	public static final int numRows=0x7f010027;
	public static final int numCols=0x7f010028;
	public static final int cirWidth=0x7f01001f;
	public static final int zoom_in=0x7f010008;
	public static final int zoom_out=0x7f010009;
	public static final int margin=0x7f01000a;
	public static final int child_width=0x7f01000b;
	public static final int civ_border_width=0x7f01000c;
	public static final int civ_border_color=0x7f01000d;
	public static final int civ_border_overlay=0x7f01000e;
	public static final int civ_fill_color=0x7f01000f;
	public static final int isWithNoHeader=0x7f010010;
	public static final int isWithNoBodyBar=0x7f010011;
	public static final int isBodyBarFloat=0x7f010012;
	public static final int isBodyBarLeftFloat=0x7f010013;
	public static final int isBodyBarRightFloat=0x7f010014;
	public static final int isNoHeaderArrow=0x7f010015;
	public static final int isAllowZoom=0x7f010016;
	public static final int isSplitWidth=0x7f010017;
	public static final int isDrawPressCir=0x7f010018;
	public static final int isDrawPressLine=0x7f010019;
	public static final int isDrawEnge=0x7f01001a;
	public static final int leftOffset=0x7f01001b;
	public static final int rightOffset=0x7f01001c;
	public static final int pressHeight=0x7f01001d;
	public static final int sepWidth=0x7f01001e;
	public static final int fold_button=0x7f010005;
	public static final int left_arrow=0x7f010006;
	public static final int right_arrow=0x7f010007;
	public static final int more_button=0x7f010004;
	public static final int menu_child_width=0x7f010001;
	public static final int menu_child_background=0x7f010002;
	public static final int menu_child_alpha=0x7f010003;
	public static final int menu_margin=0x7f010000;
	/**
	 * The swipe attributes fill the block 0x34 to 0x3f, twelve entries in a row.
	 */
	public static final int swipeOpenOnLongPress=0x7f010034;
	public static final int swipeAnimationTime=0x7f010035;
	public static final int swipeOffsetLeft=0x7f010036;
	public static final int swipeOffsetRight=0x7f010037;
	public static final int swipeCloseAllItemsWhenMoveList=0x7f010038;
	public static final int swipeFrontView=0x7f010039;
	public static final int swipeBackView=0x7f01003a;
	public static final int swipeMode=0x7f01003b;
	public static final int swipeActionLeft=0x7f01003c;
	public static final int swipeActionRight=0x7f01003d;
	public static final int swipeDrawableChecked=0x7f01003e;
	public static final int swipeDrawableUnchecked=0x7f01003f;
	/**
	 * edge_size through shadow_bottom sit at 0x40 to 0x44, directly after the swipe block, and
	 * SwipeBackLayoutStyle closes the range at 0x45.
	 */
	public static final int edge_size=0x7f010040;
	public static final int edge_flag=0x7f010041;
	public static final int shadow_left=0x7f010042;
	public static final int shadow_right=0x7f010043;
	public static final int shadow_bottom=0x7f010044;
	public static final int SwipeBackLayoutStyle=0x7f010045;
}
