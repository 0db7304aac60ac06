/*
 * Binds product maps to list rows: name, risk level, minimum purchase in units of ten thousand,
 * expected yield, term and interest start date. Each row shows either its close button or its
 * start date. The choice is driven by an isVisible entry in the product map: HideClickListener
 * sets it and ShowClickListener removes it, and each then refreshes this adapter. Rows reuse a
 * ProductHolder kept in the view tag.
 */
package com.draneza.eronghui.products.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.DateUtil;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Map;

/**
 * 产品列表适配器
 * 
 */
public class ProductListAdapter extends BaseAdapter {

	private List<Map<String, Object>> products; // 产品list
	private Context context;

	public ProductListAdapter(List<Map<String, Object>> products, Context context) {
		super();
		this.products = products;
		this.context = context;
	}
	public void setProducts(List<Map<String, Object>> products) {
		this.products = products;
		notifyDataSetChanged();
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

	/**
	 * A shared field reassigned on every getView call; each call uses only the holder it has just
	 * set.
	 */
	ProductHolder holder = null;

	/**
	 * 为列表填值
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ProductHolder(this);
			convertView = View.inflate(context,	R.layout.item_productlist, null);
			holder.name = (TextView) convertView.findViewById(R.id.item_productlist_name);
			holder.riskLevel = (TextView) convertView.findViewById(R.id.item_productlist_risklevel);
			holder.minAmount = (TextView) convertView.findViewById(R.id.item_productlist_minamount);
			holder.expectedYield = (TextView) convertView.findViewById(R.id.item_productlist_expectedyield);
			holder.termText = (TextView) convertView.findViewById(R.id.item_productlist_term);
			holder.longTermText = (TextView) convertView.findViewById(R.id.item_productlist_longterm);
			holder.dateLabel = (TextView) convertView.findViewById(R.id.item_productlist_date);
			holder.shortTermLayout = (LinearLayout) convertView.findViewById(R.id.item_productlist_shorttermlayout);
			holder.longTermLayout = (LinearLayout) convertView.findViewById(R.id.item_productlist_longtermlayout);
			holder.hideButton = (Button) convertView.findViewById(R.id.item_productlist_close);
			convertView.setTag(holder);
		} else {
			holder = (ProductHolder) convertView.getTag();
		}
		
		Map<String, Object> product = products.get(position);
		holder.name.setText((String) product.get("proName")); // 产品名称
		// For the minimum purchase set next, the formatted amount must parse as an int, and
		// integer division by 10000 truncates: 50000 shows 5万起购, 15000 shows 1万起购, and anything
		// under 10000 shows 0.
		holder.riskLevel.setText(Dictionary.code2ProRisk((String) product.get("proRiskLevel"))); // 产品风险级别
		// 起购金额
		holder.minAmount.setText(((Integer.parseInt(AmountFormatter.formatWithDecimalPoint(
				(String) product.get("payStartAmt"), 15, new DecimalFormat("###")))) / 10000) + "万起购");
		
		holder.expectedYield.setText(AmountFormatter.formatWithDecimalPoint(// 预期收益率
				(String) product.get("expectYield"), 15, new DecimalFormat("###,###,###,###,##0.00")) + "%");
		// A progression value of "1" replaces the yield text, so the percentage just set never
		// shows.
		if("1".equals((String) product.get("progression"))){// 是否为收益累进
			holder.expectedYield.setText("收益累进");
		}
		// 期限
		if (Integer.parseInt((String) product.get("proTerm")) > 730) { // 期限>730，即为长期
			holder.shortTermLayout.setVisibility(View.GONE);
			holder.longTermLayout.setVisibility(View.VISIBLE);
			holder.longTermText.setText("长期");
		} else {
			holder.longTermLayout.setVisibility(View.GONE);
			holder.shortTermLayout.setVisibility(View.VISIBLE);
			holder.termText.setText((String) product.get("proTerm"));
		}
		// A date that fails to parse is only printed; the label text is not updated.
		try {
			holder.dateLabel.setText(DateUtil.normalizeDateString((String) product.get("instanceDate")) + "开始计息");
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		
		// "0" means the close button was hidden, so the date shows instead; a missing or other
		// value shows the button and hides the date. The listeners below are attached afresh on
		// each bind and tied to this row's map, so a recycled view acts on the product it now
		// shows.
		if ("0".equals((String) product.get("isVisible"))) {
			holder.hideButton.setVisibility(View.GONE);
			holder.dateLabel.setVisibility(View.VISIBLE);
		} else {
			holder.hideButton.setVisibility(View.VISIBLE);
			holder.dateLabel.setVisibility(View.GONE);
		}
		
		// 点击关闭按钮，隐藏按钮并显示计息日期
		holder.hideButton.setOnClickListener(new HideClickListener(this, product));
		// 点击计息日期，重新显示关闭按钮
		holder.dateLabel.setOnClickListener(new ShowClickListener(this, product));

		return convertView;
	}

}
