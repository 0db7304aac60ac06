/*
 * Holds integer IDs of animation resources, each made of package byte 0x7f, type byte 0x04 and an
 * entry index running 0x0000 to 0x000d without gaps; callers hand these IDs to the platform
 * animation loaders rather than using the numbers as data.
 */
package com.draneza.investment;

public final class R$anim {
	public static final int advice_move_left_right=0x7f040000;
	public static final int alphain=0x7f040001;
	public static final int alphain_loading=0x7f040002;
	public static final int alphaout=0x7f040003;
	/** 左移动画
         */
	
	public static final int move_left_in=0x7f040004;
	public static final int move_left_out=0x7f040005;
	/** 右移动画
         */
	
	public static final int move_right_in=0x7f040006;
	public static final int move_right_out=0x7f040007;
	/** 分享
         */
	
	public static final int umeng_socialize_fade_in=0x7f040008;
	public static final int umeng_socialize_fade_out=0x7f040009;
	public static final int umeng_socialize_shareboard_animation_in=0x7f04000a;
	public static final int umeng_socialize_shareboard_animation_out=0x7f04000b;
	public static final int umeng_socialize_slide_in_from_bottom=0x7f04000c;
	public static final int umeng_socialize_slide_out_from_bottom=0x7f04000d;
}
