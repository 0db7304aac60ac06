/*
 * Binds held-policy maps to layout_list_holdinsu rows, showing the policy number, the channel name
 * and at most one flag label. Each row is inflated once and its views are cached in a
 * HoldInsuViewHolder tag for reuse. setItems swaps the data and triggers a redraw;
 * HoldInsuFragment passes in the same list it appends pages to.
 */
package com.draneza.eronghui.myinsurance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.eronghui.R;

import java.util.List;
import java.util.Map;

public class HoldInsuAdapter extends BaseAdapter{
	
	public HoldInsuAdapter(List<Map<String, Object>> items, Context context) {
		this.items = items;
		this.context = context;
	}
	
	private List<Map<String, Object>> items;
	private Context context;
	
	public void setItems(List<Map<String, Object>> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}
	@Override
	public Object getItem(int i) {
		
		return this.items.get(i);
	}
	@Override
	public long getItemId(int id) {
		
		return id;
	}
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		HoldInsuViewHolder holder = null;
		if (view == null) {
			holder = new HoldInsuViewHolder();
			view = View.inflate(context, R.layout.layout_list_holdinsu, null);
			holder.policyNo =  (TextView) view.findViewById(R.id.policyno);
			holder.riskChannelName = (TextView) view.findViewById(R.id.riskchnnm);
			holder.installmentLabel = (TextView) view.findViewById(R.id.installmtLabel);
			holder.renewLabel = (TextView) view.findViewById(R.id.renewLabel);
			holder.flagLayout=(LinearLayout) view.findViewById(R.id.flagLayout);
			view.setTag(holder);
		} else {
			holder = (HoldInsuViewHolder) view.getTag();
		}
		Map<String ,Object> item = items.get(position);
		holder.policyNo.setText((String)item.get("policyno"));
		holder.riskChannelName.setText((String)item.get("riskchnnm"));
		// The instalment flag wins: when installmtflag is "1", only the instalment label shows,
		// whatever renewflag holds. Each branch sets visibility again because a recycled row still
		// carries the previous item's state.
		if("1".equals((String)item.get("installmtflag"))){
			holder.flagLayout.setVisibility(View.VISIBLE);
			holder.installmentLabel.setVisibility(View.VISIBLE);
			holder.renewLabel.setVisibility(View.GONE);
		}else{
			// With no instalment flag, a renewflag of "1" shows only the renew label; otherwise
			// the whole flag row is hidden.
			if("1".equals((String)item.get("renewflag"))){
				holder.flagLayout.setVisibility(View.VISIBLE);
				holder.installmentLabel.setVisibility(View.GONE);
				holder.renewLabel.setVisibility(View.VISIBLE);
			}else{
				holder.flagLayout.setVisibility(View.GONE);
			}
		}
		return view;
	}

}
