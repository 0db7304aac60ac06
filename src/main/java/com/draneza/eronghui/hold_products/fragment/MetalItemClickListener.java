/*
 * Opens the sell input screen for a tapped metal holding after caching that row in cacheBean.
 */
package com.draneza.eronghui.hold_products.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.products.gjs_activity.GjsProductInputInfoActivity;

class MetalItemClickListener implements AdapterView.OnItemClickListener {

	final MetalHoldProductFragment fragment;

	MetalItemClickListener(MetalHoldProductFragment metalHoldProductFragment) {

		fragment = metalHoldProductFragment;
	}

	/**
	 * The position is one past the metalList index, so position 1 picks entry 0; the intent's type
	 * extra is "sell".
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//把点击的每条持仓信息的内容存起来，传进下一个页面进行赎回
		fragment.cacheBean.setProductInfo(fragment.metalList.get(position - 1));
		Intent intent = new Intent(fragment.getActivity(), GjsProductInputInfoActivity.class);
		intent.putExtra("type", "sell");
		fragment.getActivity().startActivity(intent);
	}

}
