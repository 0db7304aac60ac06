/*
 * Opens the card list from the add-account screen so the user can pick a card.
 */
package com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity;

import android.content.Intent;
import android.view.View;

import com.draneza.eronghui.personal.CardListActivity;

class SubmitClickListener
  implements View.OnClickListener
{
  final SxbAddAccountActivity activity;

  SubmitClickListener(SxbAddAccountActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    Intent intent = new Intent(this.activity, CardListActivity.class);
    // It is started for a result with request code 0, so the chosen card can come back to the
    // add-account screen's onActivityResult.
    this.activity.startActivityForResult(intent, 0);
  }
}
