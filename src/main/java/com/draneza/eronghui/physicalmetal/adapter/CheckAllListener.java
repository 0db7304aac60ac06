/*
 * Callback that GoodsCheckListener uses to report whether at least one goods row is checked.
 */
package com.draneza.eronghui.physicalmetal.adapter;

public interface CheckAllListener{
	public void onCheckAllChanged(boolean checked);		
}
