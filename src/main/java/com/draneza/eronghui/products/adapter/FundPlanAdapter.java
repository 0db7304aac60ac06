/*
 * Renders fixed investment (定投) or fixed redemption (定赎) plans, with the mode chosen once by the
 * planType passed to the constructor. getView inflates the row and caches its nine TextViews in a
 * FundPlanHolder. It then fills name, state, amount, date and cycle from the item map, using
 * Dictionary for state and weekday text and AmountFormatter for amounts. In redemption mode it
 * also rewrites the row's static captions.
 */
package com.draneza.eronghui.products.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.DateUtil;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;

import java.text.ParseException;
import java.util.List;
import java.util.Map;

/**
 * 基金定投与定赎计划列表适配器
 *
 * Structure of the list-item (view holder is used for efficient rendering of list-view):
 *    |------------------------------------|
 *    |          | state                   |
 *    |  name    |---------|  amount       |
 *    |          | cycle   | day  date     |
 *    |------------------------------------|
 *    Description:
 *    1. planType "0": 定投 (amount in 元), otherwise: 定赎 (quantity in 份)
 *    2. cycle: 每月 / 每周, day: day of the cycle
 *
 */
public class FundPlanAdapter extends BaseAdapter {
	private Context context;
	/**
	 * "0" selects investment mode, and any other value, including null, selects redemption. There
	 * is no setter, so one adapter never mixes modes, which is why recycled rows never need their
	 * captions reset.
	 */
	private String planType;
	private List<Map<String,Object>> items;

	public FundPlanAdapter(List<Map<String,Object>> items, 
			Context context, String planType) {
		super();
		this.items = items;
		this.context = context;
		this.planType= planType;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FundPlanHolder holder;
		if (convertView == null) {
			holder = new FundPlanHolder(this);
			convertView = View.inflate(context, R.layout.list_item_fund_plan, null);
			
			holder.nameText = (TextView) convertView.findViewById(R.id.fund_name_text);
			holder.stateText = (TextView) convertView.findViewById(R.id.state_text);
			holder.amountText = (TextView) convertView.findViewById(R.id.amount_text);
			holder.planLabel = (TextView) convertView.findViewById(R.id.plan_label);
			holder.cycleLabel = (TextView) convertView.findViewById(R.id.cycle_label);
			holder.cycleText = (TextView) convertView.findViewById(R.id.cycletype_text);
			holder.dateLabel = (TextView) convertView.findViewById(R.id.date_label);
			holder.dayText = (TextView) convertView.findViewById(R.id.day_text);
			holder.dateText = (TextView) convertView.findViewById(R.id.date_text);
			
			convertView.setTag(holder);
		} else {
			holder = (FundPlanHolder) convertView.getTag();
		}
		
		Map<String, Object> item = items.get(position);
		// Every field is read through DateUtil.toStringSafe. The name, flag, subday and status
		// read here are used by both modes.
		String fnname = DateUtil.toStringSafe(item.get("fnname"));
		String dtFlg = DateUtil.toStringSafe(item.get("dtflg"));
		String subday = DateUtil.toStringSafe(item.get("subday"));
		String tradestate = DateUtil.toStringSafe(item.get("status"));
		
		holder.nameText.setText(fnname);
		
		// Investment mode shows the amount from "txnamt" with " 元", the state via toFundDtState,
		// and the date from "dtdate".
		if("0".equals(planType)){
			String buyAmount = DateUtil.toStringSafe(item.get("txnamt"));
			holder.amountText.setText(AmountFormatter.formatCentsAmount(buyAmount)+" 元");
			holder.stateText.setText(Dictionary.toFundDtState(tradestate));
			
			try {
				// A ParseException from normalizeDateString is only printed, so dateText keeps its
				// previous content.
				String displayDate = DateUtil.toStringSafe(DateUtil.normalizeDateString(DateUtil.toStringSafe(item.get("dtdate"))));
				holder.dateText.setText(displayDate);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			
			// dtflg "0" means monthly, so subday "15" shows "每月15日". Any other flag means weekly,
			// and subday is converted by toFundDtOrDsSubday.
			if("0".equals(dtFlg)){
				holder.cycleText.setText("每月");
				holder.dayText.setText("每月"+subday+"日");
			}else{
				holder.cycleText.setText("每周");
				holder.dayText.setText("每"+Dictionary.toFundDtOrDsSubday(subday));
			}
		}else{
			// Redemption mode overwrites the three captions from the layout with redemption
			// wording.
			holder.planLabel.setText("每期定赎：");
			holder.cycleLabel.setText("定赎周期：");
			holder.dateLabel.setText("定赎日期：");
			
			try {
				String displayDate = DateUtil.toStringSafe(DateUtil.normalizeDateString(DateUtil.toStringSafe(item.get("dsdate"))));
				holder.dateText.setText(displayDate);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			
			// Redemption reads its own fields, "txquty", "dsflg" and "dsdate", instead of the
			// investment ones.
			String sellExpect = DateUtil.toStringSafe(item.get("txquty"));
			String dsflg = DateUtil.toStringSafe(item.get("dsflg"));
			holder.stateText.setText(Dictionary.toFundDsState(tradestate));
			holder.amountText.setText(AmountFormatter.formatCentsWithCommas(sellExpect)+" 份");
			
			// The same monthly or weekly rule as investment mode applies, driven by dsflg instead
			// of dtflg.
			if("0".equals(dsflg)){
				holder.cycleText.setText("每月");
				holder.dayText.setText("每月"+subday+"日");
			}else{
				holder.cycleText.setText("每周");
				holder.dayText.setText("每"+Dictionary.toFundDtOrDsSubday(subday));
			}
		}

		return convertView;
	}
}
