/*
 * Adapts a list of fund-holding maps to rows of the item_holdfund layout and reuses row views
 * through a HoldFundViewHolder stored in each view's tag. Each row shows the "fnname" text and the
 * "totbal" and "avbal" amounts.
 */
package com.draneza.eronghui.hold_products.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.commons.util.AmountFormatter;
import com.draneza.eronghui.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class HoldFundAdapter extends BaseAdapter{
    private List<Map<String, Object>> items;
    private Context context;

    public HoldFundAdapter(List<Map<String, Object>> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Swaps in a new backing list and redraws; a null list makes getCount throw.
     */
    public void setItems(List<Map<String, Object>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldFundViewHolder holder;
        // On a row view's first use, inflate it and cache its three text views in the tag, so
        // recycled rows skip the lookups.
        if (convertView == null) {
            holder = new HoldFundViewHolder(this);
            convertView = View.inflate(context, R.layout.item_holdfund, null);
            // Field and view id names differ: nameView is the fundCode view and shows "totbal",
            // totalView is the fundName view and shows "fnname", and availableView is the
            // year7ProfitLabel view and shows "avbal".
            holder.nameView =(TextView) convertView.findViewById(R.id.fundCode);
            holder.totalView = (TextView) convertView.findViewById(R.id.fundName);
            holder.availableView = (TextView) convertView.findViewById(R.id.year7ProfitLabel);
            convertView.setTag(holder);
        }else {
            holder = (HoldFundViewHolder) convertView.getTag();
        }
        Map<String,Object> fundInfo = items.get(position);
        holder.totalView.setText((String) fundInfo.get("fnname"));
        // The pattern groups thousands with commas and keeps two decimals, so 1234567.5 would read
        // 1,234,567.50; the string values go through AmountFormatter along with the argument 14.
        holder.nameView.setText(AmountFormatter.formatWithDecimalPoint((String) fundInfo.get("totbal"),14,new DecimalFormat("#,###,###,##0.00")));
        holder.availableView.setText(AmountFormatter.formatWithDecimalPoint((String) fundInfo.get("avbal"),14,new DecimalFormat("#,###,###,##0.00")));
        return convertView;
    }
}
