/*
 * Renders a one-line label per map, built differently according to the type string given at
 * construction. For "ZHGJS" and "WHB" the label joins two coin codes, turned into names, with a
 * slash. For "SXB" it shows a currency group name. Rows are recycled through a CoinPairHolder
 * stored in the view tag, and setItems replaces the list and triggers a redraw.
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
 * 币对列表适配器
 *
 * Structure of the list-item (view holder is used for efficient rendering of list-view):
 *    |--------------------------------|
 *    |              text              |
 *    |--------------------------------|
 *    Description:
 *    1. text ==> coin-pair-name (ZHGJS / WHB), or currency-group-name (SXB)
 *
 */
public class CoinPairAdapter extends BaseAdapter {
    private Context context;

    private List<Map<String,Object>> items;

    /**
     * Set once in the constructor with no setter, so every row of one adapter takes the same
     * branch in getView.
     */
    private String type;

    public CoinPairAdapter(List<Map<String,Object>> items, Context context, String type) {
        super();
        this.items = items;
        this.context = context;
        this.type = type;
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
        // The position doubles as the id, so ids change when setItems alters the order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CoinPairHolder holder;
        if (convertView == null) {
            holder = new CoinPairHolder(this);
            convertView = View.inflate(context, R.layout.list_item_coin_pair, null);
            holder.label = (TextView) convertView.findViewById(R.id.coin_pair_text);
            convertView.setTag(holder);
        } else {
            holder = (CoinPairHolder) convertView.getTag();
        }

        Map<String,Object> item = items.get(position);

        // Both coin-pair branches read "firstcoincode" and "lastcoincode" and differ only in the
        // name lookup. For example, codes A and B become "nameOfA/nameOfB".
        if("ZHGJS".equals(type)){
            String firstStr = (String) item.get("firstcoincode");
            String secondStr = (String) item.get("lastcoincode");
            firstStr = Dictionary.toGJSName(firstStr);
            secondStr = Dictionary.toGJSName(secondStr);
            holder.label.setText(firstStr+"/"+secondStr);
        }else if("WHB".equals(type)){
            String firstStr = (String) item.get("firstcoincode");
            String secondStr = (String) item.get("lastcoincode");
            firstStr = Dictionary.toWHB_CurrencyName(firstStr);
            secondStr = Dictionary.toWHB_CurrencyName(secondStr);
            holder.label.setText(firstStr+"/"+secondStr);
        }else if("SXB".equals(type)){
            holder.label.setText((String) item.get("ccygrpNm"));
        }

        // A type that matches none of the three branches leaves the label unset, so a recycled row
        // keeps its earlier text.
        return convertView;
    }
}
