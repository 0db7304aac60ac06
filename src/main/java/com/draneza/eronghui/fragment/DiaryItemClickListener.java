/*
 * Opens HuiDialyDetailActivity for a tapped row of AlternativeHomeFragment's reviewData, passing
 * that row's id, name and publishedDate as extras.
 */
package com.draneza.eronghui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.draneza.eronghui.infomation.HuiDialyDetailActivity;

class DiaryItemClickListener implements OnItemClickListener {
	final AlternativeHomeFragment fragment;

	DiaryItemClickListener(AlternativeHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		// Positions at or past reviewData.size() are ignored; with 3 entries, position 3 does
		// nothing.
		if (position < fragment.reviewData.size()) {
			Intent intent = new Intent(fragment.getActivity(), HuiDialyDetailActivity.class);
			String id1 = (String) fragment.reviewData.get(position).get("id");
			String ht = (String) fragment.reviewData.get(position).get("name");
			String ct = (String) fragment.reviewData.get(position).get("publishedDate");
			// The values are sent under the short keys ID, HT and CT, with type fixed to
			// "Information", so a receiver must use the same keys.
			intent.putExtra("ID", id1);
			intent.putExtra("HT", ht);
			intent.putExtra("CT", ct);
			intent.putExtra("type", "Information");
			fragment.getActivity().startActivity(intent);
		}
	}
}
