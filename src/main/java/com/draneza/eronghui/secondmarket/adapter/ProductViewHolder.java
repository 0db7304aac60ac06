/*
 * Groups the widgets of one purchasable-product row, including a RoundProgressBarView and a buy
 * Button, with a reference to the ProductListAdapter that built it.
 */
package com.draneza.eronghui.secondmarket.adapter;

import android.widget.Button;
import android.widget.TextView;

import com.draneza.eronghui.secondmarket.activity.tobuy.RoundProgressBarView;

/**
 * 可购买列表一行的控件，存于该行的 tag
 */
class ProductViewHolder {
    final ProductListAdapter adapter;
    TextView productName;
    TextView permitText;
    TextView yieldInteger;
    TextView yieldDecimal;
    TextView remainTermText;
    TextView amountText;
    TextView priceText;
    TextView riskText;
    TextView percentText;
    TextView percentSign;
    RoundProgressBarView progressBar;
    Button buyButton;

    ProductViewHolder(ProductListAdapter productListAdapter) {
        this.adapter = productListAdapter;
    }
}
