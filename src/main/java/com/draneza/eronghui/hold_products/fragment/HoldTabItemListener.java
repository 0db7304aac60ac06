/*
 * Item-click listener that setupItemClick attaches to the holdings list, keeping the owning
 * HoldTabFragmentFour in its fragment field.
 */
package com.draneza.eronghui.hold_products.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * 持有产品的内部类监听器 
 * 单独点击的时候触发
 */
class HoldTabItemListener implements AdapterView.OnItemClickListener {

	final HoldTabFragmentFour fragment;

	HoldTabItemListener(HoldTabFragmentFour fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) { 
		
	}

}
