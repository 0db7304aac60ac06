/*
 * List adapter for option rows kept as string maps, with rows recycled through a holder stored as
 * the view tag. Each row shows a currency pair built from cyCodeName1 and cyCodeName2 through
 * Dictionary, and an option type label. The date, time and status come from fields chosen by
 * teFlag: "T" reads the trade date, time and state, and any other value reads the order date, time
 * and status.
 */
package com.draneza.eronghui.transaction_record.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.commons.util.DateUtil;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;

import java.text.ParseException;
import java.util.List;
import java.util.Map;

public class OptionTransactionAdapter extends BaseAdapter {

    private List<Map<String, Object>> items;
    private Context context;

    public OptionTransactionAdapter(List<Map<String, Object>> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setItems(List<Map<String, Object>> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        OptionTransactionViewHolder holder;
        if (view == null) {
            holder = new OptionTransactionViewHolder(this);
            view = View.inflate(context, R.layout.option_transaction_record_item, null);
            holder.statusText = (TextView) view.findViewById(R.id.transaction_status);
            holder.titleText = (TextView) view.findViewById(R.id.transaction_title);
            holder.typeText = (TextView) view.findViewById(R.id.transaction_type);
            holder.dateText = (TextView) view.findViewById(R.id.transaction_date);
            view.setTag(holder);
        } else {
            holder = (OptionTransactionViewHolder) view.getTag();
        }
        Map<String, Object> item = items.get(i);
        String buycuu = Dictionary.toOption_CurrencyName((String) item.get("cyCodeName1"));
        String sellcuu = Dictionary.toOption_CurrencyName((String) item.get("cyCodeName2"));
        // The two names are joined by a slash, first the cyCodeName1 name, then the cyCodeName2
        // name.
        holder.titleText.setText("" + buycuu+"/"+sellcuu);

        holder.typeText.setText(Dictionary.toOptionType((String) item.get("optionType")));
        try {
            // Comparing from the literal side means a missing teFlag goes to the order branch
            // instead of throwing.
            if ("T".equals(item.get("teFlag"))) {
                // Date and time are normalized separately and joined with one space.
                holder.dateText.setText(DateUtil.normalizeDateString((String) item.get("tradeDate")) +" "+ DateUtil.normalizeTime((String) item.get("tradeTime")));
                // Trade rows and order rows go through different Dictionary mappings, so the state
                // and status fields must not be swapped.
                holder.statusText.setText(Dictionary.toOptiontJYstatus((String) item.get("state")));
            } else {
                holder.dateText.setText(DateUtil.normalizeDateString((String) item.get("orderDate")) +" "+ DateUtil.normalizeTime((String) item.get("orderTime")));
                holder.statusText.setText(Dictionary.toOptiontstatus((String) item.get("status")));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return view;
    }
}
