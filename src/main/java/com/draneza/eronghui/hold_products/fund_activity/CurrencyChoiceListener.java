/*
 * Handles a pick in the list dialog from FundRedeemProductActivity.showChoiceDialog: the dialog is
 * dismissed, and for the redeem-mode row the chosen label goes into modeView and redeemMode, later
 * sent on as the cntflg extra.
 */
package com.draneza.eronghui.hold_products.fund_activity;

import android.content.DialogInterface;

import com.draneza.eronghui.R;

/**
 * Dialog监听
 */
class CurrencyChoiceListener implements DialogInterface.OnClickListener {

	final FundRedeemProductActivity activity;
	private final int requestCode;
	private final String[] choices;

	CurrencyChoiceListener(FundRedeemProductActivity activity, int requestCode, String[] choices) {
		this.activity = activity;
		this.requestCode = requestCode;
		this.choices = choices;
	}

	/**
	 * 无论点击哪个都要dismiss对话框,不然对话框不会消失
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		switch (requestCode) {
		case R.id.frp_sp_mode: // 赎回模式
			// which indexes the same array that was given to setItems, so both must stay the same
			// array.
			activity.modeView.setText(choices[which]);
			activity.redeemMode = choices[which];
			break;
		}
	}

}
