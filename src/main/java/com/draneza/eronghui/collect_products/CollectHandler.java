/*
 * Receives messages for the collection screen through the handler that ItemClickListener registers
 * before sending the user to log in. Code 666 opens the physical-metal detail page for the entry
 * at selectedPosition, and code 500 clears the stored login info.
 */
package com.draneza.eronghui.collect_products;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.draneza.commons.util.LoginSession;
import com.draneza.eronghui.collect_products.bean.CollectionBean;
import com.draneza.eronghui.physicalmetal.activity.PM_CommodityDetActivity;

class CollectHandler extends Handler {
	CollectHandler(Collect_ProductActivity activity) {
		this.activity = activity;
	}

	final Collect_ProductActivity activity;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 666:
			Intent objIntent = new Intent();
			// selectedPosition was recorded by ItemClickListener at click time; subtracting one
			// maps list position 1 to the first collection entry.
			CollectionBean collectionBean = activity.collections
					.get(activity.selectedPosition - 1);
			objIntent.setClass(activity, PM_CommodityDetActivity.class);
			objIntent.putExtra("from", "PM_CollectFragment");
			objIntent.putExtra(
					"cPM_bankId",
					collectionBean
							.getPMBankId());
			objIntent.putExtra(
					"cPM_bankName",
					collectionBean
							.getPMcityName());
			objIntent.putExtra(
					"goodsId",
					collectionBean
							.getProductid());
			activity.startActivity(objIntent);
			break;
		case 500:
			LoginSession.clearLoginInfo(activity);
			break;
		default:
			break;
		}
	}
}
