/*
 * Lists province names and opens city selection for the tapped one. Each row layout carries its
 * position as a tag and this adapter as its click listener, so onClick recovers the position and
 * openCityList starts PM_SelectCityActivity with that province's provinceCode. The context must be
 * a PM_CityListActivity, because openCityList casts it before adding it to AppHelper.activities.
 */
package com.draneza.eronghui.physicalmetal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draneza.eronghui.R;
import com.draneza.eronghui.physicalmetal.activity.PM_CityListActivity;
import com.draneza.eronghui.physicalmetal.activity.PM_SelectCityActivity;
import com.draneza.eronghui.physicalmetal.util.AppHelper;

import java.util.List;
import java.util.Map;

public class ProvinceAdapter extends BaseAdapter implements OnClickListener{
	
	private List<Map<String,String>> provinceList;
	private Context context;
	private int checkedPosition;
	/**
	 * Leaves the context and list null; getCount then reports 0.
	 */
	public ProvinceAdapter(){
		
	}
	public ProvinceAdapter(Context context,List<Map<String,String>> cityList){
		this.context=context;
		this.provinceList=cityList;
	}
	public void setCheckedPosition(int position){
		this.checkedPosition=position;
	}
	public void openCityList(int position){
		this.checkedPosition=position;
		notifyDataSetChanged();
		Intent intent=new Intent(context,PM_SelectCityActivity.class);
		intent.putExtra("provinceCode", provinceList.get(position).get("provinceCode"));
		context.startActivity(intent);
		// Any context other than PM_CityListActivity throws ClassCastException here, after the
		// next screen has already been started.
		AppHelper.activities.add((PM_CityListActivity) context);
	}
	
	@Override
	public int getCount() {
		return provinceList==null?0:provinceList.size();
	}

	@Override
	public Object getItem(int index) {
		return provinceList==null?null:provinceList.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProvinceViewHolder holder;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.list_item_with_sub_level_and_right_arrow, null);
			holder=new ProvinceViewHolder();
			holder.itemLayout=(RelativeLayout)convertView.findViewById(R.id.itemLayout);
			holder.nameView=(TextView)convertView.findViewById(R.id.nameView);
			holder.iconView=(ImageView)convertView.findViewById(R.id.iconView);
			holder.flagIcon=(ImageView)convertView.findViewById(R.id.flagIcon);
			convertView.setTag(holder);
		}else{
			holder=(ProvinceViewHolder)convertView.getTag();
		}
		Map<String,String> map=provinceList.get(position);
		if(map!=null){
			holder.nameView.setText(map.get("provinceName"));
			// The Integer position is set again on every bind, so a recycled row points at its
			// current item.
			holder.itemLayout.setTag(position);
			holder.itemLayout.setOnClickListener(this);
		}
			
		return convertView;
	}

	@Override
	public void onClick(View view) {
		// Only the row layout id is handled; clicks from other ids do nothing.
		switch(view.getId()){
		case R.id.itemLayout:
			openCityList((Integer)view.getTag());
			break;
		}
	}
	
	
}
