/*
 * List adapter for account rows, each a map read by key: cardno, acctno and sccyname fill the fund
 * account, margin account and settlement currency lines. getView inflates a row only when no
 * recycled view is given. It keeps the row's three TextViews in a holder stored as the view tag,
 * so a recycled row is refilled without calling findViewById.
 */
package com.draneza.eronghui.transaction_record.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.eronghui.R;

import java.util.List;
import java.util.Map;

public class AccountTransactionAdapter extends BaseAdapter {

    private List<Map<String, Object>> items;
    private Context context;

    public AccountTransactionAdapter(List<Map<String, Object>> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Keeps the given list reference rather than a copy, and notifyDataSetChanged makes the list
     * redraw from it; the list must be non-null because getCount calls size on it.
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
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AccountTransactionViewHolder holder;
        if (view == null) {
            holder = new AccountTransactionViewHolder(this);
            view = View.inflate(context, R.layout.account_transaction_record_item, null);
            holder.cardText = (TextView) view.findViewById(R.id.transaction_card);
            holder.accountText = (TextView) view.findViewById(R.id.transaction_account);
            holder.currencyText = (TextView) view.findViewById(R.id.transaction_currency);
            view.setTag(holder);
        } else {
            holder = (AccountTransactionViewHolder) view.getTag();
        }
        // A missing key gives null, and string concatenation then prints "null" rather than
        // throwing.
        Object cardno = items.get(i).get("cardno");
        Object acctno = items.get(i).get("acctno");
        Object sccyname = items.get(i).get("sccyname");
        holder.cardText.setText("资金账户："+cardno);
        holder.accountText.setText("保证金账户："+acctno);
        holder.currencyText.setText("结算货币："+sccyname);
        return view;
    }
}
