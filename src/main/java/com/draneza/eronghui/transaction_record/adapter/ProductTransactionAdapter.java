/*
 * List adapter for product purchase rows stored as string maps: pronam is the title, texamt a yuan
 * amount, and tsdate the date. The status code becomes a label through Dictionary.code2buyState.
 * Row views are inflated once and refilled through a holder kept in the view tag.
 */
package com.draneza.eronghui.transaction_record.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.DateUtil;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Map;

public class ProductTransactionAdapter extends BaseAdapter {

    private List<Map<String,Object>> items;
    private Context context;

    public ProductTransactionAdapter(List<Map<String, Object>> items, Context context){
        this.items=items;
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
        ProductTransactionViewHolder holder;
        if(view==null){
            holder = new ProductTransactionViewHolder(this);
            view = View.inflate(context, R.layout.lc_transaction_record_item,null);
            holder.statusText = (TextView)view.findViewById(R.id.transaction_status);
            holder.nameText = (TextView)view.findViewById(R.id.transaction_title);
            holder.amountText = (TextView)view.findViewById(R.id.transaction_money);
            holder.dateText = (TextView)view.findViewById(R.id.transaction_date);
            view.setTag(holder);
        }else{
            holder = (ProductTransactionViewHolder)view.getTag();
        }
        Map<String, Object> item = items.get(i);
        holder.nameText.setText((String) item.get("pronam"));
        // The pattern groups thousands and always shows two decimals, so 1234567.8 formats as
        // "1,234,567.80"; the 15 is passed through to AmountFormatter.
        holder.amountText.setText("￥"+ AmountFormatter.formatWithDecimalPoint((String)item.get("texamt"),15,new DecimalFormat("#,###,###,##0.00")));

        // Only the date parse is guarded; on failure it is logged, and the date view keeps its
        // earlier text.
        try {
            holder.dateText.setText(DateUtil.normalizeDateString((String) item.get("tsdate")));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Status is set after the date's try block, so a bad date never stops the status from
        // updating.
        holder.statusText.setText(Dictionary.code2buyState((String) item.get("status")));
        return view;
    }
}
