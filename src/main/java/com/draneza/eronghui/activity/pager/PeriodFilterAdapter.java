/*
 * Provides the period filter cells: 全部, 长期开放 and four month ranges. The cell at selectedIndex is
 * enlarged, colored red_light and drawn fake-bold. Each getView call inflates a fresh cell from
 * itemLayouts and stores it in currentView, so currentView holds the cell built last, not
 * necessarily the selected one. setSelectedIndex redraws only when the index actually changes.
 */
package com.draneza.eronghui.activity.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.eronghui.R;

@SuppressLint("ResourceAsColor")
public class PeriodFilterAdapter extends BaseAdapter {
	private Context context;
	private LinearLayout currentView;
	
	/**
	 * The number of entries sets getCount; all six use the same layout, and positions 0 to 5 get
	 * fixed labels in getView.
	 */
	private Integer[] itemLayouts = {
			R.layout.period_filter_item_layout,
			R.layout.period_filter_item_layout,
			R.layout.period_filter_item_layout,
			R.layout.period_filter_item_layout,
			R.layout.period_filter_item_layout,
			R.layout.period_filter_item_layout,
	};
	/**
	 * Starts at 0 as an int field, so the first cell is highlighted until another index is set.
	 */
	private int selectedIndex;

	public PeriodFilterAdapter(Context context) {
		this.context = context;
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		if(this.selectedIndex != selectedIndex) {
			this.selectedIndex = selectedIndex;
			this.notifyDataSetChanged();
		}
	}

	public void setCurrentView(LinearLayout currentView) {
		this.currentView = currentView;
	}

	public void setItemLayouts(Integer[] itemLayouts) {
		this.itemLayouts = itemLayouts;
	}

	public LinearLayout getCurrentView() {
		return currentView;
	}

	public Integer[] getItemLayouts() {
		return itemLayouts;
	}

	public int getCount() {
		return itemLayouts.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so no cell is reused and the unselected branch need not reset
		// text colors left by an earlier highlight.
		currentView = (LinearLayout)LayoutInflater.from(context).inflate(itemLayouts[position], null);
		
		final TextView valueView = (TextView)currentView.findViewById(R.id.period_filter_value);
		final TextView unitView  = (TextView)currentView.findViewById(R.id.period_filter_unit);
		
		//textview中字体加粗
		TextPaint tp1 = valueView.getPaint();
		TextPaint tp2 = unitView.getPaint();
			
		if(position == 0) {
			valueView.setVisibility(View.GONE);
			unitView.setText("全部");
		} else if(position == 1) {
			valueView.setVisibility(View.GONE);
			unitView.setText("长期开放");
		} else if(position == 2) {
			valueView.setVisibility(View.VISIBLE);
			valueView.setText("0-3");
			unitView.setText("个月");
		} else if(position == 3) {
			valueView.setVisibility(View.VISIBLE);
			valueView.setText("3-6");
			unitView.setText("个月");
		} else if(position == 4) {
			valueView.setVisibility(View.VISIBLE);
			valueView.setText("6-12");
			unitView.setText("个月");
		} else if(position == 5) {
			valueView.setVisibility(View.VISIBLE);
			valueView.setText(">12");
			unitView.setText("个月");
		}else {
			if(!"".equals(valueView.getText().toString())&&valueView.getText().toString()!=null){
				valueView.setVisibility(View.VISIBLE);
			}else{
				valueView.setVisibility(View.GONE);
			}
		}

		// Boldness is set on each view's TextPaint; sizes are in scaled pixels, 20 and 18 when
		// selected, 18 and 16 otherwise.
		if(selectedIndex == position) {
			valueView.setTextSize(20f);
			valueView.setTextColor(context.getResources().getColor(R.color.red_light));
			unitView.setTextSize(18f);
			unitView.setTextColor(context.getResources().getColor(R.color.red_light));
			tp1.setFakeBoldText(true);
			tp2.setFakeBoldText(true);
		} else {
			valueView.setTextSize(18f);
			unitView.setTextSize(16f);
			tp1.setFakeBoldText(false);
			tp2.setFakeBoldText(false);
		}
		
		return currentView;
	}

}
