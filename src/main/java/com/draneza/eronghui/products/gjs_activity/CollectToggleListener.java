/*
 * Handles the favourite checkbox on the product details page. Checking it adds a CollectionDao
 * record for the product's firstcoincode and title with type "3", and unchecking it deletes that
 * record. Afterwards the box is reset to whatever hasCollection reports.
 */
package com.draneza.eronghui.products.gjs_activity;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.draneza.eronghui.R;
import com.draneza.eronghui.collect_products.status.CollectionDao;

/**
 * 自选收藏开关监听器。
 */
class CollectToggleListener implements CompoundButton.OnCheckedChangeListener {
	final GjsProductDetailsActivity activity;

	CollectToggleListener(GjsProductDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			CollectionDao.addCollection(activity,
					(String) activity.productInfo.get("firstcoincode"),
					activity.titleView.getText() + "", "3");
			// collectReady gates only the label and the toast; the database write above happens
			// either way.
			if (activity.collectReady) {
				activity.collectCheckBox
						.setText(R.string.eronghui_from_choose_add);
				Toast.makeText(activity, "加入自选", Toast.LENGTH_SHORT).show();
			}
		} else {
			// Add, delete and the final lookup use the same firstcoincode and type, so they all
			// address one record.
			CollectionDao.deleteByProduct(activity, "Collection.db",
					(String) activity.productInfo.get("firstcoincode"), "3");
			if (activity.collectReady) {
				activity.collectCheckBox
						.setText(R.string.eronghui_from_choose_remove);
				Toast.makeText(activity, "取消自选", Toast.LENGTH_SHORT).show();
			}
		}

		// 以数据库中的实际收藏状态同步勾选框
		activity.collectCheckBox.setChecked(CollectionDao.hasCollection(
				activity, (String) activity.productInfo.get("firstcoincode"), "3"));
	}
}
