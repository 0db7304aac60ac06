/*
 * Lists the user's bound bank cards and offers transfer and bind-card entry points. The cards come
 * from the shared cache when it is present, or otherwise from a paged server query. loadCards
 * posts a page number. callBackSuccess first handles the not-bound and session-expiry responses,
 * then either appends a page and requests the next one or, on the final page, filters excluded
 * cards, stores the list as the cache's option list and shows it. Pull-to-refresh and returns from
 * child screens restart at page 1. The transfer button is made visible only when the cache holds
 * at least two cards and the "from" extra is not the fund-account page.
 */
package com.draneza.eronghui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.CardUtil;
import com.draneza.commons.view.XListView;
import com.draneza.commons.view.XListViewListener;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.personal.adapter.CardListAdapter;
import com.draneza.eronghui.personal.transferaccounts.CardToCardActivity;
import com.draneza.eronghui.web_view.APS_H5WebViewActivity;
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
 * 银行卡列表页面
 */
public class CardListActivity extends BaseActivity implements XListViewListener {
	@ViewInject(R.id.txt_title)
	private TextView titleText;
	@ViewInject(R.id.txt_left)
	private ImageButton backButton;
	/** 银行卡列表 */
	@ViewInject(R.id.lv_content)
	private XListView listView;

	@ViewInject(R.id.layout_loading)
	private View loadingView;
	@ViewInject(R.id.layout_error)
	private View emptyView;
	@ViewInject(R.id.no_card_root)
	private View noCardView;

	@ViewInject(R.id.tv_tips)
	private TextView hintText;

	/** 转账按钮 */
	@ViewInject(R.id.transfer_botton)
	private Button transferButton;

	/**
	 * Backs the adapter and, after a full load, becomes the cache's option list.
	 */
	List<Map<String, String>> cardList;
	private CardListAdapter adapter;
	private LinearLayout footerView;
	private Toast toast;

	/** 是否为首次加载（下拉刷新时为false） */
	boolean fullPageLoad = true;
	/**
	 * Compared with hasNextPage: a match increments pageNo, anything else disables load-more.
	 */
	private final String defaultFlag = "N";
	/**
	 * Next page to request; reset to 1 by refresh and by returns from child screens.
	 */
	private int pageNo = 1;

	private void loadCards(String pageNo) {
		RequestParams params = new RequestParams();
		Map<String, String> param = new HashMap<String, String>();
		param.put("pageno", pageNo);
		try {
			params.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(param), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The loading view appears only when there is no cached list, so a refresh over cached
		// cards does not cover them.
		if (bCacheBean.getOptionList() == null) {
			loadingView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
		sendRequest("https://203.0.113.10/FM/redirect/bank/appfindusrinfo", HttpMethod.POST,
				params, 0, this);
	}

	final void showToast(String message) {
		View dialogContent = LayoutInflater.from(this).inflate(
				R.layout.dialog_ru_yi, null);
		TextView tv = (TextView) dialogContent.findViewById(R.id.text_title);
		tv.setText(message);
		// A single Toast is reused; only the first call sets its short duration and centred
		// gravity.
		if (toast != null) {
			toast.setView(dialogContent);
		} else {
			toast = new Toast(this);
			toast.setView(dialogContent);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}

	@Override
	public void onRefresh() {
		// Marks this as a refresh, so a failure only stops the pull animation instead of replacing
		// the list with the error view.
		fullPageLoad = false;
		pageNo = 1;
		loadCards("" + pageNo);
	}

	@Override
	public void onLoadMore() {
		// 不需要加载更多
	}

	public void setListeners() {
		listView.setOnItemClickListener(new CardListItemClickListener(this));

		// 绑定卡
		footerView.setOnClickListener(new CardListBindClickListener(this));

	}

	/**
	 * Request codes matched in onActivityResult: 301 after binding a card, 66 after a check
	 * screen.
	 */
	int addCardRequestCode = 301;
	int checkRequestCode = 66;

	@Override
	public void callBackSuccess(String result, String url) {
		// Both pull indicators are stopped before parsing, so they end even when the response is
		// rejected below.
		listView.stopRefresh();
		listView.stopLoadMore();
		loadingView.setVisibility(View.GONE);
		Map<String, Object> map = JsonUtils.parseObjectMap(result);
		if (url.endsWith("/appfindusrinfo")) {
			// 未绑定银行卡
			if ("3800015".equals(map.get("msgcde"))) {
				emptyView.setVisibility(View.GONE);
				noCardView.setVisibility(View.VISIBLE);
				return;
			} else if (ApiRequestHelper.handleSessionExpired(this, map, false)) {
				emptyView.setVisibility(View.VISIBLE);
				return;
			}
		}

		else if (ApiRequestHelper.handleSessionExpired(this, map, false)) {
			return;
		}
		if (url.endsWith("/appfindusrinfo")) {

			// pageNo is 1 only for the first request of a run, so earlier contents are dropped
			// once per run.
			if (pageNo == 1 && !cardList.isEmpty()) {
				cardList.clear();
			}
			if (defaultFlag.equals(map.get("hasNextPage"))) {
				pageNo++;
			} else {
				listView.setPullLoadEnable(false);
			}

			if (Integer.parseInt((String) map.get("rcdcnt")) > 0) {

				// Example: a response with pageno "000002" appends its rows unfiltered, raises
				// pageNo and requests again; the response carrying "000000" goes through
				// CardUtil.filterExcludedCards before the whole list is cached and displayed.
				if (!"000000".equals((String) map.get("pageno"))) {
					pageNo++;
					cardList.addAll((List<Map<String, String>>) map
							.get("saplist"));
					loadCards("" + pageNo);
				} else {
					cardList.addAll(CardUtil.filterExcludedCards((List<Map<String, String>>) map
							.get("saplist")));
					bCacheBean.setOptionList(cardList);
					if (adapter == null) {
						adapter = new CardListAdapter(cardList, this);
					} else {
						adapter.setItems(cardList);
					}
					listView.setAdapter(adapter);
					listView.setVisibility(View.VISIBLE);
				}
			} else {
				if (adapter == null) {
					adapter = new CardListAdapter(cardList, this);
				} else {
					adapter.setItems(cardList);
				}
				listView.setAdapter(adapter);
				listView.setVisibility(View.VISIBLE);
			}

			// Rechecked here because this response may have replaced the cached list.
			if (bCacheBean.getOptionList() == null
					|| bCacheBean.getOptionList().size() <= 1) {
				// 银行卡少于两张时隐藏转账按钮
				transferButton.setVisibility(View.GONE);
			} else if (!"FundRegisterAccountInfoActivity"
					.equals(getIntent().getStringExtra("from"))) {
				transferButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void callBackFailure(String result, String url) {
		// A failed first load replaces the screen with the error view; a failed refresh keeps the
		// current list visible.
		if (fullPageLoad) {
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String url) {

	}

	@Override
	public void initData() {
		titleText.setText("银行卡");
		// Only pull-to-refresh is enabled; onLoadMore does nothing.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		// The footer must exist before setListeners attaches its bind-card click handler, which is
		// why onCreate calls initData first.
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.layout_card_list_footer, null);

		listView.addFooterView(footerView);
		cardList = new ArrayList<Map<String, String>>();
		if (bCacheBean.getOptionList() == null
				|| bCacheBean.getOptionList().size() <= 1) {
			// 银行卡少于两张时隐藏转账按钮
			transferButton.setVisibility(View.GONE);
		}

		// A cached list is shown straight away without a network request.
		if (bCacheBean.getOptionList() == null) {
			loadCards("" + pageNo);
		} else {
			cardList.addAll(bCacheBean.getOptionList());
			if (adapter == null) {
				adapter = new CardListAdapter(cardList, this);
			} else {
				adapter.setItems(cardList);
			}
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
		}
		
		
		// 从基金开户页进入时不显示转账按钮
		 if (getIntent().getStringExtra("from") != null
				&& "FundRegisterAccountInfoActivity"
						.equals(getIntent().getStringExtra("from"))) {
			transferButton.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After returning from the bind flow, the cached list is shown first and then refreshed
		// from page 1.
		if (addCardRequestCode == requestCode) {
			pageNo = 1;
			List<Map<String, String>> newList = bCacheBean
					.getOptionList();
			Log.d("saf", "newList = " + newList.toString());
			adapter.setItems(newList);
			listView.startRefresh();
		}
		else if (checkRequestCode == requestCode) {
			pageNo = 1;
			// If the list never became visible, for example after a failed first load, cards are
			// loaded directly instead of through a pull refresh.
			if (listView.getVisibility() == View.GONE) {
				loadCards("" + pageNo);
			} else {
				listView.startRefresh();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_card_list);
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);
		initData();
		setListeners();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Routes the hardware back key through the title back button's click handler, so it also
		// returns result 22.
		backButton.performClick();
		return true;
	}

	@OnClick({ R.id.layout_error, R.id.txt_left })
	public void retyRequest(View v) {
		switch (v.getId()) {
		case R.id.layout_error:
			// Retries with the current pageNo, which is not reset here.
			loadCards("" + pageNo);
			break;
		case R.id.txt_left:
			setResult(22);
			CardListActivity.this.finish();
			break;
		default:
			break;
		}
	}
	
	@OnClick({ R.id.no_card_root, R.id.transfer_botton })
	public void onclik(View v) {
		switch (v.getId()) {
		case R.id.transfer_botton:
			// 跳到资金转账页面
			Intent transferIntent = new Intent(CardListActivity.this,
					CardToCardActivity.class);
			// Tells the transfer page it was opened from the card list.
			transferIntent.putExtra("from", "cardlist");
			startActivity(transferIntent);
			break;
		case R.id.no_card_root:
			Intent bindCardIntent = new Intent(CardListActivity.this,
					APS_H5WebViewActivity.class);
			// Asks the web view page for its bind-card flow.
			bindCardIntent.putExtra("type", "bindCard");
			startActivity(bindCardIntent);
			break;
		default:
			break;
		}
	}
}
