/*
 * Caches the icon and name views of one currency row so that recycled rows skip findViewById.
 */
package com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity;

import android.widget.ImageView;
import android.widget.TextView;

class TypeViewHolder
{
  ImageView iconView;
  TextView nameText;
  final TypeAdapter adapter;

  TypeViewHolder(TypeAdapter adapter)
  {
    this.adapter = adapter;
  }
}
