/*
 * Adds the shown product to the local collection store or removes it when its checkbox toggles,
 * then updates the button text and shows a toast. Entries are stored with type "2" and keyed by
 * proId.
 */
package com.draneza.eronghui.products.lc_activity;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.draneza.eronghui.R;
import com.draneza.eronghui.collect_products.status.CollectionDao;

class CollectCheckListener implements CompoundButton.OnCheckedChangeListener {

	final LcProductDetailsActivity activity;

	CollectCheckListener(LcProductDetailsActivity ProductDetailsActivity) {
		this.activity = ProductDetailsActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			CollectionDao.addCollection(activity, (String) activity.product.get("proId"), (String) activity.product
					.get("proName"), "2");
			activity.collectCheckBox.setText(R.string.CancelOptional);
			Toast.makeText(activity, "加入自选", Toast.LENGTH_SHORT).show();
		} else {
			CollectionDao.deleteByProduct(activity, "Collection.db", (String) activity.product
					.get("proId"), "2");
			activity.collectCheckBox.setText(R.string.AddOptional);
			Toast.makeText(activity, "取消自选", Toast.LENGTH_SHORT).show();
		}
		// Syncs the box with what the store reports. setChecked fires this listener again only if
		// that state differs from isChecked.
		activity.collectCheckBox.setChecked(CollectionDao.hasCollection(activity, (String) activity.product
				.get("proId"), "2"));
	}
}
