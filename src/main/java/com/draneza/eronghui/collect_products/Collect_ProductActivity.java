/*
 * Shows the user's saved products from the local "Collection.db" store in a list, or an
 * empty-state layout when there are none. The list is reloaded in onResume and again after each
 * deletion, so it reflects the store whenever the screen is shown. Item clicks open a detail
 * screen chosen by product type and long clicks offer deletion; those listeners and the handler
 * reach back into collections, selectedPosition and messageHandler.
 */
package com.draneza.eronghui.collect_products;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.draneza.commons.view.XListView;
import com.draneza.commons.view.XListViewListener;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.collect_products.adapter.CollectionAdapter;
import com.draneza.eronghui.collect_products.bean.CollectionBean;
import com.draneza.eronghui.collect_products.status.CollectionDao;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class Collect_ProductActivity extends BaseActivity implements
		XListViewListener {
	@ViewInject(R.id.top_titel)
	private TextView titleText;

	@ViewInject(R.id.list_empty_txt)
	private TextView emptyText;

	@ViewInject(R.id.collection_top)
	private View headerView;

	@ViewInject(R.id.list_empty_layout)
	private View emptyLayout;

	@ViewInject(R.id.collect_lv)
	private XListView listView;

	/**
	 * Shared with the listeners and the handler, which index it with the list position minus one.
	 */
	List<CollectionBean> collections;

	/**
	 * Last clicked list position, read by CollectHandler after a login round trip.
	 */
	int selectedPosition;

	private CollectionAdapter adapter;

	@OnClick({ R.id.back_button_ll })
	public void onClik(View v) {

		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_product);
		ViewUtils.inject(this);
		setupListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	/**
	 * 注册各种监听器。
	 */
	public void setupListeners() {
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
	}

	/**
	 * Left empty because initData turns off both pull refresh and pull load.
	 */
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void initData() {
		titleText.setText("自选产品");
		emptyText.setText("无自选产品");
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		collections = null;
		// Each call rereads the whole store rather than patching the old list.
		collections = CollectionDao.loadAll(this, "Collection.db");
		if (collections != null && collections.size() > 0) {
			// The adapter is built once and afterwards only handed the new list, which also
			// triggers notifyDataSetChanged.
			if (adapter == null) {
				adapter = new CollectionAdapter(collections, this);

			} else {
				adapter.setCollections(collections);
			}
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void callBackSuccess(String result, String url) {
		listView.stopLoading();
	}

	@Override
	public void callBackFailure(String msg, String url) {

	}

	@Override
	public void callBackLoading(long totalSize, long currentSize,
			boolean isUploading, String path) {

	}

	Handler messageHandler = new CollectHandler(this);

}
