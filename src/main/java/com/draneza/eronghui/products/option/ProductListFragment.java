/*
 * Shows a paged, pull-to-refresh list of products fetched by POST, with a sort popup and a
 * three-part filter popup whose choices become request parameters. Listener classes in this
 * package write straight into package-private fields here (expectIndex, termIndex, riskIndex,
 * sortType, sortOrder); the confirm button snapshots the filters into the saved fields, and the
 * filter dismiss listener rolls back unconfirmed changes. Every load goes through
 * requestProductList, after which callBackSuccess or callBackFailure switches among the loading,
 * error, empty and list views. fullPageLoad decides whether a failure shows the error view or only
 * a toast.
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
import android.widget.ListView;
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
import com.draneza.eronghui.products.adapter.ChoiceListAdapter;
import com.draneza.eronghui.products.adapter.ProductListAdapter;
import com.draneza.eronghui.products.adapter.SingleChoiceAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class ProductListFragment extends BaseFragment implements View.OnClickListener,
XListViewListener
{
	@ViewInject(value = R.id.product_list)
	XListView listView;
	
	@ViewInject(value = R.id.error_view)
	private View errorView;
	
	@ViewInject(value = R.id.loading_view)
	private  View loadingView;
	
	@ViewInject(value = R.id.empty_view)
	private View emptyView;
	
	@ViewInject(value = R.id.empty_text)
	private TextView emptyTextView;
	
	/**
	 * True for loads started from the loading screen, including the first one and a reload tap;
	 * pull refresh and load-more set it false so a failure keeps the current rows.
	 */
	boolean fullPageLoad = true;
	
	/**
	 * 产品列表
	 */
	List<Map<String, Object>> productList;
	
	/**
	 * Next page to request: onRefresh resets it to 1 and callBackSuccess increments it only when
	 * hasNextPage is "Y", so onLoadMore just sends the current value.
	 */
	private int pageNo = 1;

	private ProductListAdapter productAdapter;
	
	public PopupWindow sortPopup;
	CheckBox sortCheckBox;
	
	private Button resetButton;
	
	private Button confirmButton;
	
	private GridView expectGrid;
	
	private GridView termGrid;
	
	private GridView riskGrid;
	
	/**
	 * The three adapters are built on the first initFilterPopup and only given new items and a
	 * selected index afterwards.
	 */
	SingleChoiceAdapter expectAdapter;
	
	SingleChoiceAdapter termAdapter;
	
	SingleChoiceAdapter riskAdapter;
	
	String expectNames[] = {"3%以下", "3%~4%", "4%~5%", "5%以上"};
	
	String[] termNames = {"7天", "7~30天", "1~3个月", "3~6个月","6~12个月","1年以上 ", "长期"};
	
	String[] riskNames = {"保守型", "稳健型", "平衡型", "成长型", "进取型"};
	
	public PopupWindow filterPopup;
	
	CheckBox expectCheckBox;
	
	String[] sortNames = {"综合排序", "预期年化收益率 -由高到低", "预期年化收益率 -由低到高", "产品期限-由长到短", "产品期限-由短到长", "产品风险等级-由高到低", "产品风险等级-由低到高"};
	
	/**
	 * Marks a filter with no choice; requestProductList leaves out the matching parameter for any
	 * index below 0.
	 */
	private final int unsetValue = -1;
	
	private final String yesValue = "Y";
	
	/**
	 * Pending filter choices, changed directly by the grid listeners; FilterPopupDismissListener
	 * puts back the saved values unless confirm closed the popup.
	 */
	int expectIndex = unsetValue;
	
	int termIndex = unsetValue;
	
	int riskIndex = unsetValue;
	
	ChoiceListAdapter sortAdapter;
	
	/**
	 * Last confirmed filter choices, used as the rollback point; they start as the unset value.
	 */
	int savedExpectIndex = expectIndex;
	int savedTermIndex = termIndex;
	int savedRiskIndex = riskIndex;
	
	/**
	 * sortType 0 leaves lcordertype out of the request, while sortOrder is always sent as
	 * lcordervalue.
	 */
	int sortType = 0;
	int sortOrder = 2;
	
	/**
	 * Set by the confirm button before it dismisses the filter popup and cleared again by the
	 * dismiss listener.
	 */
	boolean confirmed = false;
	
	/**
	 * Builds the JSON body from pageNo and the current choices and posts it; the reply comes back
	 * in callBackSuccess or callBackFailure. Filter indexes are zero-based here: expectIndex 2 is
	 * sent as lcexpect "3" and termIndex 0 as lcproterm "1", while riskIndex 2 is sent as
	 * lcprorisk "2".
	 */
	private void requestProductList() {
		RequestParams params = new RequestParams();
		Map<String,Object> values = new HashMap<String,Object>();
		values.put("queryType", "2");
		values.put("pageNo", pageNo);
		try {
			if(expectIndex > -1)
				values.put("lcexpect", (expectIndex + 1) + "");
			if(termIndex > -1)
				values.put("lcproterm", (termIndex + 1) + "");
			if(riskIndex > -1)
				values.put("lcprorisk", riskIndex + "");
			if(sortType > 0)
				values.put("lcordertype", sortType + "");
			values.put("lcordervalue", sortOrder + "");
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(values), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		sendRequest("http://203.0.113.10/FM/newredirect/my/proList", HttpRequest.HttpMethod.POST, params, 0, getActivity());
	}

	@Override
	public void onRefresh()
	{
		// A pull refresh restarts at page 1; old rows are cleared only once a reply succeeds, so a
		// failed refresh keeps them on screen.
		fullPageLoad = false;
		pageNo = 1;
		requestProductList();
	}
	
	@Override
	public void callBackLoading(long total, long current, boolean israflish,String tag) 
	{
		
	}

	@OnClick({R.id.empty_view, R.id.error_view })
	public void onReloadClick(View view) {
		// Tapping the error or empty view retries as a full-page load, so another failure brings
		// the error view back.
		errorView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		fullPageLoad = true;
		requestProductList();
	}
	
	@Override
	public void callBackSuccess(String result,String tag) 
	{
		try {
			// Both pull indicators are stopped because either a refresh or a load-more may have
			// started this request.
			listView.stopRefresh();
			listView.stopLoadMore();
			loadingView.setVisibility(View.GONE);
			Map<String, Object> json = JsonUtils.parseObjectMap(result);
			// On an expired session the error view is shown and the list is left as it was.
			if(ApiRequestHelper.handleSessionExpired(getActivity(), json, false)) {
				errorView.setVisibility(View.VISIBLE);
				return;
			}
			
			// Page 1 replaces the rows; later pages are appended.
			if(pageNo == 1 && !productList.isEmpty()) {
				productList.clear();
			}
			// Any other value, including a missing key, turns load-more off and leaves pageNo as
			// it is.
			if(yesValue.equals(json.get("hasNextPage"))) {
				pageNo++;
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
			}
			
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> list = (List<Map<String, Object>>) json.get("list");
			// A missing "list" entry throws here and lands in the catch below, which shows the
			// error view.
			if(list.size() > 0) {
				productList.addAll(list);
				// The adapter is built on the first non-empty page and afterwards only handed the
				// list.
				if(null == productAdapter) {
					productAdapter = new ProductListAdapter(productList, getActivity());
					listView.setAdapter(productAdapter);
				} else {
					productAdapter.setProducts(productList);
				}
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		} catch(Exception e) {
			errorView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Keeps the caller's checkbox so the dismiss listener can uncheck it. The term and risk grids
	 * are redrawn from the live indexes on every show, the expect grid only when the popup is not
	 * already open.
	 */
	public void toggleFilterPopup(boolean showing, CheckBox checkBox, View anchor) {
		expectCheckBox = checkBox;
		if(showing) {
			if(!filterPopup.isShowing()) {
				expectAdapter.setItems(expectNames, expectIndex);
			}
			termAdapter.setItems(termNames, termIndex);
			riskAdapter.setItems(riskNames, riskIndex);
			filterPopup.showAsDropDown(anchor);
		} else {
			if(filterPopup.isShowing())
				filterPopup.dismiss();
		}
	}

	@Override
	public void onLoadMore()
	{
		// pageNo is left alone here; after the last successful load it already points at the next
		// page.
		fullPageLoad = false;
		requestProductList();
	}

	@Override
	public void callBackFailure(String error,String tag) 
	{
		// A full-screen load falls back to the error view. A pull action keeps the current rows
		// and shows a toast only when the network is available.
		if(fullPageLoad) {
			loadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
		} else {
			listView.stopRefresh();
			listView.stopLoadMore();
			if(NetworkUtil.isNetworkAvailable(getActivity())) {
				Toast.makeText(getActivity(), "刷新失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}
	}
 	
	/**
	 * Keeps the checkbox for SortPopupDismissListener and shows the popup only when it is not
	 * already open, so repeated calls do not stack it.
	 */
	public void toggleSortPopup(boolean showing, CheckBox checkBox, View anchor) {
		sortCheckBox = checkBox;
		if(showing) {
			if(!sortPopup.isShowing()) {
				sortPopup.showAsDropDown(anchor);
			}
		} else {
			if(sortPopup.isShowing())
				sortPopup.dismiss();
		}
	}

	@Override
	public void initData()
	{
		// Runs from onViewCreated or setUserVisibleHint, whichever first sees the fragment visible
		// with its views injected, and issues the first request with a new productList.
		emptyTextView.setText("暂无相关理财产品");
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		productList = new ArrayList<Map<String,Object>>();
		requestProductList();
	}
	
	/**
	 * Called at the end of initFilterPopup. The local listView below is the popup's sort list and
	 * hides the product list field of the same name.
	 */
	public void initSortPopup() {
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_product_sort, null);
		sortPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		// With a background set, setOutsideTouchable lets a touch outside close the popup, which
		// then runs the dismiss listener.
		sortPopup.setBackgroundDrawable(new BitmapDrawable());
		sortPopup.setOutsideTouchable(true);
		sortPopup.setOnDismissListener(new SortPopupDismissListener(this));
		sortPopup.setFocusable(true);
		
		contentView.findViewById(R.id.popup_close).setOnClickListener(new SortPopupCloseListener(this));
		
		ListView listView = (ListView)contentView.findViewById(R.id.sort_list);
		
		// The sort adapter is reused across calls and is given sortType as its selected row.
		if(null == sortAdapter) {
			sortAdapter = new ChoiceListAdapter(sortNames, sortType, getActivity());
			listView.setAdapter(sortAdapter);
		} else {
			sortAdapter.setItemsAndSelected(sortNames, sortType);
		}
		listView.setOnItemClickListener(new SortItemClickListener(this));
	}
	
	/**
	 * Builds the filter popup, wires its grids to the three filter listeners and its buttons to
	 * onClick, then builds the sort popup, so both popups exist before either toggle method can
	 * run.
	 */
	public void initFilterPopup() {
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_product_filter, null);
		filterPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		
		resetButton = (Button)contentView.findViewById(R.id.btn_reset);
		confirmButton = (Button)contentView.findViewById(R.id.btn_confirm);
		expectGrid = (GridView)contentView.findViewById(R.id.expect_grid);
		termGrid = (GridView)contentView.findViewById(R.id.term_grid);
		riskGrid = (GridView)contentView.findViewById(R.id.risk_grid);
		
		if(null == expectAdapter) {
			expectAdapter = new SingleChoiceAdapter(expectNames, expectIndex, getActivity());
			expectGrid.setAdapter(expectAdapter);
		} else {
			expectAdapter.setItems(expectNames, expectIndex);
		}
		
		if(null == termAdapter) {
			termAdapter = new SingleChoiceAdapter(termNames, termIndex, getActivity());
			termGrid.setAdapter(termAdapter);
		} else {
			termAdapter.setItems(termNames, termIndex);
		}
		
		if(null == riskAdapter) {
			riskAdapter = new SingleChoiceAdapter(riskNames, riskIndex, getActivity());
			riskGrid.setAdapter(riskAdapter);
		} else {
			riskAdapter.setItems(riskNames, riskIndex);
		}
		
		// Reset and confirm share this fragment's onClick, which switches on the view id.
		resetButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		expectGrid.setOnItemClickListener(new ExpectFilterClickListener(this));
		termGrid.setOnItemClickListener(new TermFilterClickListener(this));
		riskGrid.setOnItemClickListener(new RiskFilterClickListener(this));
		
		filterPopup.setBackgroundDrawable(new BitmapDrawable());
		filterPopup.setOutsideTouchable(true);
		filterPopup.setOnDismissListener(new FilterPopupDismissListener(this));
		filterPopup.setFocusable(true);
		
		contentView.findViewById(R.id.popup_close).setOnClickListener(new FilterPopupCloseListener(this));
		
		initSortPopup();
	}
	
	public void bindListItemClick() {
		listView.setOnItemClickListener(new LcProductClickListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_reset:
			// Reset only clears the live choices and redraws the grids; the saved values stay, so
			// closing without confirm brings the old filters back.
			expectIndex = unsetValue;
			expectAdapter.setItems(expectNames, expectIndex);
			termIndex = unsetValue;
			termAdapter.setItems(termNames, termIndex);
			riskIndex = unsetValue;
			riskAdapter.setItems(riskNames, riskIndex);
			break;
		case R.id.btn_confirm:
			// confirmed has to be true before dismiss so FilterPopupDismissListener keeps these
			// choices instead of rolling them back.
			confirmed = true;
			savedExpectIndex = expectIndex;
			savedTermIndex = termIndex;
			savedRiskIndex = riskIndex;
			listView.autoRefresh();
			if(filterPopup.isShowing()) {
				filterPopup.dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_product_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Injection fills the @ViewInject fields and the @OnClick binding that initData and
		// initFilterPopup rely on, so it has to come first.
		ViewUtils.inject(this, view);
		// If the fragment is not yet visible, loading waits for setUserVisibleHint; the popups are
		// built either way.
		if (getUserVisibleHint())
		{
			initData();
			bindListItemClick();
		}
		initFilterPopup();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// listView is null until onViewCreated injects it, and a visible list is treated as
		// already loaded, so no second load starts.
		if (isVisibleToUser && listView != null && listView.getVisibility() != View.VISIBLE)
		{
			initData();
			bindListItemClick();
		}
	}
	
}
