/*
 * Applies a choice picked in one of the input-info activity's selection dialogs, choosing what to
 * change by the id of the view that opened it. An amount-type or currency pick updates that field
 * and then has the activity recompute its maximum amount. A payment-way pick stores the trade way
 * and shows only the layouts that way needs. Any other id just closes the dialog.
 */
package com.draneza.eronghui.products.whb_activity;

import android.content.DialogInterface;
import android.view.View;

import com.draneza.eronghui.R;

class OptionSelectListener implements android.content.DialogInterface.OnClickListener {

	final WHBProductInputInfoActivity activity;

	/**
	 * Same array the dialog lists, so the clicked index i names the chosen text.
	 */
	private final String options[];

	// id of the view whose choice dialog was opened
	private final int viewId;

	OptionSelectListener(WHBProductInputInfoActivity activity, int i, String as[]) {
		super();
		this.activity = activity;
		viewId = i;
		options = as;
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		switch (viewId) {
		default:
			return;

		case R.id.textview_promternal_type:
			activity.amountTypeText.setText(options[i]);
			activity.amountType = options[i];
			// Any amount type other than this text gets the second label and hint pair.
			if (activity.amountType.equals("\u4E70\u5165\u91D1\u989D")) {
				activity.amountLabel.setText("\u4E70\u5165\u91D1\u989D");
				activity.amountEdit.setHint("\u8BF7\u586B\u5199\u4E70\u5165\u91D1\u989D");
			} else {
				activity.amountLabel.setText("\u5356\u51FA\u91D1\u989D");
				activity.amountEdit.setHint("\u8BF7\u586B\u5199\u5356\u51FA\u91D1\u989D");
			}
			activity.updateMaxAmount();
			return;

		case R.id.money_type_LinearLayout:
			activity.currencyText.setText(options[i]);
			activity.selectedCurrency = options[i];
			activity.updateMaxAmount();
			return;

		case R.id.textview_payment_way:
			break;
		}
		activity.hintText.setText(options[i]);
		activity.tradeWay = options[i];
		// All four optional layouts are hidden first, so an unmatched way, and the second
		// recognised way, leave none of them visible.
		activity.typeLayout.setVisibility(View.GONE);
		activity.amountLayout.setVisibility(View.GONE);
		activity.priceLayout.setVisibility(View.GONE);
		activity.timeLayout.setVisibility(View.GONE);
		if ("\u9650\u4EF7\u5373\u65F6".equals(options[i])) {
			activity.typeLayout.setVisibility(View.VISIBLE);
			return;
		}
		if ("\u5E02\u4EF7\u5373\u65F6".equals(options[i]))
			return;
		if ("\u83B7\u5229\u59D4\u6258".equals(options[i])) {
			activity.amountLayout.setVisibility(View.VISIBLE);
			activity.timeLayout.setVisibility(View.VISIBLE);
			return;
		}
		if ("\u6B62\u635F\u59D4\u6258".equals(options[i]) || "\u8FFD\u51FB\u6B62\u635F\u59D4\u6258".equals(options[i])){
			activity.timeLayout.setVisibility(View.VISIBLE);
			activity.priceLayout.setVisibility(View.VISIBLE);
			return;
		}
		if ("\u4E8C\u9009\u4E00\u59D4\u6258".equals(options[i])) {
			activity.timeLayout.setVisibility(View.VISIBLE);
			activity.priceLayout.setVisibility(View.VISIBLE);
			activity.amountLayout.setVisibility(View.VISIBLE);
		}
	}
}
