/*
 * Keeps a goods item's favourite record in step with the check box on PM_CommodityDetActivity.
 * Checking stores the goods id, name, type "6", bankId and cityName through CollectionDao, and
 * saves the current bitmap through the activity's manager under the goods id. Unchecking deletes
 * the record from Collection.db and the file at cacheDir plus goods id. Either way a toast
 * confirms the change.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.draneza.eronghui.R;
import com.draneza.eronghui.collect_products.status.CollectionDao;
import com.draneza.eronghui.physicalmetal.util.FileCache;

/** 收藏按钮触发事件 */
class CollectCheckedListener implements CompoundButton.OnCheckedChangeListener{
	final PM_CommodityDetActivity activity;

	CollectCheckedListener(PM_CommodityDetActivity activity) {
		this.activity = activity;
	}

	@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			CollectionDao.addCollectionWithCity(activity,
					(String) activity.goodsIdView.getText(),
					(String) activity.goodsNameView.getText(),
					"6",
					activity.bCacheBean.bankId,
					activity.bCacheBean.cityName);// 保存至收藏夹
			activity.manager.saveBitmap(activity.goodsIdView.getText().toString(), activity.currentBitmap);
			Toast.makeText(activity, activity.getResources().getText(R.string.collect_tips_add), Toast.LENGTH_SHORT).show();
		} else {
			CollectionDao.deleteByProduct(activity, "Collection.db", (String) activity.goodsIdView.getText(), "6");
			// 删除收藏
			Toast.makeText(activity, activity.getResources().getText(R.string.collect_tips_del), Toast.LENGTH_SHORT).show();
			FileCache.deleteFile(activity.cacheDir+activity.goodsIdView.getText().toString());// 删除保存的图片
		}
		// Re-reads the stored state afterwards, so the box shows what CollectionDao actually holds
		// rather than the tap itself.
		activity.collectCheckBox.setChecked(CollectionDao.hasCollection(activity, (String) activity.goodsIdView.getText(), "6"));
	}
}
