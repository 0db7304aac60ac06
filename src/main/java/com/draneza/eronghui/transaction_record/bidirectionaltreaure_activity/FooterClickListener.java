/*
 * Opens the add-account screen from the account list and passes the trimmed card number text as
 * the card extra.
 */
package com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity;

import android.content.Intent;
import android.view.View;

class FooterClickListener
  implements View.OnClickListener
{
  final SxbAccountActivity activity;

  FooterClickListener(SxbAccountActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    Intent intent = new Intent(this.activity, SxbAddAccountActivity.class);
    intent.putExtra("card", this.activity.cardNoText.getText().toString().trim());
    // Request code 0 sends any result back to the account screen's onActivityResult.
    this.activity.startActivityForResult(intent, 0);
  }
}
