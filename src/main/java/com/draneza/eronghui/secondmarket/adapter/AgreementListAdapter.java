/*
 * Binds a list of agreement maps to rows that show cash units, price, pick time and a state tag,
 * each with a button that opens the agreement's detail screen. getView reuses recycled rows
 * through an AgreementViewHolder kept in the view's tag, reformats values with MarketUtils, and
 * attaches a new AgreementClickListener for the row's map. setItems swaps the backing list and
 * triggers a redraw.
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

public class AgreementListAdapter extends BaseAdapter {
    /**
     * Package-visible so AgreementClickListener can start activities from it.
     */
    Context context;
    private List<Map<String, String>> items;

    public AgreementListAdapter(List<Map<String, String>> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Keeps the given list itself rather than a copy; it must not be null, because getCount calls
     * size() on it.
     */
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
        // The position is used as the id, so ids do not stay stable across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        AgreementViewHolder viewHolder;
        // Child views are inflated and looked up only for a new row; a recycled row takes its
        // holder from the tag instead.
        if (convertView == null) {
            viewHolder = new AgreementViewHolder(this);
            convertView = View.inflate(this.context, R.layout.newr_list_secondmarket_agreement, null);
            viewHolder.cashUnitView = (TextView) convertView.findViewById(R.id.row_list_order_cashunit);
            viewHolder.priceView = (TextView) convertView.findViewById(R.id.row_list_order_tranprice);
            viewHolder.stateView = (TextView) convertView.findViewById(R.id.row_list_order_state);
            viewHolder.pickTimeView = (TextView) convertView.findViewById(R.id.row_list_agreement_picktime);
            viewHolder.viewAgreementButton = (TextView) convertView.findViewById(R.id.row_list_order_editdesc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AgreementViewHolder) convertView.getTag();
        }
        Map<String, String> agreement = this.items.get(position);
        // Every text, background and listener is reset on each bind, because a recycled row still
        // carries the previous item's values.
        viewHolder.viewAgreementButton.setText("查看转让协议");
        viewHolder.cashUnitView.setText(MarketUtils.formatWanValue(agreement.get("tranCashUnit")));
        viewHolder.priceView.setText(MarketUtils.formatRate(agreement.get("tranPrice")));
        viewHolder.pickTimeView.setText(MarketUtils.formatDateTime(agreement.get("pickTime")));
        // "00" shows awaiting payment and "01" awaiting bank processing, both on red; "02" shows
        // trade succeeded on dark blue; "03" shows revoked on grey. Any other or missing code
        // shows expired on grey.
        if ("00".equals(agreement.get("state"))) {
            viewHolder.stateView.setBackgroundResource(R.drawable.bg_tag_red);
            viewHolder.stateView.setText("待支付");
        } else if ("01".equals(agreement.get("state"))) {
            viewHolder.stateView.setBackgroundResource(R.drawable.bg_tag_red);
            viewHolder.stateView.setText("待银行处理");
        } else if ("02".equals(agreement.get("state"))) {
            viewHolder.stateView.setBackgroundResource(R.drawable.bg_tag_dark_blue);
            viewHolder.stateView.setText("交易成功");
        } else if ("03".equals(agreement.get("state"))) {
            viewHolder.stateView.setBackgroundResource(R.drawable.shape_yuan_jiao_grey);
            viewHolder.stateView.setText("已撤销");
        } else {
            viewHolder.stateView.setBackgroundResource(R.drawable.shape_yuan_jiao_grey);
            viewHolder.stateView.setText("已失效");
        }
        // A new listener on each bind ties the button to this position's map and replaces the one
        // left from the row's earlier item.
        viewHolder.viewAgreementButton.setOnClickListener(new AgreementClickListener(this, agreement));
        return convertView;
    }
}
