/*
 * Gives IDs of dimension resources, type byte 0x07, entries 0x0000 through 0x000a;
 * Resources.getDimension and related calls turn an ID into a size scaled for the current screen
 * density.
 */
package com.draneza.investment;

public final class R$dimen {
	public static final int activity_horizontal_margin=0x7f070004;
	public static final int activity_vertical_margin=0x7f070005;
	public static final int alphabet_size=0x7f070008;
	public static final int single_chart_height=0x7f070006;
	public static final int single_chart_height_land=0x7f070007;
	public static final int text_size_l=0x7f070002;
	public static final int text_size_s=0x7f070003;
	public static final int titlebar_size=0x7f070000;
	public static final int title_text_size=0x7f070001;
	public static final int umeng_socialize_pad_window_height=0x7f070009;
	public static final int umeng_socialize_pad_window_width=0x7f07000a;
}
