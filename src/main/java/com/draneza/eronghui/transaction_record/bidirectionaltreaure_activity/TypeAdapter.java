/*
 * Lists currency codes for the type selection screen. Each row shows the code's display name from
 * Dictionary and an icon chosen by row position. Rows are recycled through a TypeViewHolder kept
 * in the row's tag, and setTypes swaps in a new list and refreshes the view.
 */
package com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;

import java.util.List;

class TypeAdapter extends BaseAdapter
{
  final SxbAccountTypeSelectActivity activity;
  private List<String> items;
  private Context context;

  /**
   * The list is stored as given and must not be null, because getCount reads its size.
   */
  public TypeAdapter(SxbAccountTypeSelectActivity activity, List items, Context context)
  {
    this.activity = activity;
    this.items = items;
    this.context = context;
  }

  public void setTypes(List<String> types) {
    this.items = types;
    notifyDataSetChanged();
  }

  @Override
  public int getCount()
  {
    return this.items.size();
  }

  @Override
  public Object getItem(int position)
  {
    return this.items.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    TypeViewHolder holder = null;
    // A new row is inflated and its two views are looked up once. Recycled rows get their holder
    // back from the tag.
    if (convertView == null) {
      holder = new TypeViewHolder(this);
      convertView = View.inflate(this.context, R.layout.sxb_currency_list_item, null);

      holder.nameText = ((TextView)convertView.findViewById(R.id.sxb_com_currency_list_item_name));
      holder.iconView = ((ImageView)convertView.findViewById(R.id.sxb_com_currency_list_item_icon));
      convertView.setTag(holder);
    }
    else {
      holder = (TypeViewHolder)convertView.getTag();
    }
    try
    {
      holder.nameText.setText(Dictionary.toSXB_CurrencyName(this.items.get(position)));
      // Icons follow the row position, not the code, so an icon matches its name only when the
      // list is in USD, CNY, HKD, JPY, AUD, EUR order. Rows past position 5 set no icon and keep
      // whatever image the view already had. Any exception here is swallowed, and the row is
      // returned as it is.
      switch (position) {
      case 0:
        holder.iconView.setImageResource(R.drawable.sxb_currency_list_usd);
        break;
      case 1:
        holder.iconView.setImageResource(R.drawable.sxb_currency_list_cny);
        break;
      case 2:
        holder.iconView.setImageResource(R.drawable.sxb_currency_list_hkd);
        break;
      case 3:
        holder.iconView.setImageResource(R.drawable.sxb_currency_list_jpy);
        break;
      case 4:
        holder.iconView.setImageResource(R.drawable.sxb_currency_list_aud);
        break;
      case 5:
        holder.iconView.setImageResource(R.drawable.sxb_currency_list_eur);
      }
    }
    catch (Exception e)
    {
    }
    return convertView;
  }
}
