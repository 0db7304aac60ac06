/*
 * Answers a long press on a saved product with a confirmation dialog whose buttons either delete
 * the product or cancel.
 */
package com.draneza.eronghui.collect_products;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final Collect_ProductActivity activity;

	ItemLongClickListener(Collect_ProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("确认要删除该产品吗？");
		builder.setPositiveButton("删除",
				new ConfirmDeleteListener(this, position));
		builder.setNegativeButton("取消", new CancelListener(this));
		builder.show();
		// Returning true consumes the long press, so the regular item click does not also fire.
		return true;
	}
}
