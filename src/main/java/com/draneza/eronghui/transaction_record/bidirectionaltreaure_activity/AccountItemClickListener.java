/*
 * Handles a tap on an account row. It copies the row's card fields into the account screen's
 * shared cardInfo map and caches that map as the current account. It then opens the next screen,
 * chosen by the page the account screen was reached from.
 */
package com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.personal.sxb_account.SxbAccFunctionActivity;
import com.draneza.eronghui.products.sxb_activity.SxbTransInfoActivity;

class AccountItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SxbAccountActivity activity;

  AccountItemClickListener(SxbAccountActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // position indexes cardList directly, so cardList must be in the same order as the list rows.
    // cardInfo is reused, so each tap overwrites the entries from the previous one.
    this.activity.cardInfo.put("cardno", this.activity.cardList.get(position).get("cardno"));

    this.activity.cardInfo.put("acctno", this.activity.cardList.get(position).get("acctno"));

    this.activity.cardInfo.put("sccyid", this.activity.cardList.get(position).get("sccyid"));

    // The row's accrem is stored under the lmtamt key, which the details screen later sends back
    // to the server as accrem.
    this.activity.cardInfo.put("lmtamt", this.activity.cardList.get(position).get("accrem"));

    this.activity.bCacheBean.setSxbAccount(this.activity.cardInfo);

    // Any other fromPage value, including null, leads to SxbTrustStatusActivity.
    if ("PersonalInfActivity".equals(this.activity.fromPage)) {
      Intent intent = new Intent(this.activity, SxbAccFunctionActivity.class);
      this.activity.startActivity(intent);
    }
    else if ("SxbTransInfoActivity".equals(this.activity.fromPage)) {
      Intent intent = new Intent(this.activity, SxbTransInfoActivity.class);
      this.activity.startActivity(intent);
    }
    else {
      Intent intent = new Intent(this.activity, SxbTrustStatusActivity.class);
      this.activity.startActivity(intent);
    }
  }
}
