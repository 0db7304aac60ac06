/*
 * Handles a pick in the card-number dialog: a 19-character card number switches the fragment to
 * that card's product rows and remembers the pick, while a number of any other length only closes
 * the dialog.
 */
package com.draneza.eronghui.hold_products.fragment;

import android.content.DialogInterface;
import android.util.Log;

import java.util.List;
import java.util.Map;

class CardNumberDialogListener implements DialogInterface.OnClickListener {

	final SxbHoldProductsFragment fragment;
	private final String[] cardNumbers;

	CardNumberDialogListener(SxbHoldProductsFragment fragment, String[] cardNumbers) {
		this.fragment = fragment;
		this.cardNumbers = cardNumbers;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The same index, which, is used for cardNumbers and accountList, because loadCardNumbers
		// builds the array in accountList order.
		if(cardNumbers[which].length()==19){
			// 设置成刚刚选中的借记卡列表
			Log.i("saf","---------点击后---------->"+fragment.accountList.size());
			fragment.holdingItems = (List<Map<String, Object>>) fragment.accountList.get(which).get("cardList");
			fragment.cardNoText.setText(cardNumbers[which]);
			fragment.showProducts(fragment.holdingItems);
			// 记录上一次选的是哪个借记卡
			fragment.selectedIndex = which;
		}
	}
}
