/*
 * List adapter for exchange rows whose amounts are shown in grams or ounces, each a map of strings
 * keyed by server field names. getView reuses rows through a holder tag and builds the name and
 * amount from the buy and sell codes. When the buy code is 001 or 014, the row is a sale of the
 * sell-code item showing sifsellamt; otherwise it is a purchase of the buy-code item showing
 * sifbuyamt. The date is rebuilt from a compact timestamp, and the status label comes from
 * Dictionary.
 */
package com.draneza.eronghui.transaction_record.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.commons.util.AmountFormatter;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ForexTransactionAdapter extends BaseAdapter {

    private List<Map<String, Object>> items;
    private Context context;

    public ForexTransactionAdapter(List<Map<String, Object>> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setItems(List<Map<String, Object>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * These formatters are created once per adapter and reused for every row bound in getView.
     */
    private SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    private SimpleDateFormat displayDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private DecimalFormat amountFormat = new DecimalFormat("###,##0.00");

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
        ForexTransactionViewHolder holder;
        if(view==null){
            holder = new ForexTransactionViewHolder(this);
            view = View.inflate(context, R.layout.gjs_transaction_record_item,null);
            holder.statusText = (TextView)view.findViewById(R.id.transaction_status);
            holder.nameText = (TextView)view.findViewById(R.id.transaction_name);
            holder.amountText = (TextView)view.findViewById(R.id.transaction_amount);
            holder.dateText = (TextView)view.findViewById(R.id.transaction_date);
            view.setTag(holder);
        }else{
            holder = (ForexTransactionViewHolder)view.getTag();
        }
        Map<String, Object> item = items.get(i);
        // Both codes are cast straight to String, and buycuuCode is dereferenced at once, so each
        // row must carry buycuu; sellcuuCode is read only in the purchase branch.
        String buycuuCode = (String) item.get("buycuu");
        String sellcuuCode = (String) item.get("sellcuu");
        // On this branch, a buy code of 001 gives 克 and 014 gives 盎司; every other buy code goes to
        // the purchase branch.
        if (buycuuCode.equals("001") || buycuuCode.equals("014")) {
            String unit;
            if (buycuuCode.equals("001")) {
                unit = "克";
            } else {
                unit = "盎司";
            }
            // The stripped value is parsed again as a double and formatted with grouping, so
            // "1234.5" with 克 becomes "1,234.50克".
            String amount = AmountFormatter.stripTrailingZeros((String) item.get("sifsellamt"), 11, 4);
            holder.nameText.setText("卖出" + Dictionary.toGJSName((String) item.get("sellcuu")));
            holder.amountText.setText(amountFormat.format(Double.parseDouble(amount)) + unit);
        } else {
            String unit = "";
            // In the purchase branch, the unit follows the sell code instead: 001 gives 克, and any
            // other code gives 盎司.
            if (sellcuuCode.equals("001")) {
                unit = "克";
            } else {
                unit = "盎司";
            }
            String amount = AmountFormatter.stripTrailingZeros((String) item.get("sifbuyamt"), 11, 4);
            holder.nameText.setText("买入" + Dictionary.toGJSName((String) item.get("buycuu")));
            holder.amountText.setText(amountFormat.format(Double.parseDouble(amount)) + unit);
        }
        try {
            // An absent or empty realdate clears the date text, so a recycled row does not keep
            // showing the previous row's date.
            if (item.get("realdate") != null && !"".equals(item.get("realdate"))) {
                // realdate comes without the century digits
                Date date = compactDateFormat.parse("20" + item.get("realdate"));
                // A twelve-digit yyMMddHHmmss value becomes fourteen digits with the prefix; the
                // display pattern then adds dashes, a space and colons.
                String dateString = displayDateFormat.format(date);
                holder.dateText.setText(dateString);
            } else {
                holder.dateText.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Status is set outside the try block, so it updates even when the date fails to parse.
        holder.statusText.setText(Dictionary.toGJSStatus((String) item.get("status")));
        return view;
    }
}
