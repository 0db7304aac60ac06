/*
 * Per-row checkbox listener for GoodsAdapter. It adds or removes its fixed position in
 * checkedPositions, then turns the check-all box on only when the checked count equals the list
 * size. It also tells checkAllListener whether any row is checked.
 */
package com.draneza.eronghui.physicalmetal.adapter;

import android.util.Log;
import android.widget.CompoundButton;

import java.util.Arrays;

class GoodsCheckListener implements CompoundButton.OnCheckedChangeListener {
	final GoodsAdapter goodsAdapter;

	private final int position;

	GoodsCheckListener(GoodsAdapter goodsAdapter, int position) {
		this.goodsAdapter = goodsAdapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// The contains check keeps a position from being listed twice when setChecked(true)
			// repeats during rebinding.
			if (!goodsAdapter.checkedPositions.contains(position)) {
				Log.e("ListAdapter",
						"setOnCheckedChangeListener 显示true--------" + position);
				goodsAdapter.checkedPositions.add(position);
				Log.i("saf", Arrays.toString(goodsAdapter.checkedPositions
						.toArray()));
			}
		} else {
			for (int i = 0; i < goodsAdapter.checkedPositions.size(); i++) {
				if (goodsAdapter.checkedPositions.get(i) == position) {
					Log.e("ListAdapter",
							"setOnCheckedChangeListener 显示false--------"
									+ position);
					goodsAdapter.checkedPositions.remove(i);
					Log.i("saf", Arrays.toString(goodsAdapter.checkedPositions
							.toArray()));
				}
			}
		}
		// 判断当前列表是否全选中
		if (goodsAdapter.checkedPositions.size() == goodsAdapter.goodsList
				.size()) {
			// For example, with 3 goods and positions 0, 1 and 2 checked the check-all box turns
			// on; unchecking any one turns it off.
			goodsAdapter.checkAllBox.setChecked(true);
		} else {
			goodsAdapter.checkAllBox.setChecked(false);
		}
		// 通知是否有选中项
		if (goodsAdapter.checkedPositions.size() > 0) {
			goodsAdapter.checkAllListener.onCheckAllChanged(true);
		} else {
			goodsAdapter.checkAllListener.onCheckAllChanged(false);
		}
	}
}
