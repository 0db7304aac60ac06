/*
 * Adapts a list of product-holding maps to rows of the hold_products_item layout and reuses row
 * views through ProductViewHolder. Each row shows the "pronam" name and the "holdcnt" and "avlcnt"
 * quantities, both in a grouped two-decimal pattern.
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

public class ProductAdapter extends BaseAdapter {
    private List<Map<String, Object>> items;
    private Context context;

    public ProductAdapter(List<Map<String, Object>> items, Context context) {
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
        ProductViewHolder holder;
        if (convertView == null) {
            holder = new ProductViewHolder(this);
            convertView = View.inflate(context, R.layout.hold_products_item, null);
            // The view ids name other columns: the name goes to productCodeView, the held count to
            // seriesNameView and the available count to productNameView.
            holder.nameView = (TextView) convertView.findViewById(R.id.productCodeView);
            holder.holdCountView = (TextView) convertView.findViewById(R.id.seriesNameView);
            holder.availableView = (TextView) convertView.findViewById(R.id.productNameView);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }
        Map<String, Object> productInfo = items.get(position);
        holder.nameView.setText((String) productInfo.get("pronam"));
        // A held count of 25000 would read 25,000.00 under this pattern; AmountFormatter receives
        // the argument 11 here, where the fund adapter passes 14.
        holder.holdCountView.setText(AmountFormatter.formatWithDecimalPoint((String) productInfo.get("holdcnt"),11, new DecimalFormat("#,###,###,##0.00")));

        holder.availableView.setText(AmountFormatter.formatWithDecimalPoint((String) productInfo.get("avlcnt"),11,new DecimalFormat("#,###,###,##0.00")));
        return convertView;
    }
}
