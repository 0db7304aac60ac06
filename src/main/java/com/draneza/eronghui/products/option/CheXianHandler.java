/*
 * On message 666, opens SettingWebViewActivity for the owning InsuranceTypeFragment with the
 * "type" extra set to "BX_CheXian", the same screen InsuranceItemClickListener opens for logged-in
 * users. It ignores all other message codes.
 */
package com.draneza.eronghui.products.option;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.draneza.eronghui.web_view.SettingWebViewActivity;

class CheXianHandler extends Handler {

	final InsuranceTypeFragment owner;

	CheXianHandler(InsuranceTypeFragment owner) {
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 666:
			Intent intent = new Intent(owner.getActivity(), SettingWebViewActivity.class);
			intent.putExtra("type", "BX_CheXian");
			owner.startActivity(intent);
			break;
		}
	}
}
