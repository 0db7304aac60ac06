/*
 * Opens a detail screen for a tapped row of an InformationListFragment. It reads that row's map
 * from the fragment's shared items list and passes the id, title and date fields as intent extras.
 * The fragment's listType chooses both the target activity and the map keys to read.
 */
package com.draneza.eronghui.infomation.viewpager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.infomation.HuiDialyDetailActivity;
import com.draneza.eronghui.infomation.InfomationDetailActivity;

class InfoItemClickListener implements AdapterView.OnItemClickListener {
	final InformationListFragment fragment;

	InfoItemClickListener(InformationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Intent intent = new Intent();
		String ID ="";
		String CT = "";
		String HT = "";
		if(fragment.listType == 0){
			intent.setClass(fragment.getActivity(), HuiDialyDetailActivity.class);
			
			// Row positions run one ahead of items, so position 1 reads items[0]. For listType 0
			// the name goes to HT and publishedDate goes to CT.
			ID = (String) fragment.items.get(pos - 1).get("id");
			HT = (String) fragment.items.get(pos - 1).get("name");
			CT = (String) fragment.items.get(pos - 1).get("publishedDate");
		}
		else {
			intent.setClass(fragment.getActivity(), InfomationDetailActivity.class);
			
			ID = (String) fragment.items.get(pos - 1).get("ID");
			CT = (String) fragment.items.get(pos - 1).get("CT");
			HT = (String) fragment.items.get(pos - 1).get("HT");
		}
		intent.putExtra("ID",ID);
		intent.putExtra("HT", HT);
		intent.putExtra("CT",CT);
		intent.putExtra("type", "Information");
		
		fragment.getActivity().startActivity(intent);

	}
}
