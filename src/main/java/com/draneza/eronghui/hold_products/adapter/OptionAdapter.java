/*
 * Adapts a list of option-holding maps to rows of the item_holdsxb layout and reuses row views
 * through OptionViewHolder. Each row shows a currency pair built from two code names, the option
 * type, the strike rate and the expiry date, translated or formatted through Dictionary,
 * AmountFormatter and DateUtil.
 */
package com.draneza.eronghui.hold_products.adapter;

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

public class OptionAdapter extends BaseAdapter{
    private List<Map<String, Object>> items;
    private Context context;

    public OptionAdapter(List<Map<String, Object>> items, Context context) {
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
        OptionViewHolder holder;
        if (convertView == null) {
            holder = new OptionViewHolder(this);
            convertView = View.inflate(context, R.layout.item_holdsxb, null);
            // The layout's ids name other columns: strikeRateView is the amountView, expiryView is
            // the valueDateView and typeView is the directionView.
            holder.pairView = (TextView) convertView.findViewById(R.id.currencyPairView);
            holder.typeView = (TextView) convertView.findViewById(R.id.directionView);
            holder.strikeRateView = (TextView) convertView.findViewById(R.id.amountView);
            holder.expiryView = (TextView) convertView.findViewById(R.id.valueDateView);
            convertView.setTag(holder);
        }else{
            holder = (OptionViewHolder) convertView.getTag();
        }
        Map<String, Object> swapData = items.get(position);

        // Both code names go through the option-specific currency lookup, and the pair reads first
        // name, slash, second name.
        String fCurrency = Dictionary.toOption_CurrencyName( ((String) swapData.get("cyCodeName1")));
        String sCurrency = Dictionary.toOption_CurrencyName( ((String) swapData.get("cyCodeName2")));

        holder.pairView.setText(fCurrency+"/"+sCurrency);
        holder.typeView.setText(Dictionary.toOptionType( (String) swapData.get("optionType")));
        // Four decimals and no grouping, so 6.5 would print as 6.5000; the argument 8 is passed to
        // AmountFormatter as given.
        holder.strikeRateView.setText(AmountFormatter.formatWithDecimalPoint((String) swapData.get("strikeRate"),8, new DecimalFormat("####0.0000")));

        // If the date string fails to parse, the stack trace is printed and the expiry view keeps
        // the text it already had.
        try {
            holder.expiryView.setText(DateUtil.normalizeDateString((String) swapData.get("expDate")));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
