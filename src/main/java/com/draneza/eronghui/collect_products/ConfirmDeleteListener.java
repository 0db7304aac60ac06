/*
 * Deletes the long-pressed product from the store by id and type, drops it from the in-memory
 * list, then reloads the screen.
 */
package com.draneza.eronghui.collect_products;

import android.content.DialogInterface;

import com.draneza.eronghui.collect_products.bean.CollectionBean;
import com.draneza.eronghui.collect_products.status.CollectionDao;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {

	final ItemLongClickListener outer;
	private final int position;

	ConfirmDeleteListener(ItemLongClickListener outer, int position) {
		this.outer = outer;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The position captured at long-press time is shifted by one, so position 1 deletes the
		// first entry.
		CollectionBean bean = outer.activity.collections.get(position - 1);
		CollectionDao.deleteByProduct(outer.activity, "Collection.db",
				bean.getProductid(), bean.getProductType());
		outer.activity.collections.remove(position - 1);
		outer.activity.initData();
	}
}
