/*
 * Adapts a list of precious-metal account maps to rows of the item_holdmetal layout and reuses row
 * views through PreciousMetalViewHolder. Each row shows an available balance whose sign is read
 * from a trailing character, plus a metal name and unit chosen from the "subacctype" code. Codes
 * ending in 0 get renminbi-labelled names counted in grams; codes ending in 1 or 2 get
 * dollar-labelled names counted in ounces, as 钞 and 汇 variants.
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

public class PreciousMetalAdapter extends BaseAdapter{
    private List<Map<String, Object>> items;
    private Context context;

    public PreciousMetalAdapter(List<Map<String, Object>> items, Context context) {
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
        PreciousMetalViewHolder holder;
        if (convertView == null) {
            holder = new PreciousMetalViewHolder(this);
            convertView = View.inflate(context, R.layout.item_holdmetal, null);
            holder.nameView =(TextView) convertView.findViewById(R.id.item_holdmetal_name);
            holder.amountView = (TextView) convertView.findViewById(R.id.payTOCardLabelView);
            holder.unitView = (TextView) convertView.findViewById(R.id.unit);
            convertView.setTag(holder);
        }else {
            holder = (PreciousMetalViewHolder) convertView.getTag();
        }
        Map<String, Object> metalInfo = items.get(position);
        // The last character of the balance carries its sign
        String oBalStr = (String) metalInfo.get("avaibalance");
        // Splits, for example, "1500.25-" into the marker "-" and the digits "1500.25". An empty
        // value makes substring throw StringIndexOutOfBoundsException, and a missing key gives
        // NullPointerException.
        String lastChar = oBalStr.substring(oBalStr.length() - 1,oBalStr.length());
        String fBalStr = oBalStr.substring(0,oBalStr.length() - 1);
        // A trailing "+" or "0" shows the amount unsigned and a trailing "-" adds a leading minus.
        // A trailing "0" is still cut from the digits, so "1500.250" is formatted from "1500.25".
        // Any other last character leaves the amount view untouched, so a recycled row keeps its
        // previous amount.
        if (lastChar.equals("+")|| lastChar.equals("0")) {
            holder.amountView.setText(AmountFormatter.formatWithDecimalPoint(fBalStr,14,new DecimalFormat("#,###,###,##0.00")));
        }else if (lastChar.equals("-")) {
            holder.amountView.setText("-"+(AmountFormatter.formatWithDecimalPoint(fBalStr,14,new DecimalFormat("#,###,###,##0.00"))));
        }
        // Each code is compared with the constant first, so a null "subacctype" matches nothing;
        // an unlisted code leaves the name and unit as they were on the reused view.
        if ("GLD0".equals(metalInfo.get("subacctype"))) {
            holder.nameView.setText("人民币黄金");
            holder.unitView.setText("克");
        }else if ("SLV0".equals(metalInfo.get("subacctype"))) {
            holder.nameView.setText("人民币白银");
            holder.unitView.setText("克");
        }else if ("PLT0".equals(metalInfo.get("subacctype"))) {
            holder.nameView.setText("人民币铂金");
            holder.unitView.setText("克");
        }else if ("PLD0".equals(metalInfo.get("subacctype"))) {
            holder.nameView.setText("人民币钯金");
            holder.unitView.setText("克");
        }else if ("XAU1".equals(metalInfo.get("subacctype"))) {
            holder.nameView.setText("美元黄金(钞)");
            holder.unitView.setText("盎司");
        }else if ("XAU2".equals(metalInfo.get("subacctype"))) {
            holder.nameView.setText("美元黄金(汇)");
            holder.unitView.setText("盎司");
        }else if ("XAG1".equals(metalInfo.get("subacctype"))) {
            holder.nameView.setText("美元白银(钞)");
            holder.unitView.setText("盎司");
        }else if ("XAG2".equals(metalInfo.get("subacctype"))) {
            holder.nameView.setText("美元白银(汇)");
            holder.unitView.setText("盎司");
        }else if ("XPT1".equals(metalInfo.get("subacctype"))) {
            holder.nameView.setText("美元铂金(钞)");
            holder.unitView.setText("盎司");
        }else if ("XPT2".equals(metalInfo.get("subacctype"))) {
            holder.nameView.setText("美元铂金(汇)");
            holder.unitView.setText("盎司");
        }else if ("XPD1".equals(metalInfo.get("subacctype"))) {
            holder.nameView.setText("美元钯金(钞)");
            holder.unitView.setText("盎司");
        }else if ("XPD2".equals(metalInfo.get("subacctype"))) {
            holder.nameView.setText("美元钯金(汇)");
            holder.unitView.setText("盎司");
        }
        return convertView;
    }
}
