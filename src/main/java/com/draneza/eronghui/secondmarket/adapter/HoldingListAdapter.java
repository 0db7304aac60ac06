/*
 * Binds a list of string maps, one per held product, to rows of a ListView. getView inflates the
 * row layout only when no recycled row is offered, keeps the row's TextViews in a
 * HoldingViewHolder set as the row's tag, and refills every field from the map on each call.
 * setItems swaps the whole backing list reference and notifies the list so it redraws.
 */
package com.draneza.eronghui.secondmarket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.commons.util.DateUtil;
import com.draneza.eronghui.R;
import com.draneza.eronghui.secondmarket.util.MarketUtils;

import java.util.List;
import java.util.Map;

public class HoldingListAdapter extends BaseAdapter {
    /**
     * Backing list that getCount, getItem and getView read directly, so it must be non-null before
     * the list asks for rows.
     */
    private List<Map<String, String>> items;
    private Context context;

    public HoldingListAdapter(List<Map<String, String>> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setItems(List<Map<String, String>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids move whenever setItems changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        HoldingViewHolder viewHolder;
        // A null convertView means nothing can be recycled; otherwise the holder stored by setTag
        // is reused and no findViewById calls are repeated.
        if (convertView == null) {
            viewHolder = new HoldingViewHolder(this);
            convertView = View.inflate(this.context, R.layout.newr_list_secondmarket_product, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.row_list_product_name);
            viewHolder.partialSaleView = (TextView) convertView.findViewById(R.id.row_list_product_partialsale);
            viewHolder.yieldIntView = (TextView) convertView.findViewById(R.id.row_list_product_yield_int);
            viewHolder.yieldDecimalView = (TextView) convertView.findViewById(R.id.row_list_product_yield_decimal);
            viewHolder.holdCountView = (TextView) convertView.findViewById(R.id.row_list_product_holdcount);
            viewHolder.sellBalanceView = (TextView) convertView.findViewById(R.id.row_list_product_sellbalance);
            viewHolder.soldBalanceView = (TextView) convertView.findViewById(R.id.row_list_product_soldbalance);
            viewHolder.availableCountView = (TextView) convertView.findViewById(R.id.row_list_product_availablecount);
            viewHolder.endDateView = (TextView) convertView.findViewById(R.id.row_list_product_enddate);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HoldingViewHolder) convertView.getTag();
        }
        Map<String, String> product = this.items.get(position);
        viewHolder.nameView.setText(product.get("proName"));
        // Only the exact string "1" means partial sale is allowed; null or any other value shows
        // the "not allowed" text.
        if ("1".equals(product.get("assignMentBal"))) {
            viewHolder.partialSaleView.setText("允许部分售卖");
        } else {
            viewHolder.partialSaleView.setText("不允许部分售卖");
        }
        // With exYield null or empty both yield views are left as they were, so a recycled row
        // keeps the yield text of the product it showed before.
        if (!(product.get("exYield") == null || "".equals(product.get("exYield")))) {
            // Integer part and decimal part of the yield are shown in separate views
            String floatYield = MarketUtils.formatPercent(product.get("exYield"));
            // For a formatted value such as "5.20" the integer view gets "5" and the decimal view
            // ".20", with the point kept in the decimal part.
            viewHolder.yieldIntView.setText(floatYield.substring(0, floatYield.indexOf(".")));
            viewHolder.yieldDecimalView.setText(floatYield.substring(floatYield.indexOf(".")));
        }
        // Each amount goes through MarketUtils.formatWanValue and then gets the ten-thousand-units
        // suffix 万份.
        viewHolder.holdCountView.setText(new StringBuilder(String.valueOf(MarketUtils.formatWanValue(product.get("holdCnt")))).append("万份").toString());
        viewHolder.sellBalanceView.setText(new StringBuilder(String.valueOf(MarketUtils.formatWanValue(product.get("sellBal")))).append("万份").toString());
        viewHolder.availableCountView.setText(new StringBuilder(String.valueOf(MarketUtils.formatWanValue(product.get("avlCnt")))).append("万份").toString());
        viewHolder.soldBalanceView.setText(new StringBuilder(String.valueOf(MarketUtils.formatWanValue(product.get("selledBal")))).append("万份").toString());
        // endDate arrives in compact form and DateUtil rewrites it as yyyy-MM-dd.
        viewHolder.endDateView.setText(DateUtil.formatCompactDate(product.get("endDate"), "yyyy-MM-dd"));
        return convertView;
    }
}
