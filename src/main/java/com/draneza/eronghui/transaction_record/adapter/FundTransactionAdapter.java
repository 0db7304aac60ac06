/*
 * List adapter for fund rows held as maps of strings, with row views recycled through a holder
 * kept in the view tag. Each row shows fnname and a yuan amount from txnamt, or a dash when txnamt
 * is absent or empty. tradeType chooses the date and status: "1" uses wtdate and the raw status
 * text. Any other value uses date and maps acflg to a success, partial success or failure label.
 */
package com.draneza.eronghui.transaction_record.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.commons.util.DateUtil;
import com.draneza.eronghui.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Map;

public class FundTransactionAdapter extends BaseAdapter {

    private List<Map<String,Object>> items;
    private Context context;

    public FundTransactionAdapter(List<Map<String, Object>> items, Context context){
        this.items=items;
        this.context = context;
    }

    public void setItems(List<Map<String, Object>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Groups thousands and always shows two decimals: "1234.5" becomes "1,234.50", and "0.1"
     * becomes "0.10" because of the 0 before the point.
     */
    private DecimalFormat priceFormat = new DecimalFormat("###,##0.00");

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
        FundTransactionViewHolder holder;
        if(view==null){
            holder = new FundTransactionViewHolder(this);
            view = View.inflate(context, R.layout.fund_transaction_record_item,null);
            holder.statusText = (TextView)view.findViewById(R.id.transaction_status);
            holder.nameText = (TextView)view.findViewById(R.id.transaction_name);
            holder.amountText = (TextView)view.findViewById(R.id.transaction_amount);
            holder.dateText = (TextView)view.findViewById(R.id.transaction_date);
            view.setTag(holder);
        }else{
            holder = (FundTransactionViewHolder)view.getTag();
        }
        Map<String, Object> item = items.get(i);
        holder.nameText.setText((String) item.get("fnname"));
        // Casting null to String succeeds, so a missing txnamt and an empty one both show "-".
        if(item.get("txnamt") == null || "".equals((String) item.get("txnamt"))){
            holder.amountText.setText("-");
        }else{
            holder.amountText.setText("￥ "+priceFormat.format(Double.parseDouble((String) item.get("txnamt"))));
        }
        try {
            // equals is called on the stored value, so each row must carry tradeType.
            if(item.get("tradeType").equals("1")){
                holder.dateText.setText(DateUtil.normalizeDateString((String) item.get("wtdate")));
                holder.statusText.setText((String) item.get("status"));
            }else{
                // This inner try handles a bad date in the non-"1" branch; the outer catch covers
                // the wtdate branch.
                try {
                    holder.dateText.setText(DateUtil.normalizeDateString((String) item.get("date")));
                    // acflg "0" shows 成功, "1" shows 部分成功, and any other non-null value shows 失败.
                    if(item.get("acflg").equals("0")){
                        holder.statusText.setText("成功");
                    }else if(item.get("acflg").equals("1")){
                        holder.statusText.setText("部分成功");
                    }else{
                        holder.statusText.setText("失败");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return view;
    }
}
