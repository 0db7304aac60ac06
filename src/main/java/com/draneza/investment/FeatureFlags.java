package com.draneza.investment;

/**
 * 特性开关
 */
public final class FeatureFlags {

	// 是否开启
	public static final boolean enabled = true;

}
