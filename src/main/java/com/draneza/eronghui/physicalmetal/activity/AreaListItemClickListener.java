/*
 * Opens PM_SelectNetPointActivity for the tapped area, passing the row's areaCode plus the
 * cityCode and cityName this screen received. With no "from" extra, the net point screen queries
 * by areaCode.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.physicalmetal.util.AppHelper;

/** 区域单击事件*/
class AreaListItemClickListener implements AdapterView.OnItemClickListener {
	final PM_AreaListActivity activity;

	AreaListItemClickListener(PM_AreaListActivity activity) {
		this.activity = activity;
	}

	/**
	 * 点击区域时加载网点列表
	 */
	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, PM_SelectNetPointActivity.class);
		intent.putExtra("areaCode", activity.areaList.get(position).get("areaCode"));
		intent.putExtra("cityCode", activity.getIntent().getStringExtra("cityCode"));
		intent.putExtra("cityName", activity.getIntent().getStringExtra("cityName"));
		activity.startActivity(intent);
		// This screen stays open but is recorded in AppHelper.activities;
		// NetPointItemClickListener calls AppHelper.finishAllActivities once a net point is
		// picked.
		AppHelper.activities.add(activity);
	}
}
