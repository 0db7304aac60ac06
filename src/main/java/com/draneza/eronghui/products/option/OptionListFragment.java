/*
 * Shows a pull-to-refresh list of option quotes, fetched by posting a JSON query built from the
 * current filter and sort choices, and filled from the success or failure callback. Filter state
 * is held as working indices, which the filter popup's grids and reset button edit, plus saved
 * copies taken on confirm; every index uses -1 for no choice. Both popups are built once the view
 * exists, the sort popup inside initFilterPopup. The list is set up and loaded once the page is
 * visible, either at view creation or later through setUserVisibleHint.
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
import com.draneza.eronghui.products.adapter.OptionQuoteAdapter;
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
 * @Description:  期权列表 Fragment
 */
public class OptionListFragment extends BaseFragment implements View.OnClickListener,XListViewListener {
	@ViewInject(R.id.error_refresh)
	public View errorView;
	@ViewInject(R.id.loading)
	public View loadingView;
	@ViewInject(R.id.listview)
	public XListView listView;
	@ViewInject(R.id.no_data)
	public View noDataView;
	@ViewInject(R.id.no_data_text)
	public TextView noDataText;
	
	/** 是否为整页加载（下拉刷新时为 false） */
	public boolean fullPageLoad = true;
	/** productType列表筛选 弹窗 */
	public PopupWindow filterPopup;
	/** 排序弹窗 */
	public PopupWindow sortPopup;
	
	/**
	 * Repeats the field initializers: each working and saved filter index starts at -1, meaning
	 * all products, all pairs and all terms.
	 */
	public OptionListFragment() {
		productTypeIndex = savedProductTypeIndex = unset;
		currencyPairIndex = savedCurrencyPairIndex = unset;
		termIndex = savedTermIndex = unset;
	}
	
	/** 期权数据List */
	List<Map<String,Object>> options;
	/** 适配器 */
	private OptionQuoteAdapter optionAdapter;
	/** 切换期权类别 */
	SingleChoiceAdapter productTypeAdapter;
	/** 切换货币对 */
	SingleChoiceAdapter currencyPairAdapter;
	/** 切换期限 */
	SingleChoiceAdapter termAdapter;
	/** 筛选重置 */
	private Button resetButton;
	/** 确认筛选 */
	private Button confirmButton;
	/** 筛选项 -- 类型 */
	private GridView productTypeGrid;
	/** 筛选项 -- 货币对 */
	private GridView currencyPairGrid;
	/** 筛选项 -- 期限 */
	private GridView termGrid;
	/** 排序列表适配器 */
	ChoiceListAdapter sortAdapter;
	/** 是否获取过数据 */
	boolean loaded = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.option_tab_quote, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewUtils.inject(this, view);
		// Only a visible page loads here, and a hidden one is loaded later by setUserVisibleHint.
		// The popups are built either way, because the toggle methods and the reset and confirm
		// handlers use their adapters.
		if(this.getUserVisibleHint()) {
			initData();
			bindListClicks();
		}
		/** 初始化筛选与排序弹窗 */
		initFilterPopup();
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		//当前页面可见  并且 列表尚未显示的时候
		if (isVisibleToUser && listView != null && listView.getVisibility() != View.VISIBLE) {
			// listView is null when the hint arrives before onViewCreated. Because an empty result
			// hides the list, a page that becomes visible again after that loads once more.
			initData();
			bindListClicks();
		}
	}

	@Override
	public void initData() {
		listView.setPullLoadEnable(false);//不支持加载更多
		listView.setPullRefreshEnable(true);//支持刷新
		listView.setXListViewListener(this);//注册监听事件
		/** 解析到的数据 集合 */
		options = new ArrayList<Map<String,Object>>();
		// The data list is created before the first request because callBackSuccess clears and
		// refills it.
		loadOptions();
	}
	
	/** 绑定点击事件 item 跳转 */
	@SuppressWarnings("deprecation")
	public void bindListClicks() {
		listView.setOnItemClickListener(new OptionDetailItemClickListener(this));
	}

	public void initSortPopup() {
		View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.sort_options, null);
		// The popup covers the full screen; the empty BitmapDrawable background together with
		// outside touchable lets a touch outside close it, which then runs OptionDismissListener.
		sortPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, 
								ViewGroup.LayoutParams.MATCH_PARENT, false);
		sortPopup.setBackgroundDrawable(new BitmapDrawable());
		sortPopup.setOutsideTouchable(true);
		sortPopup.setOnDismissListener(new OptionDismissListener(this));
		sortPopup.setFocusable(true);
		popupView.findViewById(R.id.close).setOnClickListener(new PopupCloseClickListener(this));
		ListView listView = (ListView) popupView.findViewById(R.id.choice_list);
		// The adapter survives repeated builds, so a later call only pushes the current sortNames
		// and sortIndex into it.
		if(sortAdapter == null) {
			sortAdapter = new ChoiceListAdapter(sortNames, sortIndex, getActivity());
			listView.setAdapter(sortAdapter);
		} else {
			sortAdapter.setItemsAndSelected(sortNames, sortIndex);
		}
		listView.setOnItemClickListener(new OptionItemClickListener(this));
	}
	
	/** 初始化筛选弹窗：类型 货币对 期限 */
	public void initFilterPopup() {
		View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_option_filter_product_type, null);
        filterPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, 
        		ViewGroup.LayoutParams.MATCH_PARENT, false);
        resetButton = (Button)popupView.findViewById(R.id.reset_filter);
        confirmButton = (Button) popupView.findViewById(R.id.confirm_filter);
        productTypeGrid = (GridView)popupView.findViewById(R.id.product_type);
        currencyPairGrid = (GridView)popupView.findViewById(R.id.currency);
        termGrid = (GridView)popupView.findViewById(R.id.term);
        // Each grid adapter is created once; later calls reuse it and reselect the current working
        // index, e.g. currencyPairIndex 2 highlights the third pair.
        if(productTypeAdapter == null) {
        	productTypeAdapter = new SingleChoiceAdapter(productTypeNames, productTypeIndex, getActivity());
        	productTypeGrid.setAdapter(productTypeAdapter);
        } else {
        	productTypeAdapter.setItems(productTypeNames, productTypeIndex);
        }
        if(currencyPairAdapter == null) {
        	currencyPairAdapter = new SingleChoiceAdapter(currencyPairNames, currencyPairIndex, getActivity());
        	currencyPairGrid.setAdapter(currencyPairAdapter);
        } else {
        	currencyPairAdapter.setItems(currencyPairNames, currencyPairIndex);
        }
        if(termAdapter == null) {
        	termAdapter = new SingleChoiceAdapter(termNames, termIndex, getActivity());
        	termGrid.setAdapter(termAdapter);
        } else {
        	termAdapter.setItems(termNames, termIndex);
        }
		resetButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		productTypeGrid.setOnItemClickListener(new TypeItemClickListener(this));
		currencyPairGrid.setOnItemClickListener(new PeriodItemClickListener(this));
		termGrid.setOnItemClickListener(new LevelItemClickListener(this));
		filterPopup.setBackgroundDrawable(new BitmapDrawable());
		filterPopup.setOutsideTouchable(true);
		filterPopup.setOnDismissListener(new PopupDismissListener(this));
		filterPopup.setFocusable(true);
		popupView.findViewById(R.id.close).setOnClickListener(new PopupCloseButtonListener(this));
		/** 初始化 排序弹窗 */
		initSortPopup();
	}

	
	public void loadOptions() {
		RequestParams params = new RequestParams();
		
    	Map<String,Object> req = new HashMap<String,Object>();
    	req.put("productType", "O");
    	req.put("bankId", "");
    	req.put("callorput", "");
    	req.put("valuationType", "");
    	// Product type 0 maps to optionType B and 1 to S. -1 sends an empty string, meaning no
    	// filter, and any other index leaves the key out.
    	if(productTypeIndex > -1) {
    		//请求类型参数
    		if(productTypeIndex == 0) {
    			req.put("optionType", "B");
    		} else if(productTypeIndex == 1) {
    			req.put("optionType", "S");
    		}
    	} else {
    		req.put("optionType", "");
    	}
    	if(currencyPairIndex > -1) {
    		// currencyPairIds and termIds run parallel to the name arrays, so pair index 2 sends
    		// USD/JPY and term index 4 sends 1Y.
    		req.put("currencyPairId", currencyPairIds[currencyPairIndex]);
    	} else {
    		req.put("currencyPairId", "");
    	}
    	if(termIndex > -1) {
    		req.put("termId", termIds[termIndex]);
    	} else {
    		req.put("termId", "");
    	}
    	// sortIndex 0, 1 and 2 send A, B and C; any other value sends no sort key at all.
    	if (sortIndex == 0) {
			req.put("sort", "A");
		} else if (sortIndex == 1) {
			req.put("sort", "B");
		} else if (sortIndex == 2) {
			req.put("sort", "C");
		}
    	try {
    		// The whole query goes as a UTF-8 JSON body; if the encoding fails, the stack trace is
    		// printed and the params go out with no body set.
    		params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(req), "UTF-8"));
    	} catch (UnsupportedEncodingException e) {
    		e.printStackTrace();
    	}
    	sendRequest("http://203.0.113.10/FM/op/queryXpadoOptionInfoList_op", HttpMethod.POST, params, 0, getActivity());
    }
	
	
	@Override
	public void onLoadMore() {
	}
	@Override
	public void onRefresh() {
		// Marks a pull refresh, so a failure only shows a toast instead of replacing the page with
		// the error view; the flag stays false until the error or no-data view is tapped.
		fullPageLoad = false;
		loadOptions();
	}
	@Override
	public void callBackLoading(long total, long current, boolean isUploading, String requestID) {
		
	}

	/**
	 * 筛选弹出/关闭
	 * @param show 是否显示筛选
	 * @param filterButton 
	 * @param anchorView
	 */
	@SuppressWarnings("deprecation")
	public void toggleFilterPopup(boolean show, CheckBox filterButton,
			View anchorView) {
		filterCheckBox = filterButton;
		if (show) {
			// The product type grid is reset to the working index only when the popup is not
			// already open, while the pair and term grids are reset on every show.
			if (!filterPopup.isShowing()) {
				productTypeAdapter.setItems(productTypeNames, productTypeIndex);
			}
			currencyPairAdapter.setItems(currencyPairNames, currencyPairIndex);
			termAdapter.setItems(termNames, termIndex);
			filterPopup.showAsDropDown(anchorView);
		} else {
			if (filterPopup.isShowing()) {
				filterPopup.dismiss();
			}
		}
	}
	/** 弹窗button 与 checkBox 同步 */
	CheckBox filterCheckBox;
	/** 筛选项的索引 分别是 类型 货币对 期限 都是未设置 */
	private final int unset = -1;
	/**  期权类型索引 -1 表示全部  0 期权宝  1 两得宝 */
	int productTypeIndex = unset;
	/** 货币对索引 */
	int currencyPairIndex = unset;
	/** 期限索引 */
	int termIndex = unset;
	/** 确认筛选时保存的 类型 货币对 期限 */
	int savedProductTypeIndex = productTypeIndex;
	/**
	 * The saved copies change only on confirm; loadOptions reads the working indices, not these.
	 */
	int savedCurrencyPairIndex = currencyPairIndex;
	int savedTermIndex = termIndex;
	/** 是否确认筛选结果 */
	boolean filterConfirmed = false;
	/** 排序按钮 */
	CheckBox sortCheckBox;
	
	/**
	 * The names appear in the filter grids in this order, and their positions are the indices that
	 * loadOptions maps to request codes.
	 */
	String[] productTypeNames = {"期权宝", "两得宝"};
	String[] currencyPairNames = {"澳元/美元",
			"美元/加元", "美元/日元", "美元/瑞士法郎", "英镑/美元", "美元金/美元", "欧元/美元"};
	String[] termNames = {"一个月", "三个月", "六个月", "九个月","十二个月"};
	/** 货币对代码，与 currencyPairNames 对应 */
	private String[] currencyPairIds = {"AUD/USD",
			"USD/CAD", "USD/JPY", "USD/CHF", "GBP/USD", "XAU/USD", "EUR/USD"};
	/** 期限代码，与 termNames 对应 */
	private String[] termIds = {"1M", "3M", "6M", "9M","1Y"};
	
	@Override
	@OnClick({ R.id.error_refresh, 
		R.id.no_data, 
		R.id.reset_filter, R.id.confirm_filter })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.error_refresh:
		case R.id.no_data:
			// Retrying from the error or no-data view counts as a full page load: the loading view
			// is shown and the state views hidden, so a new failure brings the error view back.
			errorView.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			fullPageLoad = true;
			loadOptions();
			break;
		case R.id.reset_filter:
			// Reset clears only the working indices and the grid highlights; nothing is requested
			// or saved until confirm.
			productTypeIndex = -1;
			productTypeAdapter.setItems(productTypeNames, productTypeIndex);
			currencyPairIndex = -1;
			currencyPairAdapter.setItems(currencyPairNames, currencyPairIndex);
			termIndex = -1;
			termAdapter.setItems(termNames, termIndex);
			break;
		case R.id.confirm_filter:
			// Confirm copies the working indices into the saved ones and starts a list refresh;
			// the query itself is built from the working indices.
			filterConfirmed = true;
			savedProductTypeIndex = productTypeIndex;
			savedCurrencyPairIndex = currencyPairIndex;
			savedTermIndex = termIndex;
			listView.autoRefresh();//触发刷新
			if (filterPopup.isShowing()) {
				filterPopup.dismiss();
			}
			break;
		}
	}

	int sortIndex = 0;
	/**
	 * Positions 0 to 2 match the sort codes A to C in loadOptions.
	 */
	String[] sortNames = {"默认排序",  "协定汇率 -由低到高", "到期日-由近到远" };
	
	@Override
	public void callBackSuccess(String result, String url) {
		try {
			// The refresh and load-more indicators are stopped and the loading view hidden before
			// parsing, so they end even when parsing or data handling throws.
			listView.stopRefresh();
			listView.stopLoadMore();
			loadingView.setVisibility(View.GONE);
			Map<String, Object> jsonBody = JsonUtils.parseObjectMap(result);
			// An expired session shows the error view and skips the data.
			if(ApiRequestHelper.handleSessionExpired(getActivity(), jsonBody, false)) {
				errorView.setVisibility(View.VISIBLE);
			} else {
				if(jsonBody != null) {
					// The list and the count sit inside the xpadoOptionQueryResponse object; a
					// missing piece or a wrong type throws into the catch, which shows the error
					// view.
					jsonBody = (Map<String, Object>) jsonBody.get("xpadoOptionQueryResponse");
				}
				if (!options.isEmpty()) {
					options.clear();
				}
				List<Map<String, Object>> optionsTemp = (List<Map<String, Object>>) jsonBody.get("xpadoOptionList");
				// A null list, an empty list or an rcdcnt of zero or less counts as no data: the
				// list is hidden and the no-data text shown, with options already cleared.
				if (optionsTemp == null	|| optionsTemp.size() <= 0 || ((Integer)jsonBody.get("rcdcnt")) <= 0) {
					listView.setVisibility(View.GONE);
					noDataText.setText("暂无相关期权产品");
					noDataView.setVisibility(View.VISIBLE);
					return;
				}
				/** 只保留 optionType 为 B 或 S 的数据 */
				for(int i = 0;i < optionsTemp.size(); i++) {
					// Rows whose optionType is anything but B or S are dropped, so the shown list
					// can be empty even when rcdcnt is positive; the no-data view is not used in
					// that case.
					if("B".equals(optionsTemp.get(i).get("optionType")) || "S".equals(optionsTemp.get(i).get("optionType"))) {
						options.add(optionsTemp.get(i));
					}
				}
				// The adapter is created once and bound to the list; later results only swap its
				// quotes.
				if(optionAdapter == null) {
					optionAdapter = new OptionQuoteAdapter(options, getActivity());
					listView.setAdapter(optionAdapter);
				} else {
					optionAdapter.setQuotes(options);
				}
				noDataView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			errorView.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void callBackFailure(String msg, String url) {
		// fullPageLoad decides the failure UI. A full load replaces the page with the error view,
		// while a pull refresh keeps the old list, stops the indicators and shows a toast only
		// when a network is available.
		if (fullPageLoad) {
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
	
	/**
	 * 排序  弹出 /  关闭
	 * @param show
	 * @param sortButton
	 * @param anchorView
	 */
	@SuppressWarnings("deprecation")
	public void toggleSortPopup(boolean show, CheckBox sortButton,View anchorView) {
		// The button is kept so OptionDismissListener can uncheck it when the popup closes; show
		// and dismiss each act only when the popup is not already in that state.
		sortCheckBox = sortButton;
		if (show) {
			if (!sortPopup.isShowing()) {
				sortPopup.showAsDropDown(anchorView);
			}
		} else {
			if (sortPopup.isShowing()) {
				sortPopup.dismiss();
			}
		}
	
	}
}
