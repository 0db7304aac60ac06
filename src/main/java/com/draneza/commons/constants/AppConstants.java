/*
 * Holds app-wide static values: page indexes, fixed ids and keys, and screen sizes. SCREEN_WIDTH
 * and SCREEN_HEIGHT stay 0 until startup code assigns them. RATE_BAR_WIDTH is read from the system
 * display metrics once, when the class is first loaded.
 */
package com.draneza.commons.constants;

import android.content.res.Resources;

/**
 * 全局常量与屏幕尺寸
 */
public class AppConstants {

	/** 产品分类页（ProductTabsFragment）的页序号 */
	public static final int MENU_INDEX_0 = 0;
	public static final int MENU_INDEX_1 = 1;
	public static final int MENU_INDEX_2 = 2;
	public static final int MENU_INDEX_3 = 3;
	public static final int MENU_INDEX_4 = 4;
	public static final int MENU_INDEX_5 = 5;
	public static final int MENU_INDEX_6 = 6;
	public static final int MENU_INDEX_7 = 7;
	public static final int MENU_INDEX_8 = 8;

	/** 微信开放平台的应用 id（分享与回调用） */
	public static final String WECHAT_APP_ID = "wx0000000000000000";

	/** DES 加密的密钥（DesCipher 要求至少 8 字节） */
	public static final String DES_KEY = "draneza8";

	/** 屏幕宽度（px），启动时写入 */
	public static int SCREEN_WIDTH;

	/** 屏幕高度（px），启动时写入 */
	public static int SCREEN_HEIGHT;

	/** 收益进度条的宽度（px）：屏幕宽度 */
	public static float RATE_BAR_WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;
}
