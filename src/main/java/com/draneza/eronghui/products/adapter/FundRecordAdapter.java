/*
 * Renders execution records of fixed investment or redemption plans, one row per map. getView
 * caches views in a FundRecordHolder and then sets the trade date, the monthly or weekly cycle,
 * and the amount or quantity. It also sets a status text, color and icon chosen from "subret".
 * planType, fixed at construction, picks between the investment ("0") and redemption branches, and
 * the redemption branch also rewrites three captions.
 */
package com.draneza.eronghui.products.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.DateUtil;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;

import java.text.ParseException;
import java.util.List;
import java.util.Map;

/**
 * 基金定投与定赎执行记录列表适配器
 *
 * Structure of the list-item (view holder is used for efficient rendering of list-view):
 *    |------------------------------------|
 *    |          | status                  |
 *    |  icon    |---------|               |
 *    |          | cycle   |  amount       |
 *    |------------------------------------|
 *    Description:
 *    1. status: result text, icon: result icon
 *       cycle: 每月 / 每周 (break line) day
 *    2. planType "0": 定投 (amount in 元), otherwise: 定赎 (quantity in 份)
 *
 */
public class FundRecordAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The constructor overwrites this with its argument, so the "" initial value never reaches
	 * getView.
	 */
	private String planType = "";
	private List<Map<String, Object>> items;

	public FundRecordAdapter(List<Map<String, Object>> items, Context context, String planType) {
		super();
		this.items = items;
		this.context = context;
        this.planType = planType;
	}

	public void setItems(List<Map<String, Object>> items) {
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
		FundRecordHolder holder;
		if (convertView == null) {
			holder = new FundRecordHolder(this);
			convertView = View.inflate(context, R.layout.list_item_fund_record, null);
			
			holder.cycleLabel = (TextView) convertView.findViewById(R.id.cycletype_text);
			holder.dayText = (TextView) convertView.findViewById(R.id.day_text);
			holder.amountText = (TextView) convertView.findViewById(R.id.amount_text);
			holder.dateText = (TextView) convertView.findViewById(R.id.et_explain_vip);
			holder.statusText = (TextView) convertView.findViewById(R.id.state_text);
			// dateLabel is bound to cycle_label, cycleNameLabel to date_label and cycleValueText
			// to plan_label. The redemption branch writes its captions through these fields, so
			// both sides must be checked together when changing either one.
			holder.dateLabel = (TextView) convertView.findViewById(R.id.cycle_label);
			holder.cycleNameLabel = (TextView) convertView.findViewById(R.id.date_label);
			holder.cycleValueText = (TextView) convertView.findViewById(R.id.plan_label);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.status_icon);
			
			convertView.setTag(holder);
		} else {
			holder = (FundRecordHolder) convertView.getTag();
		}

		Map<String, Object> item = items.get(position);
		// "subdate" is normalized for display, and "subret" holds the result code that selects
		// text, color and icon.
		String tradeDay = DateUtil.toStringSafe(item.get("subdate"));
		String dtFlg = DateUtil.toStringSafe(item.get("dtflg"));
		String subday = DateUtil.toStringSafe(item.get("subday"));
		String status = DateUtil.toStringSafe(item.get("subret"));

		// A ParseException is only printed, and the date view keeps its earlier text.
		try {
			String displayDate = DateUtil.normalizeDateString(tradeDay);
			holder.dateText.setText(displayDate);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		
		// The cycle uses dtflg in both modes. "0" with subday "8" shows "每月8日"; any other flag
		// shows weekly text from toFundDtOrDsSubday.
		if("0".equals(dtFlg)){
			holder.cycleLabel.setText("每月");
			holder.dayText.setText("每月"+subday+"日");
		}else{
			holder.cycleLabel.setText("每周");
			holder.dayText.setText("每"+Dictionary.toFundDtOrDsSubday(subday));
		}
		
		if("0".equals(planType)){
			String tradeAmount = DateUtil.toStringSafe(item.get("txnamt"));
			// "resion" supplies the reason appended after 定投失败 when the status is "1".
			String sorryText = DateUtil.toStringSafe(item.get("resion"));
			holder.amountText.setText(AmountFormatter.formatCentsAmount(tradeAmount)+"元");
			
			// Status "0" means success (R.color.green and the success icon). "1" means failure
			// with the given reason, and "2" means failure with a fixed deduction text. Any other
			// code leaves text, color and icon as they were.
			if("0".equals(status)){
				holder.statusText.setText("定投成功");
				holder.statusText.setTextColor(parent.getResources().getColor(R.color.green));
				holder.statusIcon.setImageResource(R.drawable.m_1_050);
			}else if("1".equals(status)){
				holder.statusText.setText("定投失败："+sorryText);
				holder.statusText.setTextColor(parent.getResources().getColor(R.color.red));
				holder.statusIcon.setImageResource(R.drawable.m_1_061);
			}else if("2".equals(status)){
				holder.statusText.setText("定投失败：扣款失败");
				holder.statusText.setTextColor(parent.getResources().getColor(R.color.red));
				holder.statusIcon.setImageResource(R.drawable.m_1_061);
			}
		}else{
			
			// Redemption mode replaces the captions through the holder fields bound above.
			holder.dateLabel.setText("定赎周期：");
			holder.cycleNameLabel.setText("定赎约定日期：");
			holder.cycleValueText.setText("交易份额：");
			
			// The quantity comes from "txnquty", is formatted by formatCentsWithCommas and gets
			// "份" appended.
			String sellAmount = DateUtil.toStringSafe(item.get("txnquty"));
			holder.amountText.setText(AmountFormatter.formatCentsWithCommas(sellAmount)+"份");
			
			// Redemption uses the same codes as investment but with fixed reason texts and
			// R.color.red1 for failures.
			if("0".equals(status)){
				holder.statusText.setText("定赎成功");
				holder.statusText.setTextColor(parent.getResources().getColor(R.color.green));
				holder.statusIcon.setImageResource(R.drawable.m_1_050);
			}else if("1".equals(status)){
				holder.statusText.setText("定赎失败：不符合条件失败 ");
				holder.statusText.setTextColor(parent.getResources().getColor(R.color.red1));
				holder.statusIcon.setImageResource(R.drawable.m_1_061);
			}else if("2".equals(status)){
				holder.statusText.setText("定赎失败：余额不足失败");
				holder.statusText.setTextColor(parent.getResources().getColor(R.color.red1));
				holder.statusIcon.setImageResource(R.drawable.m_1_061);
			}
		}
		
		return convertView;
	}
}
