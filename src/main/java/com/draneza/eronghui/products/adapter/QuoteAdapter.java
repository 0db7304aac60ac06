/*
 * Renders live exchange quotes: a coin-pair name, buy and sell prices each split into a leading
 * part and their last two digits, and a change value whose background reflects its direction.
 * getView recycles rows through a QuoteHolder in the view tag and reads every value from the item
 * map. setItems replaces the list and notifies the list view to redraw.
 */
package com.draneza.eronghui.products.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;

import java.util.List;
import java.util.Map;

/**
 * 实时牌价列表适配器
 *
 * Structure of the list-item (view holder is used for efficient rendering of list-view):
 *    |--------------------------------------|
 *    |  name    |buy  |sell |change         |
 *    |--------------------------------------|
 *    Description:
 *    1. name: coin-pair-name
 *       buy: buy-price-integer-part and buy-price-last-two-digits
 *       sell: sell-price-integer-part and sell-price-last-two-digits
 *       change: net change value, background by net change type
 *
 */
public class QuoteAdapter extends BaseAdapter {
    private Context context;

    /**
     * Each map needs "firstcoincode", "lastcoincode", "sellprice" and "buyprice" as strings.
     * "netchangevalue" and "netchangetype" may be absent.
     */
    private List<Map<String,Object>> items;

    public QuoteAdapter(List<Map<String,Object>> items, Context context) {
        super();
        this.items = items;
        this.context = context;
    }

    public void setItems(List<Map<String,Object>> items) {
        this.items = items;
        this.notifyDataSetChanged();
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
        QuoteHolder holder;

        if (convertView == null) {
            holder = new QuoteHolder(this);
            convertView = View.inflate(context, R.layout.list_item_quote, null);
            holder.coinPairText = (TextView) convertView.findViewById(R.id.coin_pair_text);
            holder.buyIntegerText = (TextView) convertView.findViewById(R.id.buy_int_text);
            holder.sellIntegerText = (TextView) convertView.findViewById(R.id.sell_int_text);
            holder.sellDecimalText = (TextView) convertView.findViewById(R.id.sell_dec_text);
            holder.buyDecimalText = (TextView) convertView.findViewById(R.id.buy_dec_text);
            holder.changeText = (TextView) convertView.findViewById(R.id.power_text);
            convertView.setTag(holder);
        } else {
            holder = (QuoteHolder) convertView.getTag();
        }

        Map<String,Object> item = items.get(position);
        String firstStr = (String) item.get("firstcoincode");
        String secondStr = (String) item.get("lastcoincode");
        // Both codes go through the WHB currency-name lookup and are then joined with a slash.
        firstStr = Dictionary.toWHB_CurrencyName(firstStr);
        secondStr = Dictionary.toWHB_CurrencyName(secondStr);
        holder.coinPairText.setText(firstStr+"/"+secondStr);
        // The prices are used as plain strings, and a null price fails at length() below.
        String sellPrice = (String) item.get("sellprice");
        String buyPrice = (String) item.get("buyprice");

        // 价格的最后两位单独显示
        int sellLength = sellPrice.length();
        // For "651234", the integer part is "6512" and the small part is "34". With two or fewer
        // characters, the whole string goes to the integer view and the decimal view is left as it
        // was.
        if(sellLength>2){
            holder.sellIntegerText.setText(sellPrice.substring(0, sellLength-2));
            holder.sellDecimalText.setText(sellPrice.substring(sellLength-2, sellLength));
        }else{
            holder.sellIntegerText.setText(sellPrice);
        }

        // The buy price is split by the same rule as the sell price.
        int buyLength = buyPrice.length();
        if(buyLength>2){
            holder.buyIntegerText.setText(buyPrice.substring(0, buyLength-2));
            holder.buyDecimalText.setText(buyPrice.substring(buyLength-2, buyLength));
        }else{
            holder.buyIntegerText.setText(buyPrice);
        }

        // A missing change value shows "-"; any other object is turned into text by string
        // concatenation.
        if(item.get("netchangevalue") != null){
            holder.changeText.setText(""+item.get("netchangevalue"));
        }else{
            holder.changeText.setText("-");
        }



        // netchangetype "2" picks bg_trend_up, "1" picks bg_trend_down, and any other non-null
        // value picks bg_trend_equal. With null, the background is not changed.
        if(item.get("netchangetype") !=null){
            if(item.get("netchangetype").equals("2")){
                holder.changeText.setBackgroundResource(R.drawable.bg_trend_up);
            }else if(item.get("netchangetype").equals("1")){
                holder.changeText.setBackgroundResource(R.drawable.bg_trend_down);
            }else{
                holder.changeText.setBackgroundResource(R.drawable.bg_trend_equal);
            }
        }

        return convertView;
    }
}
