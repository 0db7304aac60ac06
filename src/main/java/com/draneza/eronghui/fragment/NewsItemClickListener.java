/*
 * Opens SettingWebViewActivity for a tapped headline of InfoListFragment, passing that row's ID
 * and HT values.
 */
package com.draneza.eronghui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.draneza.eronghui.web_view.SettingWebViewActivity;

class NewsItemClickListener implements OnItemClickListener {
	final InfoListFragment fragment;

	NewsItemClickListener(InfoListFragment fragmentTest) {
		this.fragment = fragmentTest;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		// The list position is one ahead of newsList, so tapping position 1 reads newsList index
		// 0.
		String iD = (String) fragment.newsList.get(position-1).get("ID");
		String cT = (String) fragment.newsList.get(position-1).get("CT");
		String hT = (String) fragment.newsList.get(position-1).get("HT");
		Intent intent = new Intent(fragment.getActivity(), SettingWebViewActivity.class);
		intent.putExtra("ID", iD);
		// HT is sent under the lowercase key ht, with type fixed to Information.
		intent.putExtra("ht", hT);
		intent.putExtra("type", "Information");
		fragment.getActivity().startActivity(intent);

	}
}
