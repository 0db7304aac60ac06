/*
 * Renders sale orders, each a map of strings, as list rows. getView reuses rows through a
 * SaleOrderViewHolder kept in the row tag, fills the text fields, derives a sold percentage from
 * the two unit amounts and picks the state tag's look from a state code. setItems replaces the
 * backing list and triggers a redraw.
 */
package com.draneza.eronghui.secondmarket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.eronghui.R;
import com.draneza.eronghui.secondmarket.util.MarketUtils;

import java.util.List;
import java.util.Map;

public class SaleOrderListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read directly by getCount, getItem and getView; it must be non-null while the list is shown.
     */
    private List<Map<String, String>> items;

    public SaleOrderListAdapter(List<Map<String, String>> items, Context context) {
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
        // Position doubles as id, so ids change when setItems swaps the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        SaleOrderViewHolder viewHolder;
        // A null convertView means a new row is built and its holder stored; otherwise the stored
        // holder is taken back from the tag.
        if (convertView == null) {
            viewHolder = new SaleOrderViewHolder(this);
            convertView = View.inflate(this.context, R.layout.newr_list_secondmarket_order, null);
            viewHolder.serialNoView = (TextView) convertView.findViewById(R.id.row_list_order_serialno);
            viewHolder.productNameView = (TextView) convertView.findViewById(R.id.row_list_order_name);
            viewHolder.matYieldView = (TextView) convertView.findViewById(R.id.row_list_order_yield);
            viewHolder.tranCashUnitView = (TextView) convertView.findViewById(R.id.row_list_order_cashunit);
            viewHolder.tranPriceView = (TextView) convertView.findViewById(R.id.row_list_order_tranprice);
            viewHolder.remainTermView = (TextView) convertView.findViewById(R.id.row_list_order_remainTerm);
            viewHolder.stateView = (TextView) convertView.findViewById(R.id.row_list_order_state);
            viewHolder.profitRateView = (TextView) convertView.findViewById(R.id.row_list_order_profitrate);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SaleOrderViewHolder) convertView.getTag();
        }
        Map<String, String> order = this.items.get(position);
        // The serial number is read under the key serailNo, spelled exactly as here, so the data
        // maps must use that key.
        viewHolder.serialNoView.setText(order.get("serailNo"));
        viewHolder.productNameView.setText(order.get("proName"));
        viewHolder.matYieldView.setText(MarketUtils.formatPercent(order.get("matYield")));
        viewHolder.tranCashUnitView.setText(MarketUtils.formatWanValue(order.get("tranCashUnit")));
        viewHolder.tranPriceView.setText(MarketUtils.formatRate(order.get("tranPrice")));
        // String.valueOf turns a missing remainTerm into the text "null" before the days suffix 天
        // is appended.
        viewHolder.remainTermView.setText(new StringBuilder(String.valueOf(order.get("remainTerm"))).append("天").toString());
        // Share of the offered units that has already been sold
        float totalPrice = Float.parseFloat(MarketUtils.formatWanValue(order.get("tranCashUnit")));
        // Sold share is (total − remaining) / total × 100, truncated by the int cast; for example
        // tranCashUnit 10 and surCashUnit 2.5 give 7.5 / 10 × 100 = 75, shown as "75%".
        int percent = (int) (((Float.parseFloat(MarketUtils.formatWanValue(order.get("tranCashUnit"))) - Float.parseFloat(MarketUtils.formatWanValue(order.get("surCashUnit")))) / totalPrice) * 100.0f);
        // Only exactly 100 counts as sold out (已售完); because of truncation 99.9 still shows as
        // "99%".
        if (percent != 100) {
            viewHolder.profitRateView.setText(new StringBuilder(String.valueOf(percent)).append("%").toString());
        } else {
            viewHolder.profitRateView.setText("已售完");
        }
        // Codes "00" on sale, "01" awaiting payment, "02" deal done, "03" being modified and "05"
        // expired each get their own tag; any other code, including null and "04", falls to the
        // withdrawn tag. Every branch sets background, text color and label, so a recycled row
        // never keeps the previous order's look.
        if ("00".equals(order.get("state"))) {
            viewHolder.stateView.setBackgroundResource(R.drawable.bg_tag_green);
            viewHolder.stateView.setTextColor(this.context.getResources().getColor(R.color.green));
            viewHolder.stateView.setText("售卖中");
        } else if ("01".equals(order.get("state"))) {
            viewHolder.stateView.setBackgroundResource(R.drawable.bg_tag_blue);
            viewHolder.stateView.setTextColor(this.context.getResources().getColor(R.color.blue));
            viewHolder.stateView.setText("待支付");
        } else if ("02".equals(order.get("state"))) {
            viewHolder.stateView.setBackgroundResource(R.drawable.sm_order_state_red);
            viewHolder.stateView.setTextColor(this.context.getResources().getColor(R.color.dark_gray));
            viewHolder.stateView.setText("交易成功");
        } else if ("03".equals(order.get("state"))) {
            viewHolder.stateView.setBackgroundResource(R.drawable.sm_order_state_orange);
            viewHolder.stateView.setTextColor(this.context.getResources().getColor(R.color.orange));
            viewHolder.stateView.setText("修改中");
        } else if ("05".equals(order.get("state"))) {
            viewHolder.stateView.setBackgroundResource(R.drawable.sm_order_state_gray);
            viewHolder.stateView.setTextColor(this.context.getResources().getColor(R.color.red));
            viewHolder.stateView.setText("已失效");
        } else {
            viewHolder.stateView.setBackgroundResource(R.drawable.sm_order_state_gray);
            viewHolder.stateView.setTextColor(this.context.getResources().getColor(R.color.red));
            viewHolder.stateView.setText("已撤销");
        }
        return convertView;
    }
}
