/*
 * Binds the saved-product list to rows that show each product's name and a type-specific icon.
 * Rows are inflated once and reused through a ViewHolder stored in the view's tag, and
 * setCollections swaps the backing list and asks the list to redraw.
 */
package com.draneza.eronghui.collect_products.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draneza.eronghui.R;
import com.draneza.eronghui.collect_products.bean.CollectionBean;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {
	private List<CollectionBean> collections;

	public CollectionAdapter(List<CollectionBean> collections, Context context) {
		this.collections = collections;
		this.context = context;
	}

	/**
	 * Called with each freshly loaded list; notifyDataSetChanged makes the list view rebuild its
	 * rows from it.
	 */
	public void setCollections(List<CollectionBean> collections) {
		this.collections = collections;
		this.notifyDataSetChanged();
	}

	private Context context;

	@Override
	public int getCount() {
		return collections.size();
	}

	@Override
	public Object getItem(int position) {
		return collections.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they shift when entries are removed.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null view means no recycled row is available; otherwise the tag set here returns the
		// cached child views without another findViewById.
		if (view == null) {
			viewHolder = new ViewHolder(this);
			view = View.inflate(context, R.layout.collection_item, null);
			viewHolder.nameText = (TextView) view.findViewById(R.id.all_td);
			viewHolder.iconView = (ImageView) view.findViewById(R.id.prod_icon);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		CollectionBean collectionBean = collections.get(position);
		viewHolder.nameText.setText(collectionBean.getProductName());

		// Codes "2" to "6" each pick their own icon; any other code, including "1", falls through
		// to the like_jj icon.
		if (collectionBean.getProductType().equals("2")) {
			viewHolder.iconView.setImageResource(R.drawable.like_lc);
		} else if (collectionBean.getProductType().equals("3")) {
			viewHolder.iconView.setImageResource(R.drawable.like_gjs);
		} else if (collectionBean.getProductType().equals("4")) {
			viewHolder.iconView.setImageResource(R.drawable.like_whb);
		} else if (collectionBean.getProductType().equals("5")) {
			viewHolder.iconView.setImageResource(R.drawable.like_sxb);
		} else if (collectionBean.getProductType().equals("6")) {
			viewHolder.iconView.setImageResource(R.drawable.like_pm);
		} else {
			viewHolder.iconView.setImageResource(R.drawable.like_jj);
		}
		return view;
	}

}
