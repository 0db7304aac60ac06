/*
 * Returns the tapped currency code from the type selection screen to the screen that opened it,
 * then closes the selection screen.
 */
package com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.products.utils.Dictionary;

class TypeItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SxbAccountTypeSelectActivity activity;

  TypeItemClickListener(SxbAccountTypeSelectActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Intent intent = new Intent(this.activity, SxbAddAccountActivity.class);
    intent.putExtra("sccyid", this.activity.types.get(position));
    intent.putExtra("type", Dictionary.toSXB_CurrencyName(this.activity.types.get(position)));
    // The intent only carries extras back: the raw code as sccyid and its display name as type. It
    // is returned under result code 666, which the caller must check for.
    this.activity.setResult(666, intent);
    this.activity.finish();
  }
}
