/*
 * Feeds a ListView with service-point rows, each a string map holding name, address, phone and
 * distance. Row views are recycled: a new view gets a NetworkViewHolder stored as its tag, and a
 * reused view reads that holder back instead of searching its children again. setNetworkList swaps
 * the backing list and makes the list redraw.
 */
package com.draneza.eronghui.physicalmetal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.eronghui.R;

import java.util.List;
import java.util.Map;

public class NetworkAdapter extends BaseAdapter{
	/**
	 * Must not be null, since getCount calls size() without a check.
	 */
	private List<Map<String,String>> networkList;
	private Context context;
	private int checkedPosition;
	public NetworkAdapter(List<Map<String,String>> networkList,Context context){
		this.networkList=networkList;
		this.context=context;
	}
	public void setCheckedPosition(int position){
		this.checkedPosition=position;
	}
	public void setNetworkList(List<Map<String,String>> networkList){
		this.networkList=networkList;
		// notifyDataSetChanged makes the list call getCount and getView again on the new list.
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return networkList.size();
	}

	@Override
	public Object getItem(int index) {
		return networkList.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The row position doubles as the id.
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NetworkViewHolder holder=null;
		if(convertView==null){
			holder=new NetworkViewHolder(NetworkAdapter.this);
			convertView=View.inflate(context,R.layout.pm_network_list_item,null);
			holder.nameView=(TextView)convertView.findViewById(R.id.networkNameView);
			holder.addressView=(TextView)convertView.findViewById(R.id.networkAddressView);
			holder.telView=(TextView)convertView.findViewById(R.id.networkTelView);
			holder.distanceView=(TextView)convertView.findViewById(R.id.networkDistanceView);
			convertView.setTag(holder);
		}else{
			holder=(NetworkViewHolder)convertView.getTag();
		}
		Map<String,String> map=networkList.get(position);
		// A null row leaves the recycled view showing its previous text.
		if(map!=null){
			holder.nameView.setText(map.get("networkName"));
			holder.addressView.setText("地址："+map.get("networkAddress"));
			// The distance is shown exactly as sent, with no label or unit added.
			holder.distanceView.setText(map.get("networkDistance"));
			holder.telView.setText("电话："+map.get("networkTel"));
		}
		return convertView;
	}
	
	
}
