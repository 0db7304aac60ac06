/*
 * Lets the user pick destination countries from a list fetched from the server, and writes the
 * choice into the shared cache bean. onCreate injects the views, initData starts the request and
 * bindListeners wires the search and list listeners. callBackSuccess builds the country adapter
 * and re-checks every country whose code is already cached. Both the save button and back run
 * saveSelection, set result 3 and finish. When the search panel is open, back only closes the
 * search.
 */
package com.draneza.eronghui.insurance.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.TextUtil;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.insurance.adapter.CountryCheckListAdapter;
import com.draneza.eronghui.insurance.adapter.CountryListAdapter;
import com.draneza.eronghui.insurance.adapter.SelectedCountryAdapter;
import com.draneza.eronghui.insurance.bean.CountryRsp;
import com.draneza.eronghui.insurance.bean.EntityCountry;
import com.draneza.eronghui.insurance.view.ExpandGridView;
import com.draneza.eronghui.insurance.view.ExpandListView;
import com.lidroid.xutils.HttpUtils;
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

public class SelectCountryActivity extends BaseActivity {
	
	@ViewInject(R.id.cancle_search)
	private Button cancelButton;
	@ViewInject(R.id.lltSearch)
	private LinearLayout searchLayout;
	@ViewInject(R.id.tvTitle)
	private TextView titleText;
	@ViewInject(R.id.country_listview)
	private ExpandListView countryListView;
	@ViewInject(R.id.country_layout)
	private LinearLayout countryLayout;
	@ViewInject(R.id.gv_grid)
	ExpandGridView selectedGrid;
	@ViewInject(R.id.search_word_list)
	ListView resultListView;
	@ViewInject(R.id.clear_words)
	Button clearButton;
	
	@ViewInject(R.id.hint_text)
	TextView hintText;
	
	@ViewInject(R.id.search_word)
	EditText searchEdit;
	
	@ViewInject(R.id.insu_select_country)
	 View contentView;
	 /**
	  * Full country list from the last successful response; it stays null until callBackSuccess
	  * parses one.
	  */
	 List<EntityCountry> countries;
	 CountryListAdapter countryAdapter;
	 CountryCheckListAdapter choiceAdapter;
	 SelectedCountryAdapter selectedAdapter;
	 List<EntityCountry> pendingCountries = new ArrayList<EntityCountry>();
	/**
	 * Display string built by saveSelection: each entry is a full-width comma, then the name with
	 * its code in parentheses, so the string starts with a separator; a country A with code a adds
	 * "，A(a)".
	 */
	private StringBuffer selectedNames = new StringBuffer();
	/**
	 * Comma-prefixed code list; two picks with codes X and Y give ",X,Y". callBackSuccess splits
	 * this cached string to restore the checks.
	 */
	private StringBuffer selectedCodes = new StringBuffer();
	/**
	 * Countries currently chosen; SelectedCountryAdapter receives this same list for the selected
	 * grid, and saveSelection reads it.
	 */
	List<EntityCountry> selectedCountries = new ArrayList<EntityCountry>();

	/**
	 * Every target here is an injected view, so this must run after ViewUtils.inject; each helper
	 * listener receives this activity.
	 */
	private void bindListeners() {
		searchEdit.addTextChangedListener(new CountrySearchWatcher(this));

		searchEdit.setOnKeyListener(new EnterKeyListener(this));
		countryListView.setOnItemClickListener(new CountrySelectListener(this));
		resultListView.setOnItemClickListener(new CountryListItemClickListener(this));
		selectedGrid.setOnItemClickListener(new CountryItemButtonBinder(this));
	}
	
	/**
	 * Posts the user id as a UTF-8 JSON body through the inherited sendRequest, passing request
	 * code 1 and this activity; the outcome comes back through callBackSuccess or callBackFailure.
	 */
	private void requestCountries(){
		
		RequestParams params = new RequestParams();
		HttpUtils httpUtil = new HttpUtils();
		httpUtil.configCurrentHttpCacheExpiry(35000);
		httpUtil.configHttpCacheSize(0);
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", bCacheBean.getUserId());
		
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		sendRequest("http://203.0.113.10/FM/newredirect/my/bxCountryQuery", HttpMethod.POST, params, 1,
				this);
	}
	
	/**
	 * Appends every selected country to both buffers, then hands bCacheBean these same
	 * StringBuffer objects rather than copies.
	 */
	private void saveSelection() {
		for (int i = 0; i < selectedCountries.size(); i++) {
			selectedNames.append("，"+selectedCountries.get(i).getCountryName()+"("+selectedCountries.get(i).getCountryCode()+")");
			selectedCodes.append(","+selectedCountries.get(i).getCountryCode());
		}
		bCacheBean.destinationNames = selectedNames;
		bCacheBean.destinationCodes = selectedCodes;
	}
	/**
	 * Flips one row's checked state in the country adapter and redraws the list; selectedCountries
	 * is not touched here.
	 */
	public void updateSelection(int position) {
		countryAdapter.toggleSelection(position);
		countryAdapter.notifyDataSetChanged();
	}

	@Override
	public void callBackFailure(String errorjson, String method) {
		// Any request failure shows a toast and closes the screen.
		Toast.makeText(this, "获取国家失败，请稍后重试", Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String method) {
		
	}

	@Override
	public void callBackSuccess(String result, String method) {
		
		Map<String, Object> temp = JsonUtils.parseObjectMap(result);
		// The helper deals with an expired session; when it returns true, nothing else runs.
		if(ApiRequestHelper.handleSessionExpired(this, temp, true)){ 
			return;
		}
		
		// Only a non-empty "list" array goes on to parsing; a missing or empty list only shows a
		// toast and leaves the list without an adapter.
		if(temp.get("list")!=null && ((List<?>) temp.get("list")).size()>0){
			try {
				CountryRsp rsp = JsonUtils.fromJson(result, CountryRsp.class);
				countries = rsp.getList();
				countryAdapter = new CountryListAdapter(this, countries);
				
				
				if(bCacheBean.destinationCodes!=null){
					// The cached codes start with a comma, so ",A,B" splits into "", "A" and "B".
					// Each code checks every country with an equal code and adds that country to
					// selectedCountries.
					String[] codes =bCacheBean.destinationCodes.toString().split(",");
					for(int i=0;i<codes.length;i++){
						for(int j=0;j<countries.size();j++){
							if(codes[i].equals(countries.get(j).getCountryCode())){
								countryAdapter.toggleSelection(j);
								selectedCountries.add(countries.get(j));
							}
						}
					}
				    countryAdapter.notifyDataSetChanged();
					// The grid adapter is created only here, and only when cached codes exist;
					// later responses just refresh it.
					if(selectedAdapter==null){
						selectedAdapter = new SelectedCountryAdapter(this, countries, selectedCountries);
						selectedGrid.setAdapter(selectedAdapter);
					}
					else selectedAdapter.notifyDataSetChanged();
				}
				
				countryListView.setAdapter(countryAdapter);
				countryListView.setDivider(null);
				
			} catch (Exception e) {
				// Parse or adapter errors are reported by toast only, and the screen stays open.
				Toast.makeText(this, "解析地区出现异常", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
		else Toast.makeText(this, "查询地区返回为空", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void initData() {
		titleText.setText("目的地");
		requestCountries();
	}

	@OnClick({ R.id.back_btn, R.id.search, R.id.cancle_search,
			R.id.clear_words, R.id.save_words })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:// 返回
			
			// Routes through onKeyDown, so the back button shares the cancel-search or save logic
			// with the hardware key.
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;
			
		case R.id.search:
			
			// Swaps the country panel for the search panel and forces the soft keyboard onto the
			// search box.
			countryLayout.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);
			searchEdit.setFocusable(true);
			searchEdit.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
			
			break;
		case R.id.cancle_search:// 取消搜索
			
			// Hides the keyboard, clears the query and brings back the country panel; onKeyDown
			// triggers this case through performClick.
			InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
			searchEdit.setText("");
			countryLayout.setVisibility(View.VISIBLE);
			searchLayout.setVisibility(View.GONE);
			
			break;
		case R.id.clear_words:// 清除输入框

			searchEdit.getText().clear();
			break;
		case R.id.save_words:

			// Same save path as back: publish the selection, return result code 3, hide the
			// keyboard and finish.
			saveSelection();
			setResult(3);
			TextUtil.hideKeyboard(this, searchEdit);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insu_select_country);
		// initData writes to injected views, so injection must come before it.
		ViewUtils.inject(this);
		
		initData();
		bindListeners();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (keyCode != KeyEvent.KEYCODE_DEL) {
				// While searching, back only cancels the search; the break skips saving and keeps
				// the screen open.
				if (searchLayout.getVisibility() == View.VISIBLE) {
					cancelButton.performClick();
					break;
				}
				
				saveSelection();
				setResult(3);
				TextUtil.hideKeyboard(this, searchEdit);
				 finish();
				 
			}
			break;
		default:
			break;
		}

		// Returns false in every case, so the key event is always reported as unhandled.
		return false;
	}
	
}
