/*
 * Closes the add-account screen when clicked and returns to the screen that started it.
 */
package com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity;

import android.view.View;

class BackClickListener
  implements View.OnClickListener
{
  final SxbAddAccountActivity activity;

  BackClickListener(SxbAddAccountActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.finish();
  }
}
