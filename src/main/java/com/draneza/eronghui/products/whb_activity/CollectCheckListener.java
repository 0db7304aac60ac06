/*
 * Keeps the favourite checkbox of WHBProductDetailsActivity in step with the collection database.
 * Checking adds the current coinCode with the title text, and unchecking deletes it, each under
 * product type "4".
 */
package com.draneza.eronghui.products.whb_activity;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.draneza.eronghui.R;
import com.draneza.eronghui.collect_products.status.CollectionDao;

class CollectCheckListener implements CompoundButton.OnCheckedChangeListener {

	final WHBProductDetailsActivity activity;

	CollectCheckListener(WHBProductDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		//选中和未选中的时候对数据进行操作
		if (isChecked) {
			//添加到收藏数据库中
			CollectionDao.addCollection(activity, activity.coinCode, "" + activity.titleView.getText(), "4");
			// needsRefresh controls only the label and toast; the database write happens either
			// way.
			if (activity.needsRefresh) {
				activity.collectCheckBox.setText(R.string.product_favorite_cancel);
				Toast.makeText(activity, "加入自选", Toast.LENGTH_SHORT).show();
			}
		} else {
			//从数据库中删除
			CollectionDao.deleteByProduct(activity, "Collection.db", activity.coinCode, "4");
			if (activity.needsRefresh) {
				activity.collectCheckBox.setText(R.string.product_favorite_add);
				Toast.makeText(activity, "取消自选", Toast.LENGTH_SHORT).show();
			}
		}
		// Re-reads the stored state; if it differs from isChecked, setChecked changes the box and
		// this listener runs again with the opposite value.
		activity.collectCheckBox.setChecked(CollectionDao.hasCollection(activity, activity.coinCode, "4"));
	}
	
}
