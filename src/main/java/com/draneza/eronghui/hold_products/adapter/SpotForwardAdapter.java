/*
 * Adapts a list of position maps to rows of the item_holdsxbcur layout, and also handles clicks on
 * every row's close button. A row shows the currency pair split out of "ccygrp", the buy or sell
 * direction, the deal and market rates, the amount, and the profit or loss in the account
 * currency. Tapping close opens a confirm dialog whose buttons are ConfirmCloseClickListener and
 * CancelCloseClickListener. items and context are package-private so the confirm listener can read
 * them.
 */
package com.draneza.eronghui.hold_products.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.draneza.commons.util.AmountFormatter;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class SpotForwardAdapter extends BaseAdapter implements View.OnClickListener {
    List<Map<String, Object>> items;
    Context context;

    public SpotForwardAdapter(List<Map<String, Object>> items, Context context) {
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
        SpotForwardViewHolder holder;
        if (convertView == null) {
            holder = new SpotForwardViewHolder(this);
            convertView = View.inflate(context, R.layout.item_holdsxbcur, null);
            holder.pairView = (TextView) convertView.findViewById(R.id.currencyPairView);
            holder.directionView = (TextView) convertView.findViewById(R.id.dateView);
            holder.rateView = (TextView) convertView.findViewById(R.id.relrat);
            holder.marketRateView = (TextView) convertView.findViewById(R.id.curCodeView);
            holder.amountView = (TextView) convertView.findViewById(R.id.currentCurrencyView);
            holder.profitLossView = (TextView) convertView.findViewById(R.id.totalProfitView);
            holder.closeButton = (Button) convertView.findViewById(R.id.positionCloseButton);

            convertView.setTag(holder);
        } else {
            holder = (SpotForwardViewHolder) convertView.getTag();
        }

        Map<String, Object> orderObject = items.get(position);
        String ccygrp = (String) orderObject.get("ccygrp");
        // "ccygrp" holds two three-letter codes back to back, so "USDJPY" gives "USD" and "JPY"
        // before the name lookup; a value under three characters makes substring throw.
        String sellCurrency = Dictionary.toSXB_CurrencyName(ccygrp.substring(0, 3));
        String buyCurrency = Dictionary.toSXB_CurrencyName(((String) orderObject.get("ccygrp")).substring(3));
        holder.pairView.setText(sellCurrency + "/" + buyCurrency);

        // Only "B" shows buy (买入); any other flag, null included, shows sell (卖出).
        if ("B".equals((String) orderObject.get("bsflag"))) {
            holder.directionView.setText("买入");
        } else {
            holder.directionView.setText("卖出");
        }
        // Rates keep four decimals and amounts two, so a rate of 6.8 shows as 6.8000.
        holder.rateView.setText(AmountFormatter.formatWithDecimalPoint((String) orderObject.get("relrat"), 5, new DecimalFormat("#,###,###,##0.0000")));
        holder.marketRateView.setText(AmountFormatter.formatWithDecimalPoint((String) orderObject.get("mrkrat"), 5, new DecimalFormat("#,###,###,##0.0000")));
        holder.amountView.setText(AmountFormatter.formatWithDecimalPoint((String) orderObject.get("udobal"), 11, new DecimalFormat("#,###,###,##0.00")));

        String pl = null;
        // The context must be a BaseActivity because the profit currency comes from its cached
        // account's "sccyname"; the renminbi name is replaced by the unit 元.
        String currencyType = (String) ((BaseActivity) context).bCacheBean.getSxbAccount().get("sccyname");
        if ("人民币".equals(currencyType)) {
            currencyType = "元";
        }

        // Only plflag "L" adds a minus, so the "pl" value is shown as an unsigned magnitude.
        if ("L".equals((String) orderObject.get("plflag"))) {
            pl = "-" + AmountFormatter.formatWithDecimalPoint((String) orderObject.get("pl"), 11, new DecimalFormat("#,###,###,##0.00")) + " " + currencyType;
        } else {
            pl = AmountFormatter.formatWithDecimalPoint((String) orderObject.get("pl"), 11, new DecimalFormat("#,###,###,##0.00")) + " " + currencyType;
        }

        holder.profitLossView.setText(pl);
        // The tag is rewritten on every bind, so on a recycled row it holds that row's current
        // position for onClick.
        holder.closeButton.setTag(position);
        holder.closeButton.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.positionCloseButton:
                final int position = (Integer) v.getTag();

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                // The dialog splits "ccygrp" the same way getView does, first three characters
                // before the slash, so the message names the pair as the row shows it.
                String buySymbol = (String) items.get(position).get("ccygrp");
                buySymbol = buySymbol.substring(0, 3);
                String sellSymbol = (String) items.get(position).get("ccygrp");
                sellSymbol = sellSymbol.substring(3);
                dialogBuilder.setMessage("以当前汇率立即平仓" +
                        Dictionary.toSXB_CurrencyName(buySymbol) + "/" + Dictionary.toSXB_CurrencyName(sellSymbol));
                // The confirm listener captures the index, not the row map.
                dialogBuilder.setPositiveButton("确定", new ConfirmCloseClickListener(this,position));
                dialogBuilder.setNegativeButton("取消", new CancelCloseClickListener(this));

                AlertDialog dialog = dialogBuilder.create();
                dialog.show();
                break;
        }
    }

}
