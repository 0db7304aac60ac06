/*
 * Adapter for secondary-market product listings, each a Map of string fields. getView binds the
 * name, a partial-purchase note, a yield split into integer and decimal parts, the remaining term,
 * amount, unit price, a risk label and a ring showing how much has sold. The buy button appears
 * only on the first row, and only while the host activity's tip layout is visible. Its click goes
 * to BuyClickListener, which hides the tip and opens the fragment's search bar. Rendering requires
 * the fragment to be attached to an SM_FunctionsActivity.
 */
package com.draneza.eronghui.secondmarket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.draneza.eronghui.R;
import com.draneza.eronghui.secondmarket.SM_FunctionsActivity;
import com.draneza.eronghui.secondmarket.account.BuyListFragment;
import com.draneza.eronghui.secondmarket.activity.tobuy.RoundProgressBarView;
import com.draneza.eronghui.secondmarket.util.MarketUtils;

import java.util.List;
import java.util.Map;

/**
 * 已定义的二手产品列表
 */
public class ProductListAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, String>> products;
    /**
     * Package-visible so BuyClickListener can reach the fragment and its search field.
     */
    BuyListFragment toBuyFragment;

    public ProductListAdapter(List<Map<String, String>> proList, Context context, BuyListFragment toBuyFragment) {
        this.products = proList;
        this.context = context;
        this.toBuyFragment = toBuyFragment;
    }

    public void setProducts(List<Map<String, String>> proList) {
        this.products = proList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ProductViewHolder holder;
        if (view == null) {
            holder = new ProductViewHolder(this);
            view = View.inflate(context, R.layout.second_market_toblist_item, null);
            holder.productName = (TextView) view.findViewById(R.id.s2_buy_item_name);
            holder.permitText = (TextView) view.findViewById(R.id.s2_buy_item_form_permitted);
            holder.yieldInteger = (TextView) view.findViewById(R.id.s2_buy_item_income_rate_integer);
            holder.yieldDecimal = (TextView) view.findViewById(R.id.s2_buy_item_income_rate_decimal);
            holder.remainTermText = (TextView) view.findViewById(R.id.s2_buy_item_remain_period);
            holder.amountText = (TextView) view.findViewById(R.id.s2_buy_item_amount);
            holder.priceText = (TextView) view.findViewById(R.id.s2_buy_item_price);
            holder.riskText = (TextView) view.findViewById(R.id.s2_buy_item_risk);
            holder.progressBar = (RoundProgressBarView) view.findViewById(R.id.s2_buy_item_radio_progress);
            holder.percentText = (TextView) view.findViewById(R.id.s2_buy_item_percent_progress);
            holder.percentSign = (TextView) view.findViewById(R.id.s2_buy_item_perfect);
            holder.buyButton = (Button) view.findViewById(R.id.s2_buy_item_on_buy);

            view.setTag(holder);
        } else {
            holder = (ProductViewHolder) view.getTag();
        }


        Map<String, String> product = products.get(position);

        // Reads the host activity's tip layout, so the fragment must be attached to an
        // SM_FunctionsActivity whenever rows are drawn.
        if (position == 0 && ((SM_FunctionsActivity) toBuyFragment.getActivity()).tipLayout.getVisibility() == View.VISIBLE) {
            holder.buyButton.setVisibility(View.VISIBLE);
        } else {
            holder.buyButton.setVisibility(View.GONE);
        }

        holder.productName.setText(product.get("proName"));
        // partPermit "1" allows partial purchase, and isSetBidStart "1" adds the minimum units in
        // ten-thousands. Any other value, including a missing one, reads as not allowed.
        if ("1".equals(product.get("partPermit"))) {
            if ("1".equals(product.get("isSetBidStart"))) {
                holder.permitText.setText("允许部分购买，最低购买份数"
                        + MarketUtils.formatWanValue(product.get("bidStartUnit"))
                        + "万份");
            } else {
                holder.permitText.setText("允许部分购买");
            }
        } else {
            holder.permitText.setText("不允许部分购买");
        }
        // The formatted yield must contain '.'. Without it, indexOf returns -1 and substring
        // throws StringIndexOutOfBoundsException. For example, "5.20" splits into "5" and ".20".
        String yield = MarketUtils.formatPercent(product.get("matYield"));

        holder.yieldInteger.setText(yield.substring(0, yield.indexOf(".")));
        holder.yieldDecimal.setText(yield.substring(yield.indexOf(".")));
        holder.remainTermText.setText(product.get("remainTerm") + "天");
        holder.amountText.setText(MarketUtils.formatWanValue(product.get("tranCashUnit")) + "万份");
        holder.priceText.setText(MarketUtils.formatRate(product.get("tranPrice")) + "元/份");

        // Risk codes 0 to 3 map to low, medium-low, medium and medium-high. Any other or missing
        // code shows high.
        if ("0".equals(product.get("proRisk"))) {
            holder.riskText.setText("低");
        } else if ("1".equals(product.get("proRisk"))) {
            holder.riskText.setText("中低");
        } else if ("2".equals(product.get("proRisk"))) {
            holder.riskText.setText("中等");
        } else if ("3".equals(product.get("proRisk"))) {
            holder.riskText.setText("中高");
        } else {
            holder.riskText.setText("高");
        }

        // Both amounts are formatted and then parsed back to floats. For example, a total of 10
        // with 2.5 remaining gives 7.5 sold.
        float total = Float.parseFloat(MarketUtils.formatWanValue(product.get("tranCashUnit")));
        float saledAmount = Float.parseFloat(MarketUtils.formatWanValue(product.get("tranCashUnit"))) - Float.parseFloat(MarketUtils.formatWanValue(product.get("surCashUnit")));

        // The percentage is truncated, not rounded: 7.5 of 10 gives 75, and 99.9 percent shows 99.
        // Only exactly 100 shows the sold-out text and hides the percent sign.
        int p = (int) (100 * (saledAmount / total));
        holder.progressBar.setMax(total);
        holder.progressBar.setProgress(saledAmount);
        if (p != 100) {
            holder.percentText.setText(String.valueOf(p));
        } else {
            holder.percentText.setText("已售完");
            holder.percentSign.setVisibility(View.GONE);
        }
        //购买按钮
        holder.buyButton.setOnClickListener(new BuyClickListener(this));

        return view;
    }
}
