/*
 * Decides what tapping a card in the card list does, based on the "from" extra that names the
 * caller. From the personal info screen it opens the card's details and waits for a result. From
 * the fund register, Sxb account or Sxb add-account screens it returns the card's "accno" and
 * "lmtamt" values with result codes 3, 2 and 1 and closes the list. The two Sxb callers only
 * accept card numbers longer than 18 characters.
 */
package com.draneza.eronghui.personal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.personal.fund_account.FundRegisterAccountInfoActivity;
import com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity.SxbAccountActivity;
import com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity.SxbAddAccountActivity;

class CardListItemClickListener implements AdapterView.OnItemClickListener {
	final CardListActivity activity;

	CardListItemClickListener(CardListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		if ("PersonalInfActivity".equals(activity.getIntent()
				.getStringExtra("from"))) {
			Intent intent = new Intent(activity, CardInfoActivity.class);
			// The click position is one ahead of the cardList index, so position 1 reads cardList
			// entry 0.
			intent.putExtra("cardAccrem",
					activity.cardList.get(position - 1).get("lmtamt"));
			intent.putExtra("cardNo",
					activity.cardList.get(position - 1).get("accno"));
			activity.startActivityForResult(intent, activity.addCardRequestCode);
		} else if ("FundRegisterAccountInfoActivity".equals(activity
				.getIntent().getStringExtra("from"))) {
			Intent intent = new Intent(activity,
					FundRegisterAccountInfoActivity.class);
			intent.putExtra("accno",
					activity.cardList.get(position - 1).get("accno"));
			intent.putExtra("accrem",
					activity.cardList.get(position - 1).get("lmtamt"));
			// Code 3 marks the fund register reply, while the Sxb branches below use 2 and 1.
			activity.setResult(3, intent);
			activity.finish();
		} else {
			// 卡号长度超过 18 位才可用于双向宝
			if (activity.cardList.get(position - 1).get("accno").length() > 18) {
				if ("SxbAccountActivity".equals(activity.getIntent()
						.getStringExtra("from"))) {
					Intent intent = new Intent(activity,
							SxbAccountActivity.class);
					intent.putExtra("accno",
							activity.cardList.get(position - 1).get(
									"accno"));
					intent.putExtra("accrem",
							activity.cardList.get(position - 1).get(
									"lmtamt"));
					activity.setResult(2, intent);
					activity.finish();
				} else if ("SxbAddAccountActivity".equals(activity.getIntent()
						.getStringExtra("from"))) {
					Intent intent = new Intent(activity,
							SxbAddAccountActivity.class);
					intent.putExtra("accno",
							activity.cardList.get(position - 1).get(
									"accno"));
					intent.putExtra("accrem",
							activity.cardList.get(position - 1).get(
									"lmtamt"));
					activity.setResult(1, intent);
					activity.finish();
				}
			} else {
				if ("SxbAddAccountActivity".equals(activity.getIntent()
						.getStringExtra("from"))
						|| "SxbAccountActivity".equals(activity.getIntent()
								.getStringExtra("from"))) {
					// A short card number gets a toast only when the caller is one of the two Sxb
					// screens; for any other caller the tap does nothing.
					activity.showToast("暂不支持信用卡");
				}
			}
		}

	}
}
