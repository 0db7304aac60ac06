/*
 * Adapter for orders still in progress, each a Map of string fields. getView reuses an
 * OrderViewHolder per row view, formats yield, amount, price and time through MarketUtils, and
 * turns the state code into a coloured badge. Codes "00" to "03" each have their own style. Any
 * other or missing code falls into a shared failure style.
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

/**
 * 交易中-订单列表适配器
 */
public class OrderListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Keys read per order: serialNo, proName, matYield, tranCashUnit, tranPrice, pickTime and
     * state.
     */
    private List<Map<String,String>> orders;

    public OrderListAdapter(List<Map<String,String>> orders,Context context) {
        this.orders = orders;
        this.context = context;
    }

    /**
     * Replaces the list reference and redraws. The list must not be null, since getCount calls
     * size on it.
     */
    public void setOrders(List<Map<String, String>> orders) {
        this.orders = orders;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int p) {
        return orders.get(p);
    }

    @Override
    public long getItemId(int p) {
        return p;
    }

    @Override
    public View getView(int p, View v, ViewGroup parent) {
        OrderViewHolder holder;
        // A row view is inflated and its child views looked up only once. Recycled views bring
        // their holder back through the tag.
        if (v == null){
            holder = new OrderViewHolder(this);
            v = View.inflate(context,R.layout.second_market_tobuy_list_item, null);
            holder.serialNo = (TextView) v.findViewById(R.id.tvOrderId);
            holder.proName = (TextView) v.findViewById(R.id.tvproName);
            holder.matYield = (TextView) v.findViewById(R.id.s2_tobuy_processing_item_clear_rate);//收益率
            holder.tranCashUnit = (TextView) v.findViewById(R.id.s2_tobuy_processing_item_clear_amount);//金额
            holder.tranPrice = (TextView) v.findViewById(R.id.s2_tobuy_processing_item_hand_rate);//每份价格
            holder.pickTime = (TextView) v.findViewById(R.id.s2_tobuy_processing_item_clear_time);//订单时间
            holder.stateView = (TextView) v.findViewById(R.id.s2_tobuy_processing_item_pay_state);//支付状态

            v.setTag(holder);
        }else{
            holder = (OrderViewHolder) v.getTag();
        }

        Map<String,String> order = orders.get(p);

        // Raw values are shown as they are, while the next four go through MarketUtils formatting.
        holder.serialNo.setText(order.get("serialNo"));
        holder.proName.setText(order.get("proName"));
        holder.matYield.setText(MarketUtils.formatPercent(order.get("matYield")));
        holder.tranCashUnit.setText(MarketUtils.formatWanValue(order.get("tranCashUnit")));
        holder.tranPrice.setText(MarketUtils.formatRate(order.get("tranPrice")));
        holder.pickTime.setText(MarketUtils.formatDateTime(order.get("pickTime")));

        // Calling equals on the literal keeps a null state from throwing and sends it to the last
        // branch. Every branch sets background, text colour and text, so a recycled row keeps
        // nothing from its previous state. "00" is awaiting payment and "01" is awaiting the bank.
        if("00".equals(order.get("state"))){
            holder.stateView.setBackgroundResource(R.drawable.s2_tobuy_processing_item_pay_waiting_background);
            holder.stateView.setTextColor(context.getResources().getColor(R.color.colorS2PayWaitingFont));
            holder.stateView.setText("待支付");
        }else if("01".equals(order.get("state"))){
            holder.stateView.setBackgroundResource(R.drawable.s2_tobuy_processing_item_pay_bankback_background);
            holder.stateView.setTextColor(context.getResources().getColor(R.color.colorS2BankBack));
            holder.stateView.setText("待银行处理");
        }else if("02".equals(order.get("state"))){
            holder.stateView.setBackgroundResource(R.drawable.s2_tobuy_processing_item_pay_success_background);
            holder.stateView.setText("交易成功");
            holder.stateView.setTextColor(context.getResources().getColor(R.color.colorS2Success));
        }else if("03".equals(order.get("state"))){
            holder.stateView.setBackgroundResource(R.drawable.s2_tobuy_processing_item_pay_failure_background);
            holder.stateView.setTextColor(context.getResources().getColor(R.color.colorS2Failure));
            holder.stateView.setText("已撤销");
        }else{
            holder.stateView.setBackgroundResource(R.drawable.s2_tobuy_processing_item_pay_failure_background);
            holder.stateView.setTextColor(context.getResources().getColor(R.color.colorS2Failure));
            holder.stateView.setText("已失效");
        }

        return v;
    }
}
