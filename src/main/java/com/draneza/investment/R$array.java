/*
 * Maps array resource names to IDs of type byte 0x09, entries 0x0000 through 0x000e without gaps;
 * the array contents are resolved at run time through the platform Resources object, so only the
 * lookup key lives here.
 */
package com.draneza.investment;

public final class R$array {
	/** 买卖别
         */
	
	public static final int SellOrbuy=0x7f090000;
	/** 品牌
         */
	
	public static final int brandCode=0x7f090001;
	/** 钞汇标志
         */
	
	public static final int curType=0x7f090002;
	/** 货币类别
         */
	
	public static final int curType1=0x7f090003;
	/** 积存金/积存银
         */
	
	public static final int proRType=0x7f090004;
	/** 积存期限
         */
	
	public static final int proTerm=0x7f090005;
	public static final int metal=0x7f090006;
	public static final int metalno=0x7f090007;
	public static final int tradekind=0x7f090008;
	public static final int currcy=0x7f090009;
	/** 交易方式
         */
	
	public static final int tradeway=0x7f09000a;
	public static final int tradeway2=0x7f09000b;
	public static final int cntflg=0x7f09000c;
	public static final int charcode=0x7f09000d;
	public static final int addressType=0x7f09000e;
}
