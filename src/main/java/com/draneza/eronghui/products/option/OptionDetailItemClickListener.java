/*
 * Handles taps on the option product list by mapping the tapped row to an entry in the fragment's
 * options, storing that entry in the fragment's cache bean, and opening one of two detail screens
 * chosen by its optionType.
 */
package com.draneza.eronghui.products.option;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.products.option_activity.OptionProDetailActivity;
import com.draneza.eronghui.products.option_activity.OptionProLdbDetailActivity;

/**
 * @Description: 期权列表 item 点击事件
 */

class OptionDetailItemClickListener implements AdapterView.OnItemClickListener {
	final OptionListFragment fragment;

	OptionDetailItemClickListener(OptionListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//position - 1  因为列表添加了一个 表头
		if (position < 1 || position > fragment.options.size()) {
			return;
		}
		// The Intent carries no extras, so the selected product is passed only through this cached
		// bean.
		fragment.cacheBean.setProductInfo(fragment.options.get(position - 1));
		/* optionType == S 进入两得宝详情，否则进入期权宝详情 */
		String type = (String) fragment.options.get(position - 1).get("optionType");
		Intent intent = new Intent();
		if ("S".equals(type)) {
			intent.setClass(fragment.getActivity(), OptionProLdbDetailActivity.class);
		} else {
			intent.setClass(fragment.getActivity(), OptionProDetailActivity.class);
		}
		fragment.getActivity().startActivity(intent);
	}
}
