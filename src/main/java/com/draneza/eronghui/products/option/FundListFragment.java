/*
 * Shows a paged fund list that can be filtered, loaded by POST requests. loadFunds builds the body
 * from pageNo and the two filter indices. callBackSuccess replaces the list on page 1, appends
 * later pages and moves pageNo forward while hasNextPage is "Y". The filter popup edits typeIndex
 * and statusIndex through the grid listeners; confirm saves them and starts a refresh, and closing
 * without confirm restores the saved values. initData must run before any response arrives because
 * it creates fundList, and initFilterPopup must run before showFilter.
 */
package com.draneza.eronghui.products.option;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.NetworkUtil;
import com.draneza.commons.view.XListView;
import com.draneza.commons.view.XListViewListener;
import com.draneza.eronghui.BaseFragment;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.adapter.FundNetValueAdapter;
import com.draneza.eronghui.products.adapter.SingleChoiceAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 基金
 */

public class FundListFragment extends BaseFragment implements
		View.OnClickListener, XListViewListener {

	@ViewInject(R.id.xlv_fund_items)
	private XListView listView;
	@ViewInject(R.id.view_insurance_error)
	private View errorView;
	@ViewInject(R.id.view_insurance_loading)
	private View loadingView;
	@ViewInject(R.id.tv_empty_common)
	private TextView emptyText;
	@ViewInject(R.id.view_empty_common)
	private View emptyView;
	/**
	 * initData creates a new list on each call; callBackSuccess fills it, and
	 * FundItemClickListener reads it by position.
	 */
	List<Map<String, Object>> fundList;
	private FundNetValueAdapter adapter;
	public PopupWindow filterPopup;
	private Button resetButton;
	private Button confirmButton;
	private GridView typeGrid;
	private GridView statusGrid;
	SingleChoiceAdapter typeAdapter;
	SingleChoiceAdapter statusAdapter;
	boolean firstLoad = true;
	/**
	 * The next page to request: onRefresh sets it to 1, and only a hasNextPage of "Y" increases
	 * it.
	 */
	private int pageNo = 1;
	CheckBox filterCheckBox;
	private final String yesFlag = "Y";
	String[] typeNames = { "股票型", "货币型", "混合型", "债券型", "指数型", "理财型", "保本型", "QDII", "ETF", "其他型" };
	String[] statusNames = { "在售", "停售", "可赎回" };
	/**
	 * -1 means no filter is chosen; loadFunds then leaves that field out of the request.
	 */
	private final int unsetValue = -1;
	int typeIndex = unsetValue;
	int statusIndex = unsetValue;
	/**
	 * The last confirmed selections; FundFilterDismissListener restores them when the popup closes
	 * without confirm.
	 */
	int savedTypeIndex = typeIndex;
	int savedStatusIndex = statusIndex;
	/**
	 * The confirm button sets this, and the dismiss listener reads it and clears it.
	 */
	boolean confirmed = false;

	/**
	 * The popup is rebuilt on each call, but existing choice adapters are kept and only given the
	 * current indices again.
	 */
	public void initFilterPopup() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_fund_filter, null);
		filterPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);

		resetButton = (Button) view.findViewById(R.id.btn_filter_reset);
		confirmButton = (Button) view.findViewById(R.id.btn_filter_confirm);
		typeGrid = (GridView) view.findViewById(R.id.grid_fund_type);
		statusGrid = (GridView) view.findViewById(R.id.grid_fund_status);

		if (typeAdapter == null) {
			typeAdapter = new SingleChoiceAdapter(typeNames, typeIndex, getActivity());
			typeGrid.setAdapter(typeAdapter);
		} else {
			typeAdapter.setItems(typeNames, typeIndex);
		}
		if (statusAdapter == null) {
			statusAdapter = new SingleChoiceAdapter(statusNames, statusIndex, getActivity());
			statusGrid.setAdapter(statusAdapter);
		} else {
			statusAdapter.setItems(statusNames, statusIndex);
		}
		resetButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		typeGrid.setOnItemClickListener(new FundTypeClickListener(this));
		statusGrid.setOnItemClickListener(new FundStatusClickListener(this));

		// A background drawable combined with outside-touchable makes touches outside the popup
		// close it.
		filterPopup.setBackgroundDrawable(new BitmapDrawable());
		filterPopup.setOutsideTouchable(true);
		filterPopup.setOnDismissListener(new FundFilterDismissListener(this));
		filterPopup.setFocusable(true);

		view.findViewById(R.id.view_filter_title).setOnClickListener(new FundFilterCloseListener(this));
	}

	public void initItemClick() {
		listView.setOnItemClickListener(new FundItemClickListener(this));
	}

	/**
	 * Stores the checkbox so FundFilterDismissListener can uncheck it when the popup closes.
	 */
	public void showFilter(boolean show, CheckBox checkBox, View anchor) {
		filterCheckBox = checkBox;
		if (show) {
			// The type grid is reset to typeIndex only when the popup is not already open; the
			// status grid is always reset.
			if (!filterPopup.isShowing()) {
				typeAdapter.setItems(typeNames, typeIndex);
			}
			statusAdapter.setItems(statusNames, statusIndex);
			filterPopup.showAsDropDown(anchor);
		} else {
			if (filterPopup.isShowing()) {
				filterPopup.dismiss();
			}
		}
	}

	private void loadFunds() {
		RequestParams params = new RequestParams();
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("queryType", "1");
		// Status positions 0 to 2 are sent as "1" to "3"; for example 停售 at index 1 becomes "2".
		if (statusIndex > -1) {
			body.put("jjstat", (statusIndex + 1) + "");
		}
		// Maps the grid position through a fixed table: index 0 gives "07", 5 gives "01" and 7
		// gives "02"; an index beyond 9 would give "".
		if (typeIndex > -1) {
			body.put("jjtype",
					typeIndex == 0 ? "07" :
							typeIndex == 1 ? "06" :
									typeIndex == 2 ? "09" :
											typeIndex == 3 ? "08" :
													typeIndex == 4 ? "05" :
															typeIndex == 5 ? "01" :
																	typeIndex == 6 ? "04" :
																			typeIndex == 7 ? "02" :
																					typeIndex == 8 ? "03" :
																							typeIndex == 9 ? "10" :
																									""
					);
		}
		body.put("pageNo", this.pageNo);

		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(body), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("http://203.0.113.10/FM/newredirect/my/proList", HttpMethod.POST, params, 0, getActivity());
	}

	@Override
	public void onRefresh() {
		// A refresh starts again from the first page; page 1 responses replace the list.
		firstLoad = false;
		pageNo = 1;
		loadFunds();
	}

	@Override
	public void onLoadMore() {
		// Keeps pageNo, which callBackSuccess already moved to the next page.
		firstLoad = false;
		loadFunds();
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading, String serviceId) {

	}

	/**
	 * Tapping either the error view or the empty view reloads with the loading view shown and
	 * firstLoad set again.
	 */
	@OnClick({ R.id.view_insurance_error, R.id.view_empty_common })
	public void onRetryClick(View view) {
		emptyView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		firstLoad = true;
		loadFunds();
	}

	@Override
	public void callBackSuccess(String result, String serviceId) {
		try {
			listView.stopRefresh();
			listView.stopLoadMore();
			loadingView.setVisibility(View.GONE);
			Map<String, Object> body = JsonUtils.parseObjectMap(result);
			if (ApiRequestHelper.handleSessionExpired(getActivity(), body, false)) {
				errorView.setVisibility(View.VISIBLE);
			} else {

				// Page 1 replaces the list contents; later pages append to them.
				if (this.pageNo == 1) {
					if (!fundList.isEmpty())
						this.fundList.clear();
				}
				// Only the exact string "Y" moves pageNo forward and keeps load-more enabled; any
				// other value turns load-more off.
				if (yesFlag.equals(body.get("hasNextPage"))) {
					this.pageNo++;
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
				}
				// If "list" is missing, calling size() throws, and the catch below shows the error
				// view.
				List list = (List)body.get("list");
				if (list.size() > 0) {

					this.fundList.addAll((List)body.get("list"));

					if (adapter == null) {
						adapter = new FundNetValueAdapter(fundList, getActivity());
						listView.setAdapter(adapter);
					} else {
						adapter.setItems(fundList);
					}
					listView.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				} else {
					// An empty page hides the list and shows the empty view, whatever page number
					// it was.
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			errorView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void callBackFailure(String result, String serviceId) {

		// Before any successful load, a failure shows the error view; after one, it stops the
		// indicators and shows a toast only if the network is up.
		if (firstLoad) {
			loadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
		} else {
			listView.stopRefresh();
			listView.stopLoadMore();
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				Toast.makeText(getActivity(), "刷新失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void initData() {
		emptyText.setText("暂无相关基金产品");
		fundList = new ArrayList<Map<String, Object>>();
		// Load-more starts enabled, and callBackSuccess then sets it from hasNextPage.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		loadFunds();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_investment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewUtils.inject(this, view);
		if (getUserVisibleHint()) {
			initData();
			initItemClick();
		}
		// The popup is built whenever the view is created, even when the fragment is not visible,
		// so showFilter can run before any data loads.
		initFilterPopup();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A list that is not yet VISIBLE means nothing has loaded, so becoming visible starts the
		// first load.
		if (isVisibleToUser && listView != null && listView.getVisibility() != View.VISIBLE) {
			initData();
			initItemClick();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_filter_reset:
				// Reset clears both selections in the grids only; nothing is saved or reloaded
				// until confirm.
				typeIndex = -1;
				typeAdapter.setItems(typeNames, typeIndex);
				statusIndex = -1;
				statusAdapter.setItems(statusNames, statusIndex);
				break;
			case R.id.btn_filter_confirm:
				// confirmed is set before dismiss, so the dismiss listener keeps the new
				// selections instead of restoring the old ones.
				confirmed = true;
				savedTypeIndex = typeIndex;
				savedStatusIndex = statusIndex;
				listView.startRefresh();
				if (filterPopup.isShowing()) {
					filterPopup.dismiss();
				}
				break;
		}
	}

}
