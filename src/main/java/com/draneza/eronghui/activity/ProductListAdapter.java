/*
 * Binds a list of product maps to search-result rows. Each row shows the product name with its id
 * in parentheses and an icon chosen from the product's type code. setProducts swaps the backing
 * list and triggers a redraw. getView recycles rows through a ProductViewHolder stored in the
 * view's tag.
 */
package com.draneza.eronghui.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draneza.eronghui.R;

import java.util.List;
import java.util.Map;

public class ProductListAdapter extends BaseAdapter {
	/**
	 * Each map is read by the keys proname, proid and protype. getCount and getItem go straight to
	 * this list, so it must not be null.
	 */
	private List<Map<String, Object>>  products;
	private Context context;
	
	public ProductListAdapter( List<Map<String, Object>>  products,  Context context) {
		super();
		this.products = products;
		this.context  = context;
	}
	
	public void setProducts(List<Map<String, Object>> products) {
		this.products = products;
		this.notifyDataSetChanged();
	}
	
	public int getCount() {
		return products.size();
	}

	public Object getItem(int position) {
		return products.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		ProductViewHolder viewHolder;
	
		if(convertView == null){
			viewHolder = new ProductViewHolder();
			// A view is inflated only when the list has none to recycle; the holder caches the
			// lookups so later binds skip findViewById.
			convertView = View.inflate(context, R.layout.product_search_listview_layout, null);
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.history_textView);
			viewHolder.iconView = (ImageView)convertView.findViewById(R.id.product_icon_view);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ProductViewHolder) convertView.getTag();
		}
		Map<String, Object> product = products.get(position);
	
		// String concatenation turns a missing value into the text null, so a map lacking proid
		// shows as name(null).
		viewHolder.nameView.setText((String)product.get("proname")+"("+product.get("proid")+")");
		// 根据产品类型，选图标
		if("1".equals((String)product.get("protype"))) {
			viewHolder.iconView.setImageResource(R.drawable.icon_fund);
		} else if("3".equals((String)product.get("protype"))) {
			viewHolder.iconView.setImageResource(R.drawable.icon_zig);
		} else if("4".equals((String)product.get("protype"))) {
			viewHolder.iconView.setImageResource(R.drawable.icon_obond);
		} else if("5".equals((String)product.get("protype")) || "6".equals((String)product.get("protype"))){
			viewHolder.iconView.setImageResource(R.drawable.icon_fnsta);
		} else {
			viewHolder.iconView.setImageResource(R.drawable.icon_lc);
		}
		return convertView;
	}
	
}
