/*
 * Keeps the favourite checkbox on FundProductDetailsActivity in step with the stored collection:
 * checking adds the fund by its fncode and fnname, unchecking deletes it by fncode, and each
 * change updates the label and shows a toast.
 */
package com.draneza.eronghui.products.fund_activity;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.draneza.eronghui.R;
import com.draneza.eronghui.collect_products.status.CollectionDao;

/**
 * 基金详情界面收藏监听类
 */
class FundProductDetailsCollectListener implements
		CompoundButton.OnCheckedChangeListener {
	final FundProductDetailsActivity activity;

	FundProductDetailsCollectListener(
			FundProductDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {

		if (isChecked) {
			CollectionDao.addCollection(activity, (String) activity.fundInfo
					.get("fncode"), (String) activity.fundInfo.get("fnname"), "1");
			activity.favoriteBox.setText(R.string.deletefavorite);
			Toast.makeText(activity, "加入自选", Toast.LENGTH_SHORT).show();
		} else {
			CollectionDao.deleteByProduct(activity, "Collection.db",
					(String) activity.fundInfo.get("fncode"), "1");
			activity.favoriteBox.setText(R.string.addfavorite);
			Toast.makeText(activity, "取消自选", Toast.LENGTH_SHORT).show();
		}
		// Resets the checkbox from what CollectionDao reports, so it shows the stored state; if
		// that differs from isChecked, setChecked changes the state and fires this listener again.
		activity.favoriteBox
				.setChecked(CollectionDao.hasCollection(activity,
						(String) activity.fundInfo.get("fncode"), "1"));
	}
}
